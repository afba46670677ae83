/*
 * Static helpers that test or change one bit of an int mask. The types are the powers of two from
 * 1 to 16, so no two of them overlap.
 */
package com.garrorix.app.data.api.model;

/**
 * The notification types, each one bit of the setting mask sent to the server.
 */
public final class UserSettingType {
    public static final int NEW_FANS = 1;
    public static final int ACTION = 1 << 1;
    public static final int NEW_FEED = 1 << 2;
    public static final int AT = 1 << 3;
    public static final int LIKE = 1 << 4;

    private UserSettingType() {
    }

    /**
     * Example: isEnabled(12, AT) is true, because 12 & 8 = 8.
     */
    public static boolean isEnabled(int mask, int type) {
        return (mask & type) != 0;
    }

    /**
     * Example: config(5, AT, true) gives 13, config(13, NEW_FANS, false) gives 12.
     */
    public static int config(int mask, int type, boolean enabled) {
        return enabled ? mask | type : mask & ~type;
    }
}
