package com.garrorix.app.core.events;

/**
 * Asks the screen on top to open the sign-in screen.
 */
public class ShowLoginDialogEvent {
}
