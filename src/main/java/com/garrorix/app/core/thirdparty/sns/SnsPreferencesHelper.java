/*
 * Reads the two linked accounts' tokens and ids from a private preferences file kept apart from
 * the default one. Each getInstance call builds a new reader.
 */
package com.garrorix.app.core.thirdparty.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The linked Tencent and Weibo accounts, kept in the "sns_prefs" preferences file. An account is
 * linked when its access token is stored.
 */
public class SnsPreferencesHelper {
    private final SharedPreferences prefs;

    private SnsPreferencesHelper(Context context) {
        // Opening the file through the application context keeps the helper from holding on to an
        // Activity.
        prefs = context.getApplicationContext().getSharedPreferences("sns_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A light reader over the preferences file, so each call may make its own.
     */
    public static SnsPreferencesHelper getInstance(Context context) {
        return new SnsPreferencesHelper(context);
    }

    public boolean isTencentAuthorized() {
        // TextUtils.isEmpty treats both a missing key (null) and an empty string as not linked;
        // only the token is checked, not the open id.
        return !TextUtils.isEmpty(prefs.getString("tencent_access_token", null));
    }

    public String getTencentOpenId() {
        return prefs.getString("tencent_open_id", null);
    }

    public boolean isWeiboAuthorized() {
        return !TextUtils.isEmpty(getWeiboAccessToken());
    }

    public String getWeiboAccessToken() {
        return prefs.getString("weibo_access_token", null);
    }

    public String getWeiboUid() {
        return prefs.getString("weibo_uid", null);
    }
}
