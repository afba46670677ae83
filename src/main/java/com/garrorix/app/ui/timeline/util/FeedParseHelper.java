/*
 * Reports whether a feed has at least one photo. A null list counts as none.
 */
package com.garrorix.app.ui.timeline.util;

import com.garrorix.app.data.api.model.GarrorixFeed;

public final class FeedParseHelper {
    private FeedParseHelper() {
    }

    /**
     * Feeds with photos take the first row type, feeds without the second.
     */
    public static boolean usesFirstViewType(GarrorixFeed feed) {
        return feed.getPhotos() != null && !feed.getPhotos().isEmpty();
    }
}
