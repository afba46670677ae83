/*
 * Robolectric tests that drive the restaurant detail screen against the shared test server and
 * check what it shows. Each test builds an intent with one of the id sources (id extra, restaurant
 * object, shared link or NFC message), opens the activity and polls with waitFor until the
 * asynchronous load has reached the views. Two conditions are checked throughout: menuLoaded, that
 * the refresh action is back, and openLoaded, that the title is set and the scroll view is
 * visible. Sign-in state, the server's failing switch and cached preferences are set before or
 * between loads to pick which path the screen takes.
 */
package com.garrorix.app.ui.restaurant.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.ServerTestSupport;
import com.garrorix.app.data.api.model.GarrorixRestaurant;
import com.garrorix.app.data.model.SimpleComposeResultBean;
import com.garrorix.app.ui.custom.dialog.SimpleComposeResultDialogFragment;
import com.garrorix.app.ui.restaurant.RestaurantFeedback;
import com.garrorix.app.ui.unlogin.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestaurantActivityTest extends ServerTestSupport {

    /**
     * The bare screen intent carries no id; callers add whichever id source the test needs.
     */
    private static Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), RestaurantActivity.class);
    }

    private static Intent intent(long id) {
        return screen().putExtra("extra_restaurant_id", id);
    }

    /**
     * setup() runs create through resume and visible, so the returned activity has already started
     * its load.
     */
    private static RestaurantActivity open(Intent intent) {
        return Robolectric.buildActivity(RestaurantActivity.class, intent).setup().get();
    }

    /**
     * Both conditions must hold, so a title that is set while the scroll view is still hidden does
     * not end the wait.
     */
    private static RestaurantActivity openLoaded(Intent intent, final String name) throws Exception {
        final RestaurantActivity a = open(intent);
        waitFor(() -> name.equals(a.titleTextView.getText().toString())
                && a.scrollView.getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Reads the rest_tag text of every child of tagsLayout in layout order, so the assertions also
     * check the order of the tags.
     */
    private static List<String> tags(RestaurantActivity a) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < a.tagsLayout.getChildCount(); i++) {
            tags.add(((TextView) a.tagsLayout.getChildAt(i).findViewById(R.id.rest_tag)).getText().toString());
        }
        return tags;
    }

    /**
     * True when action_refresh is visible and refresh_option_item is hidden; after a refresh click
     * this is false until the load ends, which makes it a sign that loading has finished.
     */
    private static boolean menuLoaded(Activity a) {
        Menu menu = shadowOf(a).getOptionsMenu();
        return menu.findItem(R.id.action_refresh).isVisible() && !menu.findItem(R.id.refresh_option_item).isVisible();
    }

    // Job end to end: loading, then name, tags, count, cover pager, refresh item, header colour of the first photo.
    @Test
    public void opensRestaurantWithItsDetails() throws Exception {
        // The city id is committed before create() so it is already stored when the activity first
        // runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("location_city_id", 1).commit();
        // Only create() has run at this point, so the loading view can be checked before start and
        // resume begin the load.
        ActivityController<RestaurantActivity> c = Robolectric.buildActivity(RestaurantActivity.class, intent(1)).create();
        final RestaurantActivity a = c.get();
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        c.start().resume().visible();
        waitFor(() -> "阿福生煎馆".equals(a.titleTextView.getText().toString()));
        assertEquals(Arrays.asList("89%", "静安寺", "小吃快餐", "人均 ：80"), tags(a));
        TextView quality = (TextView) a.tagsLayout.getChildAt(0).findViewById(R.id.rest_tag);
        // The first tag is the 89% rating, and its left compound drawable must come from
        // ic_quality_good.
        assertEquals(R.drawable.ic_quality_good, shadowOf(quality.getCompoundDrawables()[0]).getCreatedFromResId());
        waitFor(() -> a.favTextView.getText().toString().equals("10人收藏") && menuLoaded(a)
                && a.viewPager.getAdapter() != null && a.viewPager.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, a.indicator.getVisibility());
        assertEquals(View.GONE, a.loadingView.getVisibility());
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms so that delayed work on the header
            // colour can run before the colour is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ColorDrawable) a.headerBackground.getBackground()).getColor() == Color.rgb(200, 40, 40);
        });
    }

    // Id sources: restaurant object, shared link, NFC payload (loads with the sign-in dialog when signed out; the manifest routes the tag here); tags of a closed restaurant elsewhere.
    @Test
    public void opensByEveryIdSource() throws Exception {
        String name = "老胡同茶馆（已停业）";
        // The object carries only restaurantId 2, so the screen has to fetch every other field
        // from the server.
        GarrorixRestaurant passed = new Gson().fromJson("{\"restaurantId\":2}", GarrorixRestaurant.class);
        RestaurantActivity a = openLoaded(screen().putExtra("extra_restaurant", passed), name);
        assertEquals(Arrays.asList("85%", "北京", "茶馆"), tags(a));
        waitFor(() -> a.viewPager.getAdapter() != null);
        // For this restaurant the pager indicator is INVISIBLE, where restaurant 1 with three
        // pages shows VISIBLE.
        assertEquals(View.INVISIBLE, a.indicator.getVisibility());
        openLoaded(screen().setData(Uri.parse("http://garrorix.com/restaurant?id=2")), name);

        // The NDEF message holds one MIME record whose payload is the id as text, "2".
        Intent byNfc = screen().setAction(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(
                        NdefRecord.createMime("application/com.garrorix.eden.restaurant", "2".getBytes()))});
        RestaurantActivity signedOut = openLoaded(byNfc, name);
        assertNotNull(signedOut.getFragmentManager().findFragmentByTag("LoginDialogFragment"));
        signIn(7);
        RestaurantActivity nfc = openLoaded(byNfc, name);
        // Beaming from the screen produces the same record in return: its first payload is again
        // the id "2".
        assertEquals("2", new String(nfc.createNdefMessage(null).getRecords()[0].getPayload()));
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("application/com.garrorix.eden.restaurant");
        // resolveActivity on a bare MIME-typed NDEF intent checks that the manifest filter picks
        // this activity.
        assertEquals(RestaurantActivity.class.getName(), nfc.getPackageManager().resolveActivity(tag, 0).activityInfo.name);
    }

    // Signed in: a tap adds the favourite (+1), a second removes it (-1), a server failure keeps the count.
    @Test
    public void collectAddsAndRemovesFavourite() throws Exception {
        signIn(7);
        RestaurantActivity a = openLoaded(intent(1), "阿福生煎馆");
        // The starting count is read from the server, so the test does not depend on how many
        // favourites are seeded.
        int count = server.getFavoritedCount(1);
        waitFor(() -> a.favTextView.getText().toString().equals(count + "人收藏"));
        a.collectButton.performClick();
        waitFor(() -> a.favTextView.getText().toString().equals((count + 1) + "人收藏"));
        assertEquals("成功收藏阿福生煎馆", ShadowToast.getTextOfLatestToast());
        assertTrue(server.isFavorited(1));
        a.collectButton.performClick();
        waitFor(() -> a.favTextView.getText().toString().equals(count + "人收藏"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(server.isFavorited(1));
        // While failing is on, the click must leave both the shown count and the server's count at
        // the starting value.
        server.setFailing(true);
        a.collectButton.performClick();
        waitFor(() -> "网络不给力，收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        server.setFailing(false);
        assertEquals(count + "人收藏", a.favTextView.getText().toString());
        assertEquals(count, server.getFavoritedCount(1));
    }

    // Signed out: a tap shows the sign-in dialog and sends nothing; its button starts LoginActivity for 201.
    // A favourite kept while signed out adds one to the count, once however often it loads.
    @Test
    public void collectSignedOutAsksToSignIn() throws Exception {
        RestaurantActivity a = openLoaded(intent(2), "老胡同茶馆（已停业）");
        a.collectButton.performClick();
        // Idling lets the dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.collectButton.isChecked());
        DialogFragment login = (DialogFragment) a.getFragmentManager().findFragmentByTag("LoginDialogFragment");
        ((AlertDialog) login.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // 201 is the request code the screen uses for the login screen.
        assertEquals(201, started.requestCode);
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        waitFor(() -> menuLoaded(a));
        assertFalse(server.isFavorited(2));
        assertEquals("4人收藏", a.favTextView.getText().toString());
        // The cached entry marks restaurant 2 as favourited, so on the next load the shown count
        // goes from 4 to 5.
        RuntimeEnvironment.getApplication().getSharedPreferences("cache", 0).edit().putString("key_collect_restaurant", "true")
                .putString("key_fav_restaurants", "[{\"restaurantId\":2,\"favorited\":true}]").commit();
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        // Two refreshes in a row must still add only one, and the count must stay at 5 once the
        // load ends.
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        assertEquals("5人收藏", a.favTextView.getText().toString());
        waitFor(() -> menuLoaded(a));
        assertEquals("5人收藏", a.favTextView.getText().toString());
    }

    // Menu: feedback for request 16 and its result dialog, refresh swaps the items; is_create shows its dialog once.
    @Test
    public void menuFeedbackRefreshAndCreateDialog() throws Exception {
        ActivityController<RestaurantActivity> c = Robolectric.buildActivity(RestaurantActivity.class,
                intent(2).putExtra("is_create", true)).setup();
        RestaurantActivity a = c.get();
        waitFor(() -> menuLoaded(a));
        // is_create shows one result dialog titled with the create message as soon as the menu is
        // loaded.
        assertEquals(1, resultDialogs(a, "创建成功"));
        shadowOf(a).clickMenuItem(R.id.action_feed_back);
        ShadowActivity.IntentForResult feedback = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RestaurantFeedback.class.getName(), feedback.intent.getComponent().getClassName());
        assertEquals(2, feedback.intent.getLongExtra("extra_restaurant_id", 0));
        assertEquals(16, feedback.requestCode);
        // The result bean carries the title that resultDialogs then looks for in the shown dialog.
        Intent result = new Intent().putExtra("extra_post_simple_compose_result",
                new SimpleComposeResultBean(0, "反馈成功", Color.RED, "谢谢", "好", 0));
        shadowOf(a).receiveResult(feedback.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resultDialogs(a, "反馈成功"));

        shadowOf(a).clickMenuItem(R.id.action_refresh);
        // Right after a refresh click the menu is in its loading state, while the previous title
        // is still shown.
        assertFalse(menuLoaded(a));
        assertEquals("老胡同茶馆（已停业）", a.titleTextView.getText().toString());
        waitFor(() -> menuLoaded(a));
        // recreate() rebuilds the activity from the same intent; the count must still be 1, so
        // is_create does not add a second dialog.
        RestaurantActivity again = c.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resultDialogs(again, "创建成功"));
    }

    /**
     * Counts the result dialog fragments whose window text contains the title, so a duplicate
     * dialog gives 2 rather than 1.
     */
    private static int resultDialogs(Activity a, String title) {
        int n = 0;
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof SimpleComposeResultDialogFragment
                    && shownText(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains(title)) {
                n++;
            }
        }
        return n;
    }

    // Errors: unknown id and server failure show the network error view whose button loads again; no restaurant shows the empty view.
    @Test
    public void errorViewsAndRetry() throws Exception {
        RestaurantActivity none = open(intent(3));
        waitFor(() -> none.emptyView.getVisibility() == View.VISIBLE && menuLoaded(none));
        // Sent after the empty view appeared; the later check that scrollView is still GONE shows
        // the screen stays empty.
        none.onFavoriteResult(true); // a favourite answer that comes after the empty one
        RestaurantActivity unknown = open(intent(99));
        waitFor(() -> unknown.networkEmptyView.getVisibility() == View.VISIBLE);
        server.setFailing(true);
        RestaurantActivity failed = open(intent(1));
        waitFor(() -> failed.networkEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.scrollView.getVisibility());
        server.setFailing(false);
        // Failing is switched off first, so the reload started by the button can succeed.
        failed.reconnectButton.performClick();
        waitFor(() -> "阿福生煎馆".equals(failed.titleTextView.getText().toString())
                && failed.networkEmptyView.getVisibility() == View.GONE);
    }
}
