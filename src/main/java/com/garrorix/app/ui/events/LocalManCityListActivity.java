/*
 * City picker for activities: the activity hosts LocalManCityFragment, which loads the full city
 * list from the cache or, failing that, from the service, then keeps only cities that
 * LocalManManager holds an activity for. Tapping a row sets RESULT_OK with that city's activity id
 * and finishes. Loading flows from onViewCreated into saveCities on a network result, then into
 * showCities, which fills CityListAdapter and hides the spinner.
 */
package com.garrorix.app.ui.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.google.gson.reflect.TypeToken;
import com.garrorix.app.GarrorixApp;
import com.garrorix.app.core.LocalManManager;
import com.garrorix.app.core.rx.GarrorixObservable;
import com.garrorix.app.data.api.model.GarrorixCity;
import com.garrorix.app.data.api.service.GarrorixService;
import com.garrorix.app.data.cache.CacheManager;
import com.garrorix.app.ui.base.GarrorixActivity;
import com.garrorix.app.ui.base.GarrorixListFragment;
import com.garrorix.app.ui.personaltailor.model.BaseUserActivity;
import com.garrorix.app.utils.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Hosts the city picker, which answers with the picked city's activity id.
 */
public class LocalManCityListActivity extends GarrorixActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        // Only on a fresh start: after re-creation the fragment manager restores the fragment
        // itself, and adding it again would stack a second picker.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LocalManCityFragment()).commit();
        }
    }

    /**
     * Lets the user pick a city that has a matching activity. The picked activity id is returned to
     * the caller with RESULT_OK.
     */
    public static class LocalManCityFragment extends GarrorixListFragment {
        /**
         * Created in onViewCreated, so it is null before the view exists and replaced, empty, with
         * each new view.
         */
        private CityListAdapter cityListAdapter;
        /**
         * The same generic type is used for cache reads and writes, so a stored list comes back as
         * List<GarrorixCity>.
         */
        private Type cityListType = new TypeToken<List<GarrorixCity>>() {
        }.getType();

        @Inject
        LocalManManager localManManager;

        @Inject
        CacheManager cacheManager;
        @Inject
        GarrorixService garrorixService;

        /**
         * A network result is cached before it is shown, so later opens skip the request.
         */
        @Override
        public void onNext(Object t) {
            // The cast assumes getCities emits a List<GarrorixCity>; anything else throws
            // ClassCastException inside onNext.
            saveCities((List<GarrorixCity>) t);
        }

        /**
         * Only reached with no cached list: the spinner stops on an empty list and a toast tells why.
         */
        @Override
        public void onError(Throwable e) {
            showList();
            ToastHelper.show(getActivity().getApplicationContext(), "网络不给力");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must be set here, before GarrorixListFragment.onCreateView inflates layoutId.
            setLayoutId(R.layout.layout_timeline_list);

        }

        @Override public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ListView listView = findListView();
            // Built here, after the view exists, so each new view starts with an empty adapter and
            // the load below fills it once.
            cityListAdapter = new CityListAdapter(this, getActivity());
            listView.setAdapter(cityListAdapter);
            listView.setPadding(0, 0, 0, 0);
            listView.setDividerHeight(0);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem returns the city at that position in the filtered list, whose
                    // activity id showCities has already filled in.
                    GarrorixCity city = (GarrorixCity) cityListAdapter.getItem(position);
                    if (city != null) {
                        Intent intent = new Intent();
                        // This extra key must match the one LocalManDetailFragment reads for request
                        // code 2.
                        intent.putExtra("extra_user_activity_id", city.getActivityId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            });
            // On a cache hit no request is made, so a cached list is not refreshed from here.
            List<GarrorixCity> cities = (List<GarrorixCity>) cacheManager.get("all_city_list", cityListType);
            if (cities != null) {
                showCities(cities);
            } else {
                // GarrorixObservable.bind receives this fragment along with the request, and
                // subscribe(this) routes the result to onNext and a failure to onError.
                GarrorixObservable.bind(this, garrorixService.getCities())
                        .subscribe(this);
            }

        }

        @Override
        protected void reload() {

        }

        /**
         * Keeps only cities that have a matching activity, in the cities' order. The first match wins
         * because of the break, and its activity id is written into the city before it is added.
         */
        private void showCities(List<GarrorixCity> cities) {
            // Every city is compared with every activity, so the work grows with cities times
            // activities.
            Set<BaseUserActivity> activities = localManManager.getActivities();
            List<GarrorixCity> list = new ArrayList<>();
            for (GarrorixCity item : cities) {
                for (BaseUserActivity activity : activities) {
                    // Example: cities [A id 1, B id 2, C id 3] and activities with city ids {3, 1}
                    // give [A, C], each carrying its own activity's id.
                    if (activity.getCityId() == item.getId()) {
                        // The activity id is written onto the city object passed in, not onto a
                        // copy.
                        item.setActivityId(activity.getId());
                        list.add(item);
                        break;
                    }
                }
            }
            // addCities appends, so calling showCities again adds the cities a second time.
            cityListAdapter.addCities(list);

            // Called even when the filtered list is empty, so the spinner always stops once data
            // arrives.
            showList();
        }

        public void saveCities(List<GarrorixCity> cities) {
            // Written before filtering, so the cache holds every city and the filter runs again
            // against the current activities on each open.
            cacheManager.put("all_city_list", cities, cityListType);
            showCities(cities);
        }

        /**
         * Lists cities for the city picker. The list starts empty and only grows.
         */
        public static class CityListAdapter extends BaseAdapter {

            final LocalManCityFragment fragment;

            private List<GarrorixCity> cities = null;

            private Activity activity;
            private LayoutInflater inflater;

            public CityListAdapter(LocalManCityFragment fragment,
                    Activity activity) {
                this.fragment = fragment;
                GarrorixApp.get(activity).inject(this);
                cities = new ArrayList<GarrorixCity>();
                this.activity = activity;
                // inflater is set only when an activity is given; getView needs it, and
                // onViewCreated passes getActivity().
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
                // notifyDataSetChanged makes the ListView ask getCount and getView again, so the
                // new rows appear.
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
                // The position doubles as the id, so ids stay stable only while cities are only
                // appended.
                return position;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewsHolder holder;
                // A reused convertView always carries the holder set below when it was first inflated.
                GarrorixCity city = cities.get(position);
                if (null == convertView) {
                    // Inflated with a null parent, so the layout's root layout params are not
                    // applied and the row takes the ListView's defaults.
                    convertView = inflater.inflate(R.layout.item_city_list_child, null);
                    holder = new ViewsHolder(this);
                    // The row layout must contain a TextView with id textView, which the holder
                    // keeps so reuse skips findViewById.
                    holder.textView = (TextView) convertView.findViewById(R.id.textView);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewsHolder) convertView.getTag();
                }
                // Every row, new or reused, is refilled with the current city's name, so a reused
                // view never keeps an old one.
                holder.textView.setText(city.getName());
                return convertView;
            }

            /**
             * The view of one city row.
             */
            static class ViewsHolder {
                final CityListAdapter adapter;
                TextView textView;

                ViewsHolder(CityListAdapter adapter) {
                    this.adapter = adapter;
                }
            }
        }
    }
}
