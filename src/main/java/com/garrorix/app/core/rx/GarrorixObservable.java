/*
 * Wraps RxJava's AndroidObservable so screens bind requests in one place: bind for fragments and
 * bindActivity for activities. Only the returned Observable is tied to the screen, so that is the
 * one to subscribe to.
 */
package com.garrorix.app.core.rx;

import android.app.Activity;
import android.app.Fragment;

import rx.Observable;
import rx.android.observables.AndroidObservable;

/**
 * Ties a request to a screen: results arrive on the main thread and are dropped once the screen
 * is gone.
 */
public final class GarrorixObservable {
    private GarrorixObservable() {
    }

    public static <T> Observable<T> bind(Fragment fragment, Observable<T> source) {
        return AndroidObservable.bindFragment(fragment, source);
    }

    public static <T> Observable<T> bindActivity(Activity activity, Observable<T> source) {
        return AndroidObservable.bindActivity(activity, source);
    }
}
