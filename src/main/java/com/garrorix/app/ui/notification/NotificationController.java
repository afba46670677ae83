/*
 * Reads and writes the notification switch in the default shared preferences and starts push
 * registration. Every instance is built and injected in its constructor. Its calls can therefore
 * follow getInstance in any order.
 */
package com.garrorix.app.ui.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrorix.app.GarrorixApp;

import javax.inject.Inject;

/**
 * Whether push notifications are on, kept under "pref_key_notification_enabled" (on until the
 * user turns them off).
 */
public class NotificationController {
    /**
     * Filled by GarrorixApp's injector in the constructor; startPush depends on it being set.
     */
    @Inject
    PushHandler pushHandler;

    private final SharedPreferences prefs;

    private NotificationController(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Injection happens last, after prefs is set. No instance escapes without both fields in
        // place.
        GarrorixApp.get(context).inject(this);
    }

    /**
     * A light reader over the preferences, so each call may make its own.
     */
    public static NotificationController getInstance(Context context) {
        return new NotificationController(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("pref_key_notification_enabled", true);
    }

    public void setEnabled(boolean enabled) {
        // apply() updates the in-memory value at once, so a following isEnabled sees it, and
        // writes to disk in the background.
        prefs.edit().putBoolean("pref_key_notification_enabled", enabled).apply();
    }

    public void startPush() {
        pushHandler.register();
    }
}
