/*
 * Holds an activity's id and the id of its city; the fields have getters only.
 */
package com.garrorix.app.ui.personaltailor.model;

/**
 * An activity that runs in one city.
 */
public class BaseUserActivity {
    private long id;
    private long cityId;

    public long getId() {
        return id;
    }

    public long getCityId() {
        return cityId;
    }
}
