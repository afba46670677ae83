/*
 * Signs out by removing the stored current user from SharedPreferences and then clearing the whole
 * CacheManager, the same cache FavCache reads favourites from.
 */
package com.garrorix.app.utils;

import android.content.SharedPreferences;

import com.garrorix.app.core.UserManager;
import com.garrorix.app.data.cache.CacheManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs the user out: forgets the signed-in user and the cached data.
 */
@Singleton
public class LogoutUtil {
    private final SharedPreferences prefs;
    private final CacheManager cacheManager;

    @Inject
    public LogoutUtil(SharedPreferences prefs, CacheManager cacheManager) {
        this.prefs = prefs;
        this.cacheManager = cacheManager;
    }

    public void logout() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process already see no user.
        prefs.edit().remove(UserManager.KEY_CURRENT_USER).apply();
        cacheManager.clear();
    }
}
