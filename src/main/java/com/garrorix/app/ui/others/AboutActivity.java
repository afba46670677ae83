package com.garrorix.app.ui.others;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * A screen of the larger program that these screens only open.
 */
public class AboutActivity extends GarrorixActivity {
}
