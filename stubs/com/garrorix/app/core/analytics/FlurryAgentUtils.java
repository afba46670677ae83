// Stand-in for the analytics service, which is not rebuilt here: an event is only logged.
package com.garrorix.app.core.analytics;

import timber.log.Timber;

public final class FlurryAgentUtils {
    private FlurryAgentUtils() {
    }

    public static void logEvent(String event, String key, String value) {
        Timber.d("event %s: %s=%s", event, key, value);
    }
}
