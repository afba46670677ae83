/*
 * Stores any value by key as JSON in a private preferences file of its own, separate from the
 * default one. get must be given the same Type that put used; for generic lists that means a
 * TypeToken type.
 */
package com.garrorix.app.data.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps values as Gson JSON in the "cache" preferences file, each under its key.
 */
@Singleton
public class CacheManager {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    @Inject
    public CacheManager(Application application) {
        prefs = application.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value, Type type) {
        // apply() writes to disk in the background, but a get made straight afterwards already
        // sees the new value in memory.
        prefs.edit().putString(key, gson.toJson(value, type)).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public Object get(String key, Type type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public boolean getBoolean(String key) {
        // Both a stored false and nothing stored give false.
        return Boolean.TRUE.equals(get(key, Boolean.class));
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
