/*
 * Builds a fresh GarrorixLocation from the default preferences on every call, so it always
 * reflects the latest stored city id.
 */
package com.garrorix.app.core.location;

import android.content.SharedPreferences;

import com.garrorix.app.data.model.GarrorixLocation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The last known location, kept under "location_city_id" in the app's preferences. Before any is
 * stored the city id is 0.
 */
@Singleton
public class GarrorixLocationManager {
    private final SharedPreferences prefs;

    @Inject
    public GarrorixLocationManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public GarrorixLocation getLocation() {
        // getLong throws ClassCastException if the key was stored with another type, such as an
        // int.
        return new GarrorixLocation(prefs.getLong("location_city_id", 0));
    }
}
