// Stand-in for the push service's client, which is not rebuilt here: registering and
// unregistering only log.
package com.garrorix.app.ui.notification;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class PushHandler {
    @Inject
    public PushHandler() {
    }

    public void register() {
        Timber.d("push registered");
    }

    public void unregister() {
        Timber.d("push unregistered");
    }
}
