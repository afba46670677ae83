/*
 * Robolectric tests of the feedback screen: each test creates the activity, fills its main and
 * bottom text fields, taps the send menu item and then checks what the test server recorded, the
 * latest toast and whether the screen closed. The static send helper does the tap-and-wait step
 * and returns the single new record. The server is a static field shared by all tests, so any test
 * that changes its answer mode must restore it afterwards.
 */
package com.garrorix.app.ui.settings;

import android.app.Activity;
import android.app.Dialog;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ServerTestSupport {

    // Sends the text and waits for the server to record it; returns what it received.
    private static Map<String, String> send(FeedBackActivity activity, String text, String bottom) throws Exception {
        // Counting first lets send work whatever earlier sends or tests left on the server: with 2
        // records already there, it waits for a 3rd and returns get(2).
        final int count = server.getFeedbacks().size();
        activity.editText.setText(text);
        activity.bottomEditText.setText(bottom);
        // clickMenuItem goes through the activity's menu handling for action_send, the same path a
        // tap on the menu item takes.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getFeedbacks().size() > count;
            }
        });
        // Checks that one tap recorded exactly one feedback, not two.
        assertEquals(count + 1, server.getFeedbacks().size());
        return server.getFeedbacks().get(count);
    }

    // Signed out, the feedback reaches the server with the signed-out title, body and bottom text, and the screen closes.
    @Test
    public void signedOutFeedbackReachesServer() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        Map<String, String> sent = send(activity, "很好吃", "qq 123");
        assertEquals("Tastenote - 来自未登录的反馈", sent.get("title"));
        // The test compares exact strings, so the separators and the colon form in the signed-out
        // user line must match character for character.
        assertEquals("很好吃</br></br>用户名:未登录</br></br>qq 123", sent.get("content"));
        // The toast is read only after waiting for isFinishing, because the send's result does not
        // arrive synchronously with the click.
        waitFor(activity::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    // A failure answer or no answer toasts and keeps the screen and its text for another try.
    @Test
    public void failedSendToastsAndStays() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        // The main text is not empty, so both taps pass the empty-text check and reach the server.
        activity.editText.setText("很好吃");
        try {
            // A non-zero result code makes the server answer with that code and record nothing.
            // Setting failing instead makes every request answer 500, which covers the case where
            // no usable answer comes back.
            server.setResultCode(1);
            failOnce(activity);
            server.setResultCode(0);
            server.setFailing(true);
            failOnce(activity);
        } finally {
            // These lines run in finally so the shared static server is put back even when an
            // assertion throws, and later tests don't inherit the failure mode.
            server.setResultCode(0);
            server.setFailing(false);
        }
    }

    private static void failOnce(FeedBackActivity activity) throws Exception {
        // Both failures show the same toast text, so the reset stops waitFor from matching the
        // toast left by the previous failure.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        waitFor(() -> "网络不给力，发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open, so the typed text is still there for another try.
        assertFalse(activity.isFinishing());
    }

    // An empty main text only toasts; the next send is the first the server gets.
    @Test
    public void emptyTextIsNotSent() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        activity.editText.setText("");
        activity.bottomEditText.setText("qq 123");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // No wait is needed here: the empty-text toast is asserted immediately after the click.
        assertEquals("写点什么吧~", ShadowToast.getTextOfLatestToast());
        // With an empty bottom text, the body ends with the separator that follows the user line.
        assertEquals("再试一次</br></br>用户名:未登录</br></br>", send(activity, "再试一次", "").get("content"));
    }

    // Signed in: progress while sending, the user's title, details, linked accounts (Tencent first), bottom text.
    @Test
    public void signedInFeedbackCarriesUserAndLinkedAccounts() throws Exception {
        // The test signs in before the activity is created, so the activity starts with user 7
        // signed in.
        signIn(7);
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        String user = "</br></br>用户名：小明（男）</br>用户ID：7</br>所在城市：上海</br>";
        Map<String, String> sent = send(activity, "太咸了", "电话 555");
        // By the time send returns, the latest dialog is the progress dialog. It must have shown
        // "发送中" and must already be dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(shownText(progress.getWindow().getDecorView()).contains("发送中"));
        assertFalse(progress.isShowing());
        assertEquals("Tastenote - 来自小明的反馈", sent.get("title"));
        assertEquals("太咸了" + user + "</br>电话 555", sent.get("content"));

        // The linked accounts are written after the activity exists and take effect on the second
        // send. Commit writes them before that send. With the stub clients, weibo_uid "42" becomes
        // the line "新浪微博昵称：uid 42" and the Tencent line shows the stored open id "qq-open".
        activity.getSharedPreferences("sns_prefs", Activity.MODE_PRIVATE).edit()
                .putString("weibo_access_token", "w").putString("weibo_uid", "42")
                .putString("tencent_access_token", "t").putString("tencent_open_id", "qq-open").commit();
        sent = send(activity, "太甜了", "");
        assertEquals("太甜了" + user + "腾讯微信昵称：qq-open</br>新浪微博昵称：uid 42</br></br>", sent.get("content"));
    }
}
