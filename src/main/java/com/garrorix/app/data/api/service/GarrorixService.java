/*
 * Fetches the whole city list, which the city picker uses, in a single call.
 */
package com.garrorix.app.data.api.service;

import com.garrorix.app.data.api.model.GarrorixCity;

import java.util.List;

import retrofit.http.GET;
import rx.Observable;

public interface GarrorixService {
    @GET("/cities")
    Observable<List<GarrorixCity>> getCities();
}
