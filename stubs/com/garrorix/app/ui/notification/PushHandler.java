// Stand-in for the push service's client, which is not rebuilt here: registering and
// unregistering only log, and remember whether push is registered.
package com.garrorix.app.ui.notification;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class PushHandler {
    private boolean registered;

    @Inject
    public PushHandler() {
    }

    public void register() {
        registered = true;
        Timber.d("push registered");
    }

    public void unregister() {
        registered = false;
        Timber.d("push unregistered");
    }

    public boolean isRegistered() {
        return registered;
    }
}
