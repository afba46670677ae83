/*
 * Reads a restaurant's record, its photo list and a map of extra details, each by restaurant id.
 * Gson parses the extra map into plain objects, so its numbers arrive as Double and need casting.
 */
package com.garrorix.app.data.api.service;

import com.garrorix.app.data.api.model.GarrorixRestaurant;
import com.garrorix.app.data.api.model.RestaurantPhoto;

import java.util.List;
import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

public interface RestaurantService {
    @GET("/restaurants/{id}")
    Observable<GarrorixRestaurant> getRestaurant(@Path("id") long restaurantId);

    @GET("/restaurants/{id}/photos")
    Observable<List<RestaurantPhoto>> getRestaurantPhotos(@Path("id") long restaurantId);

    @GET("/restaurants/{id}/extra")
    Observable<Map<String, Object>> getRestaurantExtraInfo(@Path("id") long restaurantId);
}
