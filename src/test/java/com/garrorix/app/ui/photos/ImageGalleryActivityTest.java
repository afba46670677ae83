/*
 * Tests the photo gallery screen with restaurant 1's photo list fetched from the server. It covers
 * the pager, the single-photo fragment, the page counter in the title, the poster bar and picture
 * download. open builds the activity from the image list, the start index and the title flag, and
 * page finds a pager page's view by tag. loaded advances the looper's clock until a page shows
 * both its picture and the poster's avatar. Downloads are checked in the public downloads
 * directory, which each test expects to start empty.
 */
package com.garrorix.app.ui.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.ServerTestSupport;
import com.garrorix.app.data.api.model.RestaurantPhoto;
import com.garrorix.app.ui.photos.fragment.FeedDetailActivity;
import com.garrorix.app.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest extends ServerTestSupport {

    // Pager opens at the index, title counts pages, each page loads its picture, download saves it.
    @Test
    public void pagerShowsEachPictureCountsPagesAndDownloads() throws Exception {
        // Three photos are opened at index 1 with the counter on.
        Activity activity = open(photos(), 1, true);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertTrue(pager.isShown());
        assertFalse(activity.findViewById(R.id.imagefragment).isShown());
        assertEquals(1, pager.getCurrentItem());
        // The counter reads index + 1 over the list size, so index 1 of three shows "2/3".
        assertEquals("2/3", activity.getTitle().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", activity.getTitle().toString());
        // Page 2's poster bar shows the poster line, then the photo's date as Utils.formatDate
        // prints it.
        assertEquals("吃货阿杰 推荐了这里\n" + Utils.formatDate(photos().get(2).getCreateAt()) + "\n",
                shownText(loaded(page(activity, 2)).findViewById(R.id.image_bottom_layout)));
        // The download runs after page 2 has its picture.
        shadowOf(activity).clickMenuItem(R.id.action_download);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The name is RB_IMG_, an eight-digit date, an underscore, six digits of time, then .jpg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("RB_IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("下载成功：" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Page 0 must still load here. The pager keeps one page on each side, so it dropped page 0
        // while showing page 2.
        pager.setCurrentItem(0);
        assertEquals("1/3", activity.getTitle().toString());
        loaded(page(activity, 0));
    }

    // Out-of-range indexes open the first page; without extra_had_title no counter shows.
    @Test
    public void outOfRangeIndexOpensFirstPageAndTitleNeedsFlag() throws Exception {
        // Index 3 is one past the end of three photos and -1 is before the start; both open page
        // 0.
        assertEquals(0, ((ViewPager) open(photos(), 3, true).findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(0, ((ViewPager) open(photos(), -1, true).findViewById(R.id.view_pager)).getCurrentItem());
        Activity activity = open(photos(), 0, false);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Without extra_had_title the title stays empty, even after a page change.
        assertEquals("", activity.getTitle().toString());
    }

    // One photo: own fragment, "1/1", poster bar opens the feed, a picture tap calls onFullScreenChanged.
    @Test
    public void singlePhotoShowsPosterBarThatOpensFeed() throws Exception {
        // A one-photo list holding the first photo of restaurant 1.
        ArrayList<RestaurantPhoto> one = new ArrayList<>(photos().subList(0, 1));
        // With one photo the activity uses the imagefragment view instead of the pager.
        Activity activity = open(one, 0, true);
        assertEquals("1/1", activity.getTitle().toString());
        assertFalse(activity.findViewById(R.id.view_pager).isShown());
        View page = loaded(activity.findViewById(R.id.imagefragment));
        View bar = page.findViewById(R.id.image_bottom_layout);
        assertEquals("美食家老王 推荐了这里\n" + Utils.formatDate(one.get(0).getCreateAt()) + "\n", shownText(bar));
        View gradient = activity.findViewById(R.id.top_gradient_view);
        // Hiding the gradient first shows that the picture tap is what makes it visible again.
        gradient.setVisibility(View.GONE);
        page.findViewById(R.id.image).performClick();
        assertTrue(gradient.isShown());
        bar.performClick();
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), feed.getComponent().getClassName());
        // The poster bar opens FeedDetailActivity with this photo's feed id 101 and user id 11.
        assertEquals(101L, feed.getLongExtra("extra_feed_id", 0));
        assertEquals(11L, feed.getLongExtra("extra_user_id", 0));
    }

    // No avatar: bar hidden until the server's feed fills it; before a picture loads, download saves nothing.
    @Test
    public void photoWithoutAvatarTakesPosterFromFeed() throws Exception {
        // The second photo, which has no avatar of its own.
        ArrayList<RestaurantPhoto> one = new ArrayList<>(photos().subList(1, 2));
        // With the server failing, neither the picture nor the poster's feed arrives.
        server.setFailing(true);
        try {
            Activity activity = open(one, 0, false);
            assertFalse(activity.findViewById(R.id.image_bottom_layout).isShown());
            shadowOf(activity).clickMenuItem(R.id.action_download);
            // No toast here and, on the next line, no saved file: download needs a loaded picture.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list().length);
        } finally {
            server.setFailing(false);
        }
        // A fresh screen with the server healthy fetches the feed and fills the bar with the
        // poster's details.
        final Activity activity = open(one, 0, false);
        loaded(activity.findViewById(R.id.imagefragment));
        assertEquals("小明 吐槽了这里\n" + Utils.formatDate(one.get(0).getCreateAt()) + "\n",
                shownText(activity.findViewById(R.id.image_bottom_layout)));
    }

    private static View page(Activity activity, int position) {
        // Pages are tagged "page:" + pager id + ":" + position. A page the pager has not created
        // gives a null fragment and a NullPointerException here.
        return activity.getFragmentManager().findFragmentByTag("page:" + R.id.view_pager + ":" + position).getView();
    }

    // Waits for the page's picture (loading view hidden) and avatar; Picasso batches deliveries 200 ms apart.
    private static View loaded(final View page) throws Exception {
        // The avatar is looked up once, since the page view stays the same while waiting.
        final ImageView avatar = (ImageView) page.findViewById(R.id.image_avatar);
        waitFor(() -> {
            // Each pass adds 50 ms of looper time, so a 200 ms batch lands within about four
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The loading view must be hidden too, so a shown placeholder does not count as
            // loaded.
            return page.findViewById(R.id.image).isShown() && !page.findViewById(R.id.loading).isShown()
                    && avatar.isShown() && avatar.getDrawable() != null;
        });
        return page;
    }

    private static Activity open(ArrayList<RestaurantPhoto> photos, int index, boolean title) {
        // The list, the start page and the counter flag all travel as intent extras; the index is
        // not checked here, so out-of-range values reach the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class)
                .putExtra("extra_image_list", photos).putExtra("extra_image_index", index)
                .putExtra("extra_had_title", title);
        return Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
    }

    private static ArrayList<RestaurantPhoto> photos() throws Exception {
        URL url = new URL(server.getUrl() + "/restaurants/1/photos");
        // Each call reads the list again from the server over HTTP, so every use gets its own
        // copy.
        return new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"),
                new TypeToken<ArrayList<RestaurantPhoto>>() {
                }.getType());
    }
}
