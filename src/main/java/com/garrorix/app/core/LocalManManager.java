/*
 * Holds the set of running activities fetched from UserActivityService. GarrorixApp calls load()
 * once at startup, and the answer replaces the whole set in a single write. Readers may call
 * getActivities() at any time and see the empty set until then.
 */
package com.garrorix.app.core;

import com.garrorix.app.data.api.service.UserActivityService;
import com.garrorix.app.ui.personaltailor.model.BaseUserActivity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Action1;

/**
 * The activities running now, one per city, loaded from the server when the app starts. Empty
 * until that load has answered.
 */
@Singleton
public class LocalManManager {
    private final UserActivityService userActivityService;
    /**
     * Volatile and only ever swapped whole, never mutated, so a reader on another thread sees
     * either the old set or the complete new one.
     */
    private volatile Set<BaseUserActivity> activities = Collections.emptySet();

    @Inject
    public LocalManManager(UserActivityService userActivityService) {
        this.userActivityService = userActivityService;
    }

    public void load() {
        userActivityService.getUserActivities().subscribe(new Action1<List<BaseUserActivity>>() {
            @Override
            public void call(List<BaseUserActivity> list) {
                // LinkedHashSet keeps the server's order but drops duplicates by
                // BaseUserActivity's equals; the unmodifiable wrapper stops callers from changing
                // the shared set.
                activities = Collections.unmodifiableSet(new LinkedHashSet<BaseUserActivity>(list));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Keeps what was loaded before; the city picker then shows fewer cities.
            }
        });
    }

    public Set<BaseUserActivity> getActivities() {
        return activities;
    }
}
