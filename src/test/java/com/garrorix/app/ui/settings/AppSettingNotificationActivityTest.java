/*
 * Robolectric tests for the notification settings screen, which holds a master switch and five
 * boxes, each bound to one bit of an integer mask. open() signs in and writes the switch, the
 * current mask and the remembered mask into the default preferences before it builds the activity,
 * so each test starts from a known state. Leaving with back or home compares the state with what
 * was opened. A change is sent to the test server, stored, and gives RESULT_OK, while an unchanged
 * state just closes. A failed save instead shows an error dialog and keeps the stored mask.
 */
package com.garrorix.app.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.widget.CheckedTextView;

import com.garrorix.app.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingNotificationActivityTest extends ServerTestSupport {

    private SharedPreferences prefs;

    /**
     * The mask is written to notification_setting, and oldMask to notification_setting_old, the
     * value the switch brings back when it is turned on again.
     */
    private AppSettingNotificationActivity open(boolean enabled, int mask, int oldMask) {
        signIn(7);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("pref_key_notification_enabled", enabled).putInt("notification_setting", mask)
                .putInt("notification_setting_old", oldMask).commit();
        return Robolectric.setupActivity(AppSettingNotificationActivity.class);
    }

    // What the five boxes show, in the order new fans, collected, @, new feed, like.
    private static String boxes(AppSettingNotificationActivity a) {
        String s = "";
        for (CheckedTextView box : new CheckedTextView[] { a.newFansCheckBox, a.collectedCheckBox, a.atCheckBox,
                a.newFeedCheckBox, a.likeCheckBox }) {
            // Each box adds 1 or 0, plus a dash when it is disabled, so 1-0-0-1-0- means mask 5
            // with all boxes locked.
            s += (box.isChecked() ? "1" : "0") + (box.isEnabled() ? "" : "-");
        }
        return s;
    }

    private static void back(AppSettingNotificationActivity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void waitFinished(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    // Boxes show the stored mask's bits, taps flip their own bits, back sends and stores the new mask.
    @Test
    public void changedMaskIsSavedOnBack() throws Exception {
        // Mask 5 is 1 + 4, which shows as 10010: the new-fans and new-feed boxes are checked.
        AppSettingNotificationActivity a = open(true, 5, 0);
        assertTrue(a.notificationSwitch.isChecked());
        assertEquals("10010", boxes(a));
        a.newFansCheckBox.performClick();
        a.collectedCheckBox.performClick();
        a.atCheckBox.performClick();
        a.likeCheckBox.performClick();
        // Turning off new fans (bit 1) and turning on the other three gives 2 + 4 + 8 + 16 = 30,
        // the value expected to be sent and stored.
        assertEquals("01111", boxes(a));
        // The count of settings already sent, so that get(sent) reads exactly the value this back
        // press sends.
        int sent = server.getNotificationSettings().size();
        back(a);
        waitFinished(a);
        assertEquals(Integer.valueOf(30), server.getNotificationSettings().get(sent));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(30, prefs.getInt("notification_setting", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // Switch off remembers the mask, locks the boxes and sends 0; reopened and on again, it sends the mask back.
    @Test
    public void switchOffRemembersMaskAndOnRestoresIt() throws Exception {
        AppSettingNotificationActivity a = open(true, 5, 0);
        a.notificationSwitch.performClick();
        // The switch has locked the boxes, so this click must not change the at box.
        a.atCheckBox.performClick();
        assertEquals("1-0-0-1-0-", boxes(a));
        int sent = server.getNotificationSettings().size();
        back(a);
        waitFinished(a);
        assertEquals(Integer.valueOf(0), server.getNotificationSettings().get(sent));
        assertEquals(0, prefs.getInt("notification_setting", -1));
        // The mask that was active, 5, is kept as the remembered mask while 0 is sent and stored.
        assertEquals(5, prefs.getInt("notification_setting_old", -1));

        // Reopened with notifications off, the boxes show the remembered mask, still locked.
        a = Robolectric.setupActivity(AppSettingNotificationActivity.class);
        assertFalse(a.notificationSwitch.isChecked());
        assertEquals("1-0-0-1-0-", boxes(a));
        a.notificationSwitch.performClick();
        assertEquals("10010", boxes(a));
        back(a);
        waitFinished(a);
        // Turning the switch on sends the remembered 5 as the second value after the first
        // reading.
        assertEquals(Integer.valueOf(5), server.getNotificationSettings().get(sent + 1));
        assertEquals(5, prefs.getInt("notification_setting", -1));
        assertTrue(prefs.getBoolean("pref_key_notification_enabled", false));
    }

    // The bar offers home; leaving by it with the mask and switch as they were closes at once and sends nothing.
    @Test
    public void unchangedExitJustCloses() {
        AppSettingNotificationActivity a = open(true, 5, 0);
        assertTrue((a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Each control is toggled twice, which leaves the mask and the switch as they were opened.
        a.notificationSwitch.performClick();
        a.notificationSwitch.performClick();
        a.likeCheckBox.performClick();
        a.likeCheckBox.performClick();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        // Pending commits are run first, so a progress fragment added on exit would be found.
        a.getFragmentManager().executePendingTransactions();
        assertNull(a.getFragmentManager().findFragmentByTag("ProgressDialogCommonFragment"));
        assertNotEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // A failure answer or no answer: progress closes, "保存失败" shows, 确定 closes, stored mask kept.
    @Test
    public void failedSaveShowsDialogAndKeepsMask() throws Exception {
        // Covers both failures in turn, a result code of 1 and a failing server; finally resets
        // the server so later tests start normal.
        try {
            server.setResultCode(1);
            failOnce();
            server.setResultCode(0);
            server.setFailing(true);
            failOnce();
        } finally {
            server.setResultCode(0);
            server.setFailing(false);
        }
    }

    private void failOnce() throws Exception {
        final AppSettingNotificationActivity a = open(true, 5, 0);
        // Clearing the like bit changes the mask, so back must try to save it.
        a.likeCheckBox.performClick();
        back(a);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.getFragmentManager().findFragmentByTag("CommonDialogFragment") != null;
            }
        });
        assertNull(a.getFragmentManager().findFragmentByTag("ProgressDialogCommonFragment"));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getFragmentManager()
                .findFragmentByTag("CommonDialogFragment")).getDialog();
        assertEquals("保存失败", shadowOf(dialog).getMessage().toString());
        // The activity stays open until the error dialog's button is pressed, and the stored mask
        // stays at 5.
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(5, prefs.getInt("notification_setting", 0));
    }
}
