/*
 * Adds a remaining time and a recommend type to BaseUserActivity's ids. Both fields are exposed
 * read-only through getters.
 */
package com.garrorix.app.ui.personaltailor.model;

/**
 * An activity's details. A remaining time of 0 or less means it has ended.
 */
public class UserActivity extends BaseUserActivity {
    private long remainingTime;
    private int recommendType;

    public long getRemainingTime() {
        return remainingTime;
    }

    public int getRecommendType() {
        return recommendType;
    }
}
