/*
 * Small stateless Android helpers: date text, the installed version name, the theme's action-bar
 * height, opening links, status-bar colour and colour scaling.
 */
package com.garrorix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils {
    private Utils() {
    }

    /**
     * A time in milliseconds as "2015-03-08 18:30".
     */
    public static String formatDate(long createAt) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. It uses
        // the device's default time zone and locale, so the same millis print differently across
        // zones.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(createAt));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string rather than null, so callers can send or show the result directly.
            return "";
        }
    }

    /**
     * The height of the theme's action bar in pixels.
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true);
        // The attribute holds a complex dimension, which is converted with the display density:
        // 56dp at density 2.0 gives 112 pixels.
        return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity Context, such as the application, start the viewer. When no
        // app can view the URI, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from Lollipop on; older devices keep their status
        // bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Scales the red, green and blue parts by factor, and alpha too when scaleAlpha is set, e.g.
     * 0xff808080 by 0.5 gives 0xff404040.
     */
    public static int scaleColor(int color, float factor, boolean scaleAlpha) {
        // With scaleAlpha set, 0xff808080 at 0.5 becomes 0x80404040. Math.round rounds halves up,
        // so a channel of 0x81 (129) at 0.5 gives 65.
        int alpha = scaleAlpha ? Math.round(Color.alpha(color) * factor) : Color.alpha(color);
        return Color.argb(alpha, Math.round(Color.red(color) * factor), Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }
}
