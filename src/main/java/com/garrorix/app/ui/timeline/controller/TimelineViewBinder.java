/*
 * Fills a reusable row view from one feed for list adapters. A recycled convertView is reused, and
 * a new row is inflated only when none is given. The photo rule comes from FeedParseHelper, which
 * decides whether the first photo is shown.
 */
package com.garrorix.app.ui.timeline.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.data.api.model.GarrorixFeed;
import com.garrorix.app.ui.custom.AvatarView;
import com.garrorix.app.ui.personaltailor.transformation.CustomImageView;
import com.garrorix.app.ui.timeline.util.FeedParseHelper;
import com.garrorix.app.utils.Utils;

/**
 * Binds a feed to its row: avatar, nick name, date, text and the first photo.
 */
public class TimelineViewBinder {
    private final LayoutInflater inflater;

    public TimelineViewBinder(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    public View getView(GarrorixFeed feed, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params.
            // The list adds the row itself.
            convertView = inflater.inflate(R.layout.item_timeline_feed, parent, false);
        }
        ((AvatarView) convertView.findViewById(R.id.feed_avatar)).setAvatar(feed.getAvatarImageUrl(), feed.getUserId());
        ((TextView) convertView.findViewById(R.id.feed_nick_name)).setText(feed.getNickName());
        ((TextView) convertView.findViewById(R.id.feed_date)).setText(Utils.formatDate(feed.getCreateAt()));
        ((TextView) convertView.findViewById(R.id.feed_content)).setText(feed.getContent());
        // Views are looked up on each bind, since no holder is cached on the row.
        CustomImageView imageView = (CustomImageView) convertView.findViewById(R.id.feed_image);
        // A true result guarantees a non-empty photo list, so get(0) below has an element.
        if (FeedParseHelper.usesFirstViewType(feed)) {
            // Visibility is set on both branches because a recycled row still carries the last
            // feed's state. A photo row reused for a text-only feed would otherwise keep its
            // image.
            imageView.setVisibility(View.VISIBLE);
            imageView.loadImage(feed.getPhotos().get(0).getImageUrl());
        } else {
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
