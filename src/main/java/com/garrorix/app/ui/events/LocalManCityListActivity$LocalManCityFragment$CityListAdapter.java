package com.garrorix.app.ui.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.GarrorixApp;
import com.garrorix.app.data.api.model.GarrorixCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists cities for the city picker. The list starts empty and only grows.
 */
public class LocalManCityListActivity$LocalManCityFragment$CityListAdapter extends BaseAdapter {

    final LocalManCityListActivity$LocalManCityFragment fragment;

    private List<GarrorixCity> cities = null;

    private Activity activity;
    private LayoutInflater inflater;

    public LocalManCityListActivity$LocalManCityFragment$CityListAdapter(LocalManCityListActivity$LocalManCityFragment fragment,
            Activity activity) {
        this.fragment = fragment;
        GarrorixApp.get(activity).inject(this);
        cities = new ArrayList<GarrorixCity>();
        this.activity = activity;
        if (null != activity) {
            inflater = LayoutInflater.from(activity);
        }
    }

    /**
     * Appends rather than replaces, so adding the same cities twice shows them twice. A null
     * argument throws.
     */
    public void addCities(List<GarrorixCity> values) {
        cities.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The constructor always sets cities, and nothing here sets it back to null, so these null
        // checks never fire.
        return null != cities ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null == cities ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalManCityListActivity$LocalManCityFragment$CityListAdapter$ViewsHolder holder;
        // A reused convertView always carries the holder set below when it was first inflated.
        GarrorixCity city = cities.get(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_city_list_child, null);
            holder = new LocalManCityListActivity$LocalManCityFragment$CityListAdapter$ViewsHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (LocalManCityListActivity$LocalManCityFragment$CityListAdapter$ViewsHolder) convertView.getTag();
        }
        holder.textView.setText(city.getName());
        return convertView;
    }
}
