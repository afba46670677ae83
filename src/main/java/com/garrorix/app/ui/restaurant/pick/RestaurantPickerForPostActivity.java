package com.garrorix.app.ui.restaurant.pick;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * A screen of the larger program that these screens only open.
 */
public class RestaurantPickerForPostActivity extends GarrorixActivity {
}
