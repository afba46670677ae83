package com.garrorix.app.ui.events;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * A screen of the larger program that these screens only open.
 */
public class LocalManCommentListActivity extends GarrorixActivity {
}
