/*
 * Image view whose picture comes from a URL through ImageLoader's Picasso; setAvatar funnels into
 * setup, which ignores null or empty URLs.
 */
package com.garrorix.app.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garrorix.app.ui.images.ImageLoader;

/**
 * A user's avatar. The picture is loaded from its URL with the app's Picasso.
 */
public class AvatarView extends ImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the picture at url into this view. An empty url leaves the view as it is.
     */
    public void setup(String url) {
        if (TextUtils.isEmpty(url)) {
            // With a null or empty url nothing is loaded or cleared, so the view keeps its current
            // drawable.
            return;
        }
        // Picasso loads asynchronously and sets the result on this view when it is ready.
        ImageLoader.getPicasso(getContext()).load(url).into(this);
    }

    /**
     * Loads the avatar of the given user. Only the url decides what is shown.
     */
    public void setAvatar(String url, long userId) {
        setup(url);
    }
}
