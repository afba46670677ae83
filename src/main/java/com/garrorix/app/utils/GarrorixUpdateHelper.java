/*
 * Checks for a newer app version through SettingService and reports the answer with toasts.
 * checkUpdate sends the installed version name and posts a successful answer on the BusProvider
 * bus as a SettingCheckUpdateResultEvent; only a manual check shows a failure toast.
 * handleUpdateResult turns an UpdataResult into a toast that names the new version or says the app
 * is current. Neither method calls the other here: whatever handles the posted event links them.
 */
package com.garrorix.app.utils;

import android.app.Activity;

import com.garrorix.app.GarrorixApp;
import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.core.rx.GarrorixObservable;
import com.garrorix.app.core.rx.RetrofitObserver;
import com.garrorix.app.data.api.ApiError;
import com.garrorix.app.data.api.model.UpdataResult;
import com.garrorix.app.data.api.service.SettingService;
import com.garrorix.app.ui.settings.SettingCheckUpdateResultEvent;

import javax.inject.Inject;

/**
 * Asks the server whether a newer version exists and tells the user.
 */
public class GarrorixUpdateHelper {
    /**
     * Filled by field injection in checkUpdate, so it stays null on any instance that GarrorixApp
     * has not injected.
     */
    @Inject
    SettingService settingService;

    /**
     * Posts the answer as a SettingCheckUpdateResultEvent. A manual check also tells the user when
     * the server can't be asked.
     */
    public static void checkUpdate(final Activity activity, final boolean manual, int from) {
        // A throwaway instance exists only to receive the injected service. inject must run before
        // settingService is read on the next line.
        GarrorixUpdateHelper helper = new GarrorixUpdateHelper();
        GarrorixApp.get(activity).inject(helper);
        // getVersionName gives an empty string when the package lookup fails, and that empty
        // string is then what gets sent.
        GarrorixObservable.bindActivity(activity, helper.settingService.checkUpdate(Utils.getVersionName(activity)))
                .subscribe(new RetrofitObserver<UpdataResult>() {
                    @Override
                    public void onSuccess(UpdataResult result) {
                        BusProvider.getInstance().post(new SettingCheckUpdateResultEvent(result));
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        // Automatic checks fail silently; only a check the user started shows the
                        // failure toast.
                        if (manual) {
                            ToastHelper.show(activity.getApplicationContext(), "检查更新失败");
                        }
                    }
                });
    }

    public static void handleUpdateResult(Activity activity, UpdataResult result, int from) {
        // isUpdate picks the toast: a new version shows its getVersionName after the prefix,
        // otherwise the up-to-date message is shown.
        if (result.isUpdate()) {
            ToastHelper.show(activity.getApplicationContext(), "发现新版本：" + result.getVersionName());
        } else {
            ToastHelper.show(activity.getApplicationContext(), "已是最新版本");
        }
    }
}
