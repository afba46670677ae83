/*
 * Robolectric tests for the app settings screen, whose rows and toggles live in the fragment at
 * android.R.id.content. open() builds the activity and returns that fragment, and click() taps a
 * view and then drains the main looper so that posted work has run before the assertions. Each
 * test covers one area: the visible rows and the screens they open with their request codes, the
 * two toggles saved in the app_settings preferences, hiding the account rows when signed out, the
 * logout confirm and clear flow, and the update check's toasts. Sign-in comes from
 * ServerTestSupport, and other state is set by writing preferences directly.
 */
package com.garrorix.app.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.ServerTestSupport;
import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.data.api.model.UpdataResult;
import com.garrorix.app.ui.others.AboutActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest extends ServerTestSupport {

    private AppSettingActivity activity;

    /**
     * Every call builds a new activity and stores it in the field, so the helpers act on the most
     * recently opened screen.
     */
    private AppSettingFragment open() {
        activity = Robolectric.setupActivity(AppSettingActivity.class);
        return (AppSettingFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Idling after the click lets dialogs, commits and saves posted by the listener finish before
     * the assertions read state.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Activity.MODE_PRIVATE);
    }

    // The screen as the app opens it: version and notification lines, rows open their screens.
    @Test
    public void settingsScreenOpensItsRows() throws Exception {
        signIn(7);
        open();
        String shown = shownText(activity.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("当前版本：1.0.0") && shown.contains("已开启"));

        IntentForResult profile = opened(R.id.setting_item_profile_layout, PeopleSettingActivity.class);
        assertEquals(2, profile.requestCode);
        // An OK result from the profile screen must be passed on as this activity's own result.
        shadowOf(activity).receiveResult(profile.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        IntentForResult noti = opened(R.id.setting_item_notification_layout, AppSettingNotificationActivity.class);
        assertEquals(1, noti.requestCode);
        // The preference is changed while the notification screen is open, so its OK result has to
        // make the row show the closed text.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("pref_key_notification_enabled", false).commit();
        shadowOf(activity).receiveResult(noti.intent, Activity.RESULT_OK, null);
        assertTrue(shownText(activity.findViewById(android.R.id.content)).contains("已关闭"));

        opened(R.id.setting_item_feedback_layout, FeedBackActivity.class);
        opened(R.id.setting_item_aboutus_layout, AboutActivity.class);
    }

    /**
     * Reads both launch queues: getNextStartedActivity checks the class, and
     * getNextStartedActivityForResult supplies the request code.
     */
    private IntentForResult opened(int row, Class<?> screen) {
        click(row);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // Both toggles keep their defaults until changed, save on row or box taps, and show saved values.
    @Test
    public void togglesAreSavedAndShownAgain() {
        AppSettingFragment fragment = open();
        assertFalse(fragment.autoAlwayUpDrawCheckBox.isChecked());
        assertTrue(fragment.autoUpdataCheckBox.isChecked());

        click(R.id.setting_item_auto_up_draw_layout);
        // One toggle is changed through its row and the other through its checkbox, so both ways
        // of changing a toggle are covered.
        click(R.id.setting_item_auto_check_updata_checkbox);
        assertTrue(prefs("app_settings").getBoolean("pref_key_auto_open_drawer", false));
        assertFalse(prefs("app_settings").getBoolean("pref_key_auto_update", true));

        // Reopening reads the saved values back. Tapping the update row then flips it to true
        // again, which shows the row toggles the checkbox.
        fragment = open();
        assertTrue(fragment.autoAlwayUpDrawCheckBox.isChecked());
        assertFalse(fragment.autoUpdataCheckBox.isChecked());
        click(R.id.setting_item_auto_check_updata_layout);
        assertTrue(prefs("app_settings").getBoolean("pref_key_auto_update", false));
    }

    // Signed out, the account rows and logout are hidden; about and update stay.
    @Test
    public void signedOutHidesAccountRows() {
        open();
        for (int id : new int[] { R.id.setting_item_profile_layout, R.id.setting_item_notification_layout,
                R.id.setting_item_feedback_layout, R.id.setting_item_logout_button }) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_item_aboutus_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_item_check_updata_layout).getVisibility());
    }

    // Logout asks first: cancel keeps everything; confirm unregisters push, clears data, closes with OK.
    @Test
    public void logoutAsksThenClearsData() throws Exception {
        signIn(7);
        // Seeded cache data that the confirm step must clear; the cache file must be empty
        // afterwards.
        prefs("cache").edit().putString("favorites", "[]").commit();
        AppSettingFragment fragment = open();
        // Registered first, so that unregistering on confirm can be seen and cancel can be shown
        // to leave it registered.
        fragment.pushHandler.register();

        click(R.id.setting_item_logout_button);
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertTrue(fragment.userManager.isLoggedIn());
        assertTrue(fragment.pushHandler.isRegistered());
        // Cancel must not start the clearing progress dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag("ProgressDialogCommonFragment"));

        click(R.id.setting_item_logout_button);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The latest dialog is the clearing progress one; it must show its message and be
        // dismissed once the activity finishes.
        assertTrue(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在清除你的数据"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(fragment.pushHandler.isRegistered());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("current_user", null));
        assertTrue(prefs("cache").getAll().isEmpty());
    }

    /**
     * Both logout steps expect the same confirm dialog, so its message is checked before the
     * button is pressed.
     */
    private void pressDialogButton(int which) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CommonDialogFragment");
        assertEquals("确定要退出登录吗？", shadowOf((AlertDialog) dialog.getDialog()).getMessage().toString());
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Check update toasts, then names the server's newer version, or says this one is newest.
    @Test
    public void checkUpdateTellsTheAnswer() throws Exception {
        open();
        activity.findViewById(R.id.setting_item_check_updata_layout).performClick();
        assertEquals("正在检查更新…", ShadowToast.getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发现新版本：2.0.0".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // A result with update false, posted straight to the bus, must give the newest-version
        // toast without idling the looper.
        UpdataResult newest = new Gson().fromJson("{\"update\":false,\"versionName\":\"1.0.0\"}", UpdataResult.class);
        BusProvider.getInstance().post(new SettingCheckUpdateResultEvent(newest));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
