/*
 * Adapts an RxJava Observer to two callbacks that subclasses override, onSuccess and onApiError,
 * and ignores onCompleted. A failure passes through GarrorixException, which turns the Throwable
 * into an ApiError.
 */
package com.garrorix.app.core.rx;

import android.app.Fragment;

import com.garrorix.app.data.api.ApiError;
import com.garrorix.app.data.api.exception.GarrorixException;

import rx.Observer;

/**
 * An Observer for one API call: a value goes to onSuccess and a failure, as an ApiError, to
 * onApiError. Given a fragment, nothing is delivered once that fragment is no longer added.
 */
public class RetrofitObserver<T> implements Observer<T> {
    private final Fragment fragment;

    public RetrofitObserver() {
        this(null);
    }

    public RetrofitObserver(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always true without a fragment; with one, isAdded() keeps callbacks away from a detached
     * fragment.
     */
    private boolean isDeliverable() {
        return fragment == null || fragment.isAdded();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T value) {
        if (isDeliverable()) {
            onSuccess(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isDeliverable()) {
            onError(new GarrorixException(e));
        }
    }

    /**
     * An overload, not an override: the Throwable version reaches it through the wrap above, and
     * subclasses can override it to see the whole exception instead of only its ApiError.
     */
    public void onError(GarrorixException error) {
        onApiError(error.getApiError());
    }

    public void onSuccess(T value) {
    }

    public void onApiError(ApiError apiError) {
    }
}
