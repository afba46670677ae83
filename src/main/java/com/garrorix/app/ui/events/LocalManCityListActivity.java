package com.garrorix.app.ui.events;

import android.os.Bundle;

import com.garrorix.app.ui.base.GarrorixActivity;

/**
 * Hosts the city picker, which answers with the picked city's activity id.
 */
public class LocalManCityListActivity extends GarrorixActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LocalManCityListActivity$LocalManCityFragment()).commit();
        }
    }
}
