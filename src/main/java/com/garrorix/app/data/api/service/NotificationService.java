/*
 * Sends the notification mask as a form field and returns the server's CommonResult, whose
 * isSuccess tells whether it was accepted.
 */
package com.garrorix.app.data.api.service;

import com.garrorix.app.data.api.model.CommonResult;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import rx.Observable;

public interface NotificationService {
    /**
     * setting is the UserSettingType mask, 0 when notifications are off.
     */
    @FormUrlEncoded
    @POST("/notification/setting")
    Observable<CommonResult> updateSetting(@Field("setting") int setting);
}
