// Stand-in for the Tencent sign-in network's client, which is not rebuilt here: the linked
// account's line comes from what SnsPreferencesHelper holds.
package com.garrorix.app.data.api.service.tencent;

import android.app.Activity;

import com.garrorix.app.core.thirdparty.sns.SnsPreferencesHelper;

import rx.Observable;

public final class TencentClient {
    private TencentClient() {
    }

    public static Observable<Object> getUserInfo(Activity activity) {
        return Observable.<Object>just(SnsPreferencesHelper.getInstance(activity).getTencentOpenId());
    }
}
