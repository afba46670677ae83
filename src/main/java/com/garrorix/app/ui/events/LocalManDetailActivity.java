/*
 * Creates LocalManDetailFragment once and places it over the whole content area. The launching
 * intent's extras pass through unchanged.
 */
package com.garrorix.app.ui.events;

import android.os.Bundle;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * Hosts LocalManDetailFragment for the activity whose id is the long extra "key_activity_id".
 */
public class LocalManDetailActivity extends GarrorixActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the earlier fragment
        // itself, so adding one here again would stack a second copy.
        if (savedInstanceState == null) {
            // The intent's extras, "key_activity_id" among them, are the fragment's arguments.
            LocalManDetailFragment fragment = new LocalManDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
