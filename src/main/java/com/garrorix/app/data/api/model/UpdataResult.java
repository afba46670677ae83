/*
 * Gson fills it from the update check; any field the JSON omits stays false or null.
 */
package com.garrorix.app.data.api.model;

/**
 * The update check's answer: whether a version newer than the asking one exists, and which.
 */
public class UpdataResult {
    private boolean update;
    private String versionName;
    private String downloadUrl;

    public boolean isUpdate() {
        return update;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
