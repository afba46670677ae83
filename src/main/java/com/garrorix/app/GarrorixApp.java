/*
 * Builds the Dagger object graph from GarrorixModule when the process starts, then asks the
 * singleton LocalManManager to begin loading. Screens reach the graph through get(context) and
 * inject(object), so this onCreate must have run before any injection.
 */
package com.garrorix.app;

import android.app.Application;
import android.content.Context;

import com.garrorix.app.core.LocalManManager;

import dagger.ObjectGraph;

/**
 * Builds the object graph that screens inject themselves from, and starts loading the running
 * activities.
 */
public class GarrorixApp extends Application {
    private ObjectGraph objectGraph;

    public static GarrorixApp get(Context context) {
        return (GarrorixApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new GarrorixModule(this));
        objectGraph.get(LocalManManager.class).load();
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
