/*
 * An immutable holder for a city id, built by GarrorixLocationManager from preferences.
 */
package com.garrorix.app.data.model;

/**
 * Where the user was last seen, as the city's id.
 */
public class GarrorixLocation {
    private final long cityId;

    public GarrorixLocation(long cityId) {
        this.cityId = cityId;
    }

    public long getCityId() {
        return cityId;
    }
}
