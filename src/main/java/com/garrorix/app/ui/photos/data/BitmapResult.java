/*
 * Holds the bitmap in a mutable field that the loader fills after creating the holder.
 */
package com.garrorix.app.ui.photos.data;

import android.graphics.Bitmap;

/**
 * What PhotoBitmapLoader delivers: the picture, or null when it could not be read.
 */
public class BitmapResult {
    public Bitmap bitmap;
}
