package com.selbero.azimov.services;

/** Posted when the attendee's registration changes: the notes rows are redrawn. */
public class RegistrationState {
}
