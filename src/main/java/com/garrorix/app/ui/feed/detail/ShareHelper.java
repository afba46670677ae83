/*
 * Builds one plain-text send intent from the stored title and text, then either aims it at one
 * network's app or wraps it in the system chooser. NAMES, PACKAGES and ACTIVITIES are aligned by
 * network index, so share(network) reads all three at the same position. An index outside 0 to 3
 * throws ArrayIndexOutOfBoundsException.
 */
package com.garrorix.app.ui.feed.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.garrorix.app.utils.ToastHelper;
import com.squareup.picasso.Picasso;

/**
 * Shares a text to a network's app, or to any app through the chooser.
 */
public class ShareHelper {
    /**
     * By network index: 0 Weibo, 1 Tencent Weibo, 2 WeChat friend, 3 WeChat moments.
     */
    private static final String[] NAMES = {"新浪微博", "腾讯微博", "微信", "微信"};
    /**
     * Indexes 2 and 3 name the same package and differ only by the activity in ACTIVITIES.
     */
    private static final String[] PACKAGES = {"com.sina.weibo", "com.tencent.WBlog", "com.tencent.mm", "com.tencent.mm"};
    /**
     * A null entry means the package alone is set and the system picks the matching activity
     * inside it.
     */
    private static final String[] ACTIVITIES = {null, null, "com.tencent.mm.ui.tools.ShareImgUI",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI"};

    private final Activity activity;
    private final String text;
    private final String title;

    public ShareHelper(Activity activity, ShareType type, String text, String title, Picasso picasso) {
        this.activity = activity;
        this.text = text;
        this.title = title;
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Hands the text to that network's app; says so when the app is not installed.
     */
    public void share(int network) {
        Intent intent = buildIntent();
        // A named activity pins the exact component, which is how indexes 2 and 3 reach different
        // screens of one app.
        if (ACTIVITIES[network] != null) {
            intent.setComponent(new ComponentName(PACKAGES[network], ACTIVITIES[network]));
        } else {
            intent.setPackage(PACKAGES[network]);
        }
        // resolveActivity returns null when no installed activity matches. The user then gets a
        // toast instead of an ActivityNotFoundException from startActivity.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            ToastHelper.show(activity.getApplicationContext(), "未安装" + NAMES[network] + "客户端");
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Runs no install check, because the chooser lists only apps that can take the intent. The
     * title also heads the chooser.
     */
    public void shareToOtherApps() {
        activity.startActivity(Intent.createChooser(buildIntent(), title));
    }

    /**
     * What is being shared.
     */
    public enum ShareType {
        ACTIVITY
    }
}
