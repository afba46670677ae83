/*
 * A read-only row that Gson fills from the leaderboard JSON: the user, how to show them, and their
 * point total. It has no setters, so a row never changes after parsing.
 */
package com.garrorix.app.data.api.model;

/**
 * One row of an activity's leaderboard, in rank order.
 */
public class GarrorixActivityLeaderboard {
    private long userId;
    private String nickName;
    private int point;
    private String avatarImageUrl;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPoint() {
        return point;
    }

    public String getAvatarImageUrl() {
        return avatarImageUrl;
    }
}
