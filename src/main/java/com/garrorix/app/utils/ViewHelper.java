/*
 * Visibility shortcuts. hide uses GONE, so a hidden view also gives up its layout space, unlike
 * INVISIBLE.
 */
package com.garrorix.app.utils;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
