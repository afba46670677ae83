/*
 * A Retrofit interface for activities: the running list that LocalManManager loads, one activity
 * in detail, its leaderboard and its comments. The leaderboard map's entries become query
 * parameters as given, so leaving out the count key sends no count at all.
 */
package com.garrorix.app.data.api.service;

import com.garrorix.app.data.api.model.GarrorixActivityLeaderboard;
import com.garrorix.app.data.api.model.GarrorixFeed;
import com.garrorix.app.ui.personaltailor.model.BaseUserActivity;
import com.garrorix.app.ui.personaltailor.model.UserActivity;

import java.util.List;
import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import rx.Observable;

public interface UserActivityService {
    /**
     * The activities running now, one per city.
     */
    @GET("/activities")
    Observable<List<BaseUserActivity>> getUserActivities();

    @GET("/activities/{id}")
    Observable<UserActivity> getUserActivity(@Path("id") long activityId);

    /**
     * Takes activity_id and an optional count.
     */
    @GET("/activities/leaderboard")
    Observable<List<GarrorixActivityLeaderboard>> getLeaderboard(@QueryMap Map<String, String> params);

    /**
     * Comments reuse the GarrorixFeed model, and count is always sent because it is a primitive
     * int.
     */
    @GET("/activities/{id}/comments")
    Observable<List<GarrorixFeed>> getComments(@Path("id") long activityId, @Query("count") int count);
}
