package com.garrorix.app.ui.feed.detail;

/**
 * What is being shared.
 */
public enum ShareHelper$ShareType {
    ACTIVITY
}
