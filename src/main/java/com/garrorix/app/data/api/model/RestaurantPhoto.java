/*
 * One restaurant photo plus the author of the feed that posted it, parsed by Gson and Serializable
 * so it can travel inside GarrorixRestaurant or on its own. A missing feedType stays 0 and so
 * counts as a complaint.
 */
package com.garrorix.app.data.api.model;

import java.io.Serializable;

/**
 * A photo and the feed that posted it. feedType 1 is a recommendation, any other a complaint.
 */
public class RestaurantPhoto implements Serializable {
    private String imageUrl;
    private long feedId;
    private int feedType;
    private long userId;
    private String nickName;
    private String avatarImageUrl;
    private long createAt;

    public String getImageUrl() {
        return imageUrl;
    }

    public long getFeedId() {
        return feedId;
    }

    public int getFeedType() {
        return feedType;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarImageUrl() {
        return avatarImageUrl;
    }

    public long getCreateAt() {
        return createAt;
    }
}
