/*
 * Fetches one feed by id; the answer's code field tells whether it was found.
 */
package com.garrorix.app.data.api.service;

import com.garrorix.app.data.api.model.GarrorixFeed;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

public interface FeedService {
    @GET("/feeds/{id}")
    Observable<GarrorixFeed> getFeed(@Path("id") long feedId);
}
