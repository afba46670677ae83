/*
 * Turns the id text of a shared link into a number, with -1 meaning there is no usable id.
 */
package com.garrorix.app.utils;

/**
 * Reads shared links.
 */
public final class ShareUrlHelper {
    private ShareUrlHelper() {
    }

    /**
     * The id from a shared link's "id" query value, e.g. "12" gives 12; -1 when it is no number.
     */
    public static long parseId(String id) {
        try {
            // trim lets " 12 " parse as 12. Null, "abc" and values past Long.MAX_VALUE all throw a
            // RuntimeException and end up as -1.
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
