// Stand-in for the Weibo sign-in network's client, which is not rebuilt here: the linked
// account's line is its uid, which SnsPreferencesHelper holds.
package com.garrorix.app.data.api.service.weibo;

import com.garrorix.app.GarrorixApp;

import rx.Observable;

public final class WeiboClient {
    private WeiboClient() {
    }

    public static WeiboClient create(GarrorixApp app, String accessToken) {
        return new WeiboClient();
    }

    public Observable<Object> getUserInfo(long uid) {
        return Observable.<Object>just("uid " + uid);
    }
}
