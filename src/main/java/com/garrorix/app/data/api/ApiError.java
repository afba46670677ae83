/*
 * An immutable pair of a status code and a message, built by GarrorixException and handed to
 * RetrofitObserver.onApiError. The message may be null when the failure carried none.
 */
package com.garrorix.app.data.api;

/**
 * Why a call failed: the server's HTTP status and message, or -1 and the failure's message when
 * no answer came.
 */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
