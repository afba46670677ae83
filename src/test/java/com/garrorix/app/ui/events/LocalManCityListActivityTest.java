/*
 * Tests the city picker against the server's data: which cities are listed, what a tap returns,
 * and how the full city list is cached in the "cache" preferences. It also checks how the detail
 * screen uses the picked activity id. Most tests first call waitForActivities, because a city is
 * listed only when a running activity exists for it, and those activities come from the app's
 * start-up load. The server's failing switch covers the cache and failure paths and is always
 * reset in a finally block.
 */
package com.garrorix.app.ui.events;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garrorix.app.GarrorixApp;
import com.garrorix.app.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalManCityListActivityTest extends ServerTestSupport {

    // The detail title opens the picker; a tapped city returns its activity, which the detail then opens.
    @Test
    public void titleTapPicksCityAndDetailOpensItsActivity() throws Exception {
        // Without this wait the picker could open before the running activities arrive and list no
        // city.
        waitForActivities();
        Activity detail = Robolectric.buildActivity(LocalManDetailActivity.class,
                new Intent().putExtra("key_activity_id", 42L)).setup().get();
        ((LocalManDetailFragment) detail.getFragmentManager().findFragmentById(android.R.id.content))
                .titleView.performClick();
        // The picker is built from the exact intent the detail started, so it gets the same
        // extras.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(LocalManCityListActivity.class, pick).setup().get();
        ListView list = shownList(picker);
        assertEquals("上海\n北京\n", shownText(list));
        // Position 1 is the second listed row, 北京, whose running activity id is 43.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(43L, result.getLongExtra("extra_user_activity_id", -1));
        // Hands the picker's result back to the detail with the same request intent, as the system
        // would.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, result);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LocalManDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(43L, next.getLongExtra("key_activity_id", -1));
    }

    // The first open fetches and caches all cities; a later open shows the cache with no request.
    @Test
    public void firstOpenCachesCitiesAndLaterOpenShowsThemWithoutRequest() throws Exception {
        waitForActivities();
        assertEquals("上海\n北京\n", shownText(shownList(Robolectric.setupActivity(LocalManCityListActivity.class))));
        // Cities that the list does not show are still in the cached text, so the whole list is
        // cached and filtered only when shown.
        String cached = RuntimeEnvironment.getApplication().getSharedPreferences("cache", 0).getString("all_city_list", "");
        assertTrue(cached, cached.contains("广州") && cached.contains("成都"));
        // With the server failing, the second open can get its cities only from the cache.
        server.setFailing(true);
        try {
            assertEquals("上海\n北京\n", shownText(shownList(Robolectric.setupActivity(LocalManCityListActivity.class))));
        } finally {
            server.setFailing(false);
        }
    }

    // A city gets the id of the running activity in its city; cities without one drop out.
    @Test
    public void cachedCityTakesItsRunningActivityId() throws Exception {
        waitForActivities();
        // The cached activityId values 7 and 99 are not what the picker returns.
        cache("[{\"id\":4,\"name\":\"成都\",\"activityId\":7},{\"id\":2,\"name\":\"北京\",\"activityId\":99}]");
        Activity picker = Robolectric.setupActivity(LocalManCityListActivity.class);
        ListView list = shownList(picker);
        // 成都 drops out because it has no running activity; 北京 stays.
        assertEquals("北京\n", shownText(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The returned 43 is the running activity's id, not the cached 99.
        assertEquals(43L, shadowOf(picker).getResultIntent().getLongExtra("extra_user_activity_id", -1));
    }

    // With no running activities (the start-up load failed) no city is listed; with no cities either, a toast tells why.
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void noRunningActivitiesListsNoCity() throws Exception {
        // LazyApplication delays creating the application until it is first used. The server
        // therefore fails before the app's start-up load runs, and that load fails.
        server.setFailing(true);
        try {
            assertEquals(0, shownList(Robolectric.setupActivity(LocalManCityListActivity.class)).getCount());
            assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
            // A cached city alone is not enough: with no running activity it is still not listed.
            cache("[{\"id\":1,\"name\":\"上海\",\"activityId\":42}]");
            assertEquals(0, shownList(Robolectric.setupActivity(LocalManCityListActivity.class)).getCount());
        } finally {
            server.setFailing(false);
        }
    }

    private static void cache(String cities) {
        // commit rather than apply, so the write is in place before the next activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("cache", 0).edit()
                .putString("all_city_list", cities).commit();
    }

    private static ListView shownList(final Activity picker) throws Exception {
        // isShown needs the list and all its ancestors to be visible, so this waits until loading
        // is over and the list is displayed.
        waitFor(() -> picker.findViewById(android.R.id.list).isShown());
        return (ListView) picker.findViewById(android.R.id.list);
    }

    // Waits for the activities that the app loads from the server when it starts.
    private static void waitForActivities() throws Exception {
        // A fragment created only so it can be injected, giving access to the app's
        // localManManager outside any screen.
        final LocalManCityListActivity.LocalManCityFragment holder = new LocalManCityListActivity.LocalManCityFragment();
        GarrorixApp.get(RuntimeEnvironment.getApplication()).inject(holder);
        // Polls until the manager holds at least one activity from the app's start-up load.
        waitFor(() -> !holder.localManManager.getActivities().isEmpty());
    }
}
