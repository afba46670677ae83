/*
 * Gson fills id and name; activityId stays 0 until setActivityId is called, so 0 means it has not
 * been set.
 */
package com.garrorix.app.data.api.model;

/**
 * A city from the server's city list. activityId is filled by the city picker from the running
 * activities.
 */
public class GarrorixCity {
    private long id;
    private String name;
    private long activityId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
