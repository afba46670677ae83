/*
 * Posts user feedback as a form and asks whether a newer app version exists. sendFeedback answers
 * with CommonResult, and checkUpdate answers with UpdataResult.
 */
package com.garrorix.app.data.api.service;

import com.garrorix.app.data.api.model.CommonResult;
import com.garrorix.app.data.api.model.UpdataResult;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

public interface SettingService {
    @FormUrlEncoded
    @POST("/feedback")
    Observable<CommonResult> sendFeedback(@Field("title") String title, @Field("content") String content);

    /**
     * The server compares versionName with its newest version.
     */
    @GET("/update")
    Observable<UpdataResult> checkUpdate(@Query("version_name") String versionName);
}
