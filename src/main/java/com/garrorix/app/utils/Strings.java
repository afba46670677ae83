/*
 * A null-safe emptiness check: only null or zero length counts, so " " is not empty.
 */
package com.garrorix.app.utils;

public final class Strings {
    private Strings() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
