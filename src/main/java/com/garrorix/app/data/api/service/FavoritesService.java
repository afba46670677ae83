/*
 * Adds or removes a restaurant id at /favorites/{id} with POST and DELETE; nothing is sent until
 * the returned Observable is subscribed.
 */
package com.garrorix.app.data.api.service;

import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * Both calls answer 204 with no body, so the observers get null on success.
 */
public interface FavoritesService {
    @POST("/favorites/{id}")
    Observable<Void> addFavorite(@Path("id") long restaurantId);

    @DELETE("/favorites/{id}")
    Observable<Void> removeFavorite(@Path("id") long restaurantId);
}
