/*
 * Writes a feed's identity into the caller's intent in place. The feed id, user id and nick name
 * are copied from the photo.
 */
package com.garrorix.app.ui.photos.fragment;

import android.content.Intent;

import com.garrorix.app.data.api.model.RestaurantPhoto;

/**
 * The extras that open a feed's detail screen.
 */
public final class IntentParameters {
    private IntentParameters() {
    }

    public static void setFeedDataInfo(Intent intent, RestaurantPhoto photo) {
        intent.putExtra("extra_feed_id", photo.getFeedId());
        intent.putExtra("extra_user_id", photo.getUserId());
        intent.putExtra("extra_nick_name", photo.getNickName());
    }
}
