/*
 * Attaches AppSettingFragment over the whole content area on first creation only.
 */
package com.garrorix.app.ui.settings;

import android.os.Bundle;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * The settings screen: hosts AppSettingFragment.
 */
public class AppSettingActivity extends GarrorixActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the restored fragment is already present, and adding another would
        // duplicate it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new AppSettingFragment()).commit();
        }
    }
}
