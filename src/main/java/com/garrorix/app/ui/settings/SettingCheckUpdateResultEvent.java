/*
 * Wraps one UpdataResult for bus subscribers. The result is fixed at construction and read through
 * getResult.
 */
package com.garrorix.app.ui.settings;

import com.garrorix.app.data.api.model.UpdataResult;

/**
 * The server's answer to an update check, posted on the bus.
 */
public class SettingCheckUpdateResultEvent {
    private final UpdataResult result;

    public SettingCheckUpdateResultEvent(UpdataResult result) {
        this.result = result;
    }

    public UpdataResult getResult() {
        return result;
    }
}
