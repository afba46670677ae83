/*
 * Turns a restaurant's recommend and complaint counts into a percentage and picks a drawable for
 * it. getQuality feeds getQualityIcon.
 */
package com.garrorix.app.ui.restaurant;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.data.api.model.GarrorixRestaurant;

/**
 * A restaurant's quality: the share of its feeds that recommend it.
 */
public final class RestaurantHandler {
    private RestaurantHandler() {
    }

    /**
     * A percentage, e.g. 3 recommendations and 1 complaint give 75; 0 without feeds.
     */
    public static int getQuality(GarrorixRestaurant restaurant) {
        int total = restaurant.getRecommendCount() + restaurant.getComplainCount();
        // Integer division truncates: 2 recommendations and 1 complaint give 200 / 3 = 66, which
        // maps to the normal icon.
        return total == 0 ? 0 : restaurant.getRecommendCount() * 100 / total;
    }

    /**
     * 80 and above is good, 50 and above normal, below that bad.
     */
    public static int getQualityIcon(int quality) {
        if (quality >= 80) {
            return R.drawable.ic_quality_good;
        } else if (quality >= 50) {
            return R.drawable.ic_quality_normal;
        }
        return R.drawable.ic_quality_bad;
    }
}
