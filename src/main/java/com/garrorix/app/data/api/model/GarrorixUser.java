/*
 * Read-only user fields that Gson fills from the stored JSON; gender is null when the JSON has no
 * gender or an unknown name.
 */
package com.garrorix.app.data.api.model;

/**
 * The signed-in user, kept as JSON by UserManager.
 */
public class GarrorixUser {
    private long userId;
    private String nickName;
    private GarrorixGender gender;
    private String cityName;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public GarrorixGender getGender() {
        return gender;
    }

    public String getCityName() {
        return cityName;
    }
}
