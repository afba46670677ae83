/*
 * A read-only feed as parsed by Gson: its author, text, creation time and photos. Any field
 * missing from the JSON stays at its default, so photos is then null and code is 0. A feed whose
 * code the server omits therefore reads as found.
 */
package com.garrorix.app.data.api.model;

import java.util.List;

/**
 * A posted feed. code is the server's answer code, 0 when the feed was found.
 */
public class GarrorixFeed {
    private int code;
    private long feedId;
    private long userId;
    private String nickName;
    private String avatarImageUrl;
    private String content;
    private long createAt;
    private List<RestaurantPhoto> photos;

    public int getCode() {
        return code;
    }

    public long getFeedId() {
        return feedId;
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

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public List<RestaurantPhoto> getPhotos() {
        return photos;
    }
}
