package com.garrorix.app.ui.photos.fragment;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * A screen of the larger program that these screens only open.
 */
public class FeedDetailActivity extends GarrorixActivity {
}
