/*
 * Binds a restaurant's favourited count into a child TextView. bindRestaurant shows only that
 * count. updateFavoritedCount can also be called alone to refresh the text. Both need the layout's
 * children already inflated.
 */
package com.garrorix.app.ui.restaurant.detail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.data.api.model.GarrorixRestaurant;

/**
 * The restaurant's main facts: how many have kept it as a favourite.
 */
public class RestaurantMainView extends LinearLayout {
    public RestaurantMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRestaurant(Activity activity, GarrorixRestaurant restaurant) {
        updateFavoritedCount(restaurant.getFavoritedCount());
    }

    /**
     * The view is looked up on every call, so it must exist by the id restaurant_fav_textview.
     */
    public void updateFavoritedCount(int count) {
        ((TextView) findViewById(R.id.restaurant_fav_textview)).setText(count + "人收藏");
    }
}
