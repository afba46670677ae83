/*
 * Tests the local activity detail screen end to end against the server's data. It covers loading
 * and error states, the comment and leaderboard lists, the bottom post button, sharing, the city
 * picker and header sizing. Helpers build the activity with a key_activity_id extra and fetch its
 * LocalManDetailFragment from the content container. They then wait until listView is shown and
 * both adapter and rankItems hold the expected number of rows. Activity 42 has ten comments and
 * ten ranked users, 43 has three, and 44 has none and has ended. Picture checks advance the main
 * looper's clock because image deliveries are batched.
 */
package com.garrorix.app.ui.events;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.view.View;
import android.widget.*;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.ServerTestSupport;
import com.garrorix.app.data.api.model.GarrorixFeed;
import com.garrorix.app.ui.custom.dialog.ComposeResultDialogFragment;
import com.garrorix.app.ui.restaurant.pick.RestaurantPickerForPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalManDetailActivityTest extends ServerTestSupport {

    // Item 1 end to end: loading, comments in server order with photo, header size (item 7), "more" footer.
    @Test
    public void opensWithCommentsAndMoreFooter() throws Exception {
        LocalManDetailFragment f;
        // Holding the lock keeps the server from answering, so the loading state can be checked
        // before a response replaces it.
        synchronized (server) { // the stand-in answers under this lock
            f = fragment(start(42L));
            assertEquals(VISIBLE, f.loadingView.getVisibility());
            assertEquals(GONE, f.listView.getVisibility());
        }
        // Ten comments arrive, with feed ids 201 to 210 in server order.
        waitFor(() -> f.listView.getVisibility() == VISIBLE && f.adapter.getCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertEquals(201 + i, ((GarrorixFeed) f.adapter.getItem(i)).getFeedId());
        }
        // The first row after the header views is the first comment.
        View row = f.listView.getChildAt(f.listView.getHeaderViewsCount());
        String text = shownText(row); // nick, date (time zone dependent), text
        assertTrue(text.startsWith("美食家老王\n") && text.endsWith("\n这家生煎皮薄汁多，排队半小时也值得。\n"));
        ImageView photo = row.findViewById(R.id.feed_image);
        // The height is width × 9 / 16 with integer division, so a photo 720 pixels wide is 405
        // high.
        assertEquals(photo.getMeasuredWidth() * 9 / 16, photo.getMeasuredHeight());
        waitForPicture(photo);
        // The bitmap is as high as the view, so the picture is decoded to the measured view size.
        assertEquals(photo.getMeasuredHeight(), ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
        photo.measure(0, 0); // no width yet, as in a scrolling parent: measured, no crash
        int width = f.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, f.headerView.getMeasuredWidth());
        // The header is as wide as the screen and two thirds as high: 480 pixels wide gives 320.
        assertEquals(width * 2 / 3, f.headerView.getMeasuredHeight());

        assertEquals("查看更多点评\n", shownText(moreFooter(f)));
        moreFooter(f).performClick();
        assertEquals(LocalManCommentListActivity.class.getName(), cls(shadowOf(f.getActivity()).getNextStartedActivity()));

        // With three comments the footer is INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(INVISIBLE, moreFooter(loaded(43L, 3)).getVisibility());
    }

    // Item 2: the bottom button follows the remaining time; a post's result shows the dialog, reloads both lists.
    @Test
    public void bottomButtonPostsAndResultReloads() throws Exception {
        // Activity 44 has ended, so the button shows the ended label and is disabled.
        LocalManDetailFragment ended = loaded(44L, 0);
        assertEquals("已结束", ended.bottomActionButton.getText().toString());
        assertFalse(ended.bottomActionButton.isEnabled());

        LocalManDetailFragment f = loaded(42L, 10);
        assertEquals("创建点评", f.bottomActionButton.getText().toString());
        assertTrue(f.bottomActionButton.isEnabled());
        f.bottomActionButton.performClick();
        // The post picker is started with request code 1, and its extras carry recommend type 1,
        // city 1 and the auto-turn-on flag.
        ShadowActivity.IntentForResult picker = shadowOf(f.getActivity()).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(RestaurantPickerForPostActivity.class.getName(), cls(picker.intent));
        assertEquals(1, picker.intent.getIntExtra("extra_recommend_type", 0));
        assertEquals(1L, picker.intent.getLongExtra("extra_city_id", 0));
        assertTrue(picker.intent.getBooleanExtra("extra_is_auto_turn_on_activity_checkbox", false));

        // Emptying both lists first means the later wait for ten rows can pass only if the result
        // reloads them.
        f.rankItems.clear();
        f.adapter.setItems(f.rankItems);
        shadowOf(f.getActivity()).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_post_feed_result", "发布成功"));
        // Idling the main looper lets the dialog fragment transaction run before the fragment is
        // looked up.
        shadowOf(getMainLooper()).idle();
        // The tag is the class's toString, which begins with "class ".
        assertNotNull(f.getFragmentManager().findFragmentByTag(ComposeResultDialogFragment.class.toString()));
        waitFor(() -> f.adapter.getCount() == 10 && f.rankItems.size() == 10);
    }

    // Item 3: leaderboard ranks, top-three circles, the user's row; comments return without a request.
    @Test
    public void leaderboardTabAndBack() throws Exception {
        // Signs in as user 7 before loading, so the leaderboard can mark that user's row.
        signIn(7);
        LocalManDetailFragment f = loaded(42L, 10);
        // Switching tabs swaps the adapter's items for the ten ranked users and the footer for the
        // leaderboard one.
        f.detailHeader.findViewById(R.id.tab_leaderboard).performClick();
        assertEquals(10, f.adapter.getCount());
        assertEquals("查看更多排行\n", shownText(moreFooter(f)));
        int[] circles = {R.drawable.common_standings_circle_num_1, R.drawable.common_standings_circle_num_2,
                R.drawable.common_standings_circle_num_3};
        for (int i = 0; i < 10; i++) {
            // getView with a null convertView builds each row afresh, so all ten rows are checked
            // whatever is on screen.
            View row = f.adapter.getView(i, null, f.listView);
            TextView num = row.findViewById(R.id.item_standings_num_textview);
            assertEquals(String.valueOf(i + 1), num.getText().toString());
            if (i < 3) {
                // Ranks 1 to 3 use the numbered circle drawables; later ranks have a transparent
                // ColorDrawable, whose colour is 0.
                assertEquals(circles[i], shadowOf(num.getBackground()).getCreatedFromResId());
            } else {
                assertEquals(0, color(num));
            }
            // Only index 2, rank 3, carries the highlight colour, which is the row the test
            // expects for signed-in user 7.
            assertEquals(i == 2 ? 0xfffee4dc : 0, color(row.findViewById(R.id.item_standings_layout)));
        }
        assertEquals("3\n小明\n840分\n", shownText(f.adapter.getView(2, null, f.listView)));

        f.detailHeader.findViewById(R.id.tab_comments).performClick();
        // Checked right after the click with no wait, so the comments come back without another
        // request.
        assertEquals(201, ((GarrorixFeed) f.adapter.getItem(0)).getFeedId());
        assertEquals("查看更多点评\n", shownText(moreFooter(f)));
    }

    // Item 4: five share rows; the last opens a chooser, a network row needs that network's app, else a toast.
    @Test
    public void shareMenuRows() throws Exception {
        LocalManDetailFragment f = loaded(42L, 10);
        ListView rows = openShare(f);
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("分享到其他应用", rows.getAdapter().getItem(4));
        // Position 4 is the last row, which shares through a system chooser.
        rows.performItemClick(null, 4, 4);
        Intent chooser = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its text is compared with the
        // WeChat share later.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("#你拍吃，我请饭#"));

        openShare(f).performItemClick(null, 0, 0);
        // Rows 0 and 2 need clients that Robolectric's package manager doesn't have, so each shows
        // a toast and starts nothing.
        assertEquals("未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        openShare(f).performItemClick(null, 2, 2);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());

        // Registering this component makes row 3's target app look installed.
        ComponentName moments = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        ShadowPackageManager pm = shadowOf(f.getActivity().getPackageManager());
        pm.addActivityIfNotPresent(moments);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // Activity starts match only filters that declare CATEGORY_DEFAULT, so the filter needs
        // it.
        send.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(moments, send); // SDK 34 matches explicit intents to another app's filters
        openShare(f).performItemClick(null, 3, 3);
        Intent wechat = shadowOf(f.getActivity()).getNextStartedActivity();
        // Row 3 starts an explicit intent at that component, carrying the same text as the
        // chooser's intent.
        assertEquals(moments, wechat.getComponent());
        assertEquals(sent.getStringExtra(Intent.EXTRA_TEXT), wechat.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Item 5: the title opens the city picker; another activity id replaces this screen, the same one does nothing.
    @Test
    public void titlePicksAnotherCity() throws Exception {
        LocalManDetailFragment f = loaded(42L, 10);
        f.titleView.performClick();
        ShadowActivity screen = shadowOf(f.getActivity());
        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        // The city picker uses request code 2, distinct from the post picker's 1, so the two
        // results can be told apart.
        assertEquals(2, picker.requestCode);
        assertEquals(LocalManCityListActivity.class.getName(), cls(picker.intent));
        // Clears the picker intent from the started list, so the next check sees only activities
        // started by the result.
        screen.clearNextStartedActivities();
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_user_activity_id", 42L));
        // The same id 42 as the open screen starts nothing and keeps the screen open.
        assertNull(screen.getNextStartedActivity());
        assertFalse(f.getActivity().isFinishing());

        // A different id starts a new detail for 43 and finishes this one.
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_user_activity_id", 43L));
        Intent next = screen.getNextStartedActivity();
        assertEquals(LocalManDetailActivity.class.getName(), cls(next));
        assertEquals(43L, next.getLongExtra("key_activity_id", 0));
        assertTrue(f.getActivity().isFinishing());
    }

    // Item 6: a failing server shows the error view, try loads again; no id, no request.
    @Test
    public void failureThenTryAgain() throws Exception {
        LocalManDetailFragment none;
        LocalManDetailFragment f;
        server.setFailing(true);
        try {
            // Built without key_activity_id, this screen stays in loading with no error view,
            // since it makes no request.
            none = fragment(Robolectric.buildActivity(LocalManDetailActivity.class).setup().get());
            f = fragment(start(42L));
            // Waiting inside the try makes sure the failure was seen before the server is healthy
            // again.
            waitFor(() -> f.errorContainer.getVisibility() == VISIBLE);
        } finally {
            server.setFailing(false);
        }
        // The error view replaces the loading view.
        assertEquals(GONE, f.loadingView.getVisibility());
        assertEquals(VISIBLE, none.loadingView.getVisibility());
        assertEquals(GONE, none.errorContainer.getVisibility());

        f.errorTryButton.performClick();
        // The retry shows loading again at once, before the successful answer fills the list.
        assertEquals(VISIBLE, f.loadingView.getVisibility());
        waitFor(() -> f.listView.getVisibility() == VISIBLE && f.adapter.getCount() == 10);
    }

    // Item 7: on a wide screen the header is capped at 2/3 of the height; loadImage shows the picture.
    @Test
    @Config(qualifiers = "w600dp-h300dp")
    public void headerImageCappedAndLoads() throws Exception {
        // Under w600dp-h300dp, two thirds of the width (400dp) is more than the cap of two thirds
        // of the height (200dp), so the cap sets the header height.
        LocalManDetailFragment f = loaded(42L, 10);
        int width = f.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, f.headerView.getMeasuredWidth());
        assertEquals(f.getResources().getDisplayMetrics().heightPixels * 2 / 3, f.headerView.getMeasuredHeight());
        f.headerView.loadImage(server.getUrl() + "/images/tea.png");
        waitForPicture(f.headerView);
        // The decoded bitmap is as wide as the header.
        assertEquals(width, ((BitmapDrawable) f.headerView.getDrawable()).getBitmap().getWidth());
    }

    private static int color(View view) {
        // Throws ClassCastException when the background is not a plain colour, such as the circle
        // drawables.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Activity start(long id) {
        Intent intent = new Intent().putExtra("key_activity_id", id);
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(LocalManDetailActivity.class, intent).setup().get();
    }

    private static LocalManDetailFragment fragment(Activity activity) {
        // The fragment sits in android.R.id.content, the activity's root container.
        return (LocalManDetailFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static LocalManDetailFragment loaded(long id, int rows) throws Exception {
        LocalManDetailFragment f = fragment(start(id));
        // Both counts must match, so both the comment request and the leaderboard request have
        // finished. For activity 44 this waits for two empty lists.
        waitFor(() -> f.listView.getVisibility() == VISIBLE && f.adapter.getCount() == rows && f.rankItems.size() == rows);
        return f;
    }

    private static View moreFooter(LocalManDetailFragment f) {
        // Wrapped-adapter positions run through the headers, then the items, then the footers. The
        // + 1 skips the first footer, so the "more" footer is the second: with h headers and 10
        // comments it sits at position h + 11.
        return f.listView.getAdapter().getView(f.listView.getHeaderViewsCount() + f.adapter.getCount() + 1, null, f.listView);
    }

    private static ListView openShare(LocalManDetailFragment f) {
        shadowOf(f.getActivity()).clickMenuItem(R.id.action_share);
        // Idling lets the dialog fragment's transaction commit before the fragment is looked up by
        // tag.
        shadowOf(getMainLooper()).idle();
        Object dialog = f.getFragmentManager().findFragmentByTag("ListItemBottomDialogFragment1");
        return ((DialogFragment) dialog).getDialog().findViewById(android.R.id.list);
    }

    /** Picasso delivers in batches 200 ms apart: move the clock on. */
    private static void waitForPicture(ImageView view) throws Exception {
        waitFor(() -> {
            // Each pass moves the looper's clock on by 50 ms, so about four passes cover one 200
            // ms batch.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return view.getDrawable() instanceof BitmapDrawable;
        });
    }
}
