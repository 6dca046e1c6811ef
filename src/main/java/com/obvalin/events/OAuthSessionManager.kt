package com.obvalin.events

import com.selbero.azimov.services.SessionManager

/**
 * Session manager for the OAuth auth source; it signs in through the same sign-in (/login).
 */
class OAuthSessionManager : SessionManager()
