package com.garrorix.app.ui.settings;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * A screen of the larger program that these screens only open.
 */
public class PeopleSettingActivity extends GarrorixActivity {
}
