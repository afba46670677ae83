/*
 * Reads the favourite restaurants kept while signed out from CacheManager. It always returns a
 * list: the stored one, or a new empty ArrayList when nothing is stored.
 */
package com.garrorix.app.utils;

import com.garrorix.app.data.api.model.GarrorixRestaurant;
import com.garrorix.app.data.cache.CacheManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The restaurants kept as favourites while signed out, cached under "key_fav_restaurants".
 */
@Singleton
public class FavCache {
    /**
     * An anonymous TypeToken subclass keeps the full List<GarrorixRestaurant> type, which a class
     * literal can't express. It is built once and shared by every read.
     */
    private static final Type LIST_TYPE = new TypeToken<List<GarrorixRestaurant>>() {
    }.getType();

    private final CacheManager cacheManager;

    @Inject
    public FavCache(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * An empty list when none are cached.
     */
    public List<GarrorixRestaurant> getRestaurants() {
        List<GarrorixRestaurant> restaurants = (List<GarrorixRestaurant>) cacheManager.get("key_fav_restaurants", LIST_TYPE);
        // A null from the cache becomes a fresh empty ArrayList on each call, so callers never
        // need a null check.
        return restaurants == null ? new ArrayList<GarrorixRestaurant>() : restaurants;
    }
}
