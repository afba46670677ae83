/*
 * Wraps any Throwable from a call, keeps it as the cause, and derives the ApiError once in the
 * constructor.
 */
package com.garrorix.app.data.api.exception;

import com.garrorix.app.data.api.ApiError;

import retrofit.RetrofitError;

/**
 * A failed call, carrying its ApiError.
 */
public class GarrorixException extends Exception {
    private final ApiError apiError;

    public GarrorixException(Throwable cause) {
        super(cause);
        int code = -1;
        // Only a RetrofitError that received an HTTP response has a status; network failures and
        // other exceptions keep -1.
        if (cause instanceof RetrofitError && ((RetrofitError) cause).getResponse() != null) {
            code = ((RetrofitError) cause).getResponse().getStatus();
        }
        apiError = new ApiError(code, cause.getMessage());
    }

    public ApiError getApiError() {
        return apiError;
    }
}
