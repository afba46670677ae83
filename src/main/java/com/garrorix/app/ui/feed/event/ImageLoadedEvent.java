/*
 * Carries an image URL and a colour from a finished load to bus subscribers. Both values are fixed
 * at construction.
 */
package com.garrorix.app.ui.feed.event;

/**
 * Posted when a picture has loaded, with its main colour.
 */
public class ImageLoadedEvent {
    private final String imageUrl;
    /**
     * A packed colour int, as Bitmap.getPixel returns it.
     */
    private final int color;

    public ImageLoadedEvent(String imageUrl, int color) {
        this.imageUrl = imageUrl;
        this.color = color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getColor() {
        return color;
    }
}
