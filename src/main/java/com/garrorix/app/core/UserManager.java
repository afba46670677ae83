/*
 * Rereads the stored JSON with Gson on every call, so the answer always matches the preferences at
 * that moment. isLoggedIn and getUserId both go through getCurrentUser.
 */
package com.garrorix.app.core;

import android.content.SharedPreferences;

import com.garrorix.app.data.api.model.GarrorixUser;
import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in user, kept as JSON under "current_user" in the app's preferences. Nobody is signed
 * in while nothing is stored there.
 */
@Singleton
public class UserManager {
    public static final String KEY_CURRENT_USER = "current_user";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    @Inject
    public UserManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public GarrorixUser getCurrentUser() {
        String json = prefs.getString(KEY_CURRENT_USER, null);
        // A missing key gives null, which means nobody is signed in, rather than an empty user
        // object.
        return json == null ? null : gson.fromJson(json, GarrorixUser.class);
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**
     * 0 when nobody is signed in.
     */
    public long getUserId() {
        GarrorixUser user = getCurrentUser();
        return user == null ? 0 : user.getUserId();
    }
}
