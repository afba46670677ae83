/*
 * Runs as a single Robolectric test that opens one activity chosen by system properties and prints
 * its title and shown text. start signs in first when user is set, because the sign-in must be
 * stored before the activity is built. It then resolves the activity through findActivity and
 * turns the extras property into intent extras, fetching a photo list from the server for the
 * photos type, before building the activity. It keeps the main looper running for about three
 * seconds so server answers reach the screen before shownText reads it.
 */
package com.garrorix.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.garrorix.app.data.api.model.RestaurantPhoto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * The start command (see README): opens one screen against the server stand-in and prints what
 * it shows. System properties: activity (a class name or its end), extras ("key=type:value ..."
 * with type long, int, boolean, string, or photos for a restaurant id's photo list) and user (an
 * id of the data file to sign in as).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTestSupport {

    @Test
    public void start() throws Exception {
        if (!System.getProperty("user", "").isEmpty()) {
            signIn(Long.parseLong(System.getProperty("user")));
        }
        Class<? extends Activity> activityClass = findActivity(System.getProperty("activity"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        // The property is split on whitespace, so a value can't contain spaces. trim avoids a
        // leading empty token, and an unset property yields one empty string, which is skipped
        // below.
        for (String extra : System.getProperty("extras", "").trim().split("\\s+")) {
            if (extra.isEmpty()) {
                continue;
            }
            // The key ends at the first '=' and the type at the first ':', so
            // "key_activity_id=long:42" gives key "key_activity_id", type "long" and value "42".
            String key = extra.substring(0, extra.indexOf('='));
            String type = extra.substring(key.length() + 1, extra.indexOf(':'));
            String value = extra.substring(extra.indexOf(':') + 1);
            if (type.equals("long")) {
                intent.putExtra(key, Long.parseLong(value));
            } else if (type.equals("int")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (type.equals("boolean")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (type.equals("photos")) {
                // The value is a restaurant id: "extra_image_list=photos:1" reads
                // /restaurants/1/photos and puts the parsed ArrayList in as the extra.
                URL url = new URL(server.getUrl() + "/restaurants/" + value + "/photos");
                ArrayList<RestaurantPhoto> photos = new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"),
                        new TypeToken<ArrayList<RestaurantPhoto>>() {
                        }.getType());
                intent.putExtra(key, photos);
            } else {
                // Any other type, including "string", puts the value in as a String.
                intent.putExtra(key, value);
            }
        }
        // setup takes the activity through create, start and resume with the built intent.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        final long end = System.currentTimeMillis() + 3000;
        // The condition depends only on the clock, so waitFor spends the three seconds idling the
        // main looper and delivering responses.
        waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("== " + activity.getClass().getSimpleName() + " | title: " + activity.getTitle());
        System.out.print(shownText(activity.getWindow().getDecorView()));
        System.out.println("==");
    }

    private static Class<? extends Activity> findActivity(String name) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Only activities declared in the manifest are searched, in manifest order, and the first
        // match wins.
        for (ActivityInfo info : packageManager.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // Matches the full class name or any dotted suffix of it, so "LocalManDetailActivity"
            // and "events.LocalManDetailActivity" both find the same class.
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return Class.forName(info.name).asSubclass(Activity.class);
            }
        }
        // Reached when nothing in the manifest matches, including when the activity property is
        // unset.
        throw new IllegalArgumentException("no activity " + name);
    }
}
