/*
 * A LinearLayout with only the inflation constructor, so it is meant for XML layouts.
 */
package com.garrorix.app.ui.restaurant.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container for the restaurant's further content.
 */
public class RestaurantContentView extends LinearLayout {
    public RestaurantContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
