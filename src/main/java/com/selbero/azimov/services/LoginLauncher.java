package com.selbero.azimov.services;

/** The session manager that logs in with the server's own sign-in (/login). */
public class LoginLauncher extends SessionManager {
}
