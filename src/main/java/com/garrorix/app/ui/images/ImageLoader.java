/*
 * Returns Picasso.with(context), the library's shared singleton, so every caller gets the same
 * loader and cache.
 */
package com.garrorix.app.ui.images;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The app's one Picasso.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }
}
