/*
 * Holds the size class for loads in a public mutable static. A change there is seen by every later
 * reader.
 */
package com.garrorix.app.ui.photos.utils;

/**
 * The size class that full-screen pictures are loaded at.
 */
public final class ImageFetcher {
    public enum ImageSize {
        EXTRA_SMALL
    }

    public static ImageSize imageSize = ImageSize.EXTRA_SMALL;

    private ImageFetcher() {
    }
}
