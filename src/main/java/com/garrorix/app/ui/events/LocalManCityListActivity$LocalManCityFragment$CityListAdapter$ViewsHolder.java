package com.garrorix.app.ui.events;

import android.widget.TextView;

/**
 * The view of one city row.
 */
public class LocalManCityListActivity$LocalManCityFragment$CityListAdapter$ViewsHolder {
    final LocalManCityListActivity$LocalManCityFragment$CityListAdapter adapter;
    TextView textView;

    LocalManCityListActivity$LocalManCityFragment$CityListAdapter$ViewsHolder(
            LocalManCityListActivity$LocalManCityFragment$CityListAdapter adapter) {
        this.adapter = adapter;
    }
}
