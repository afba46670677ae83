/*
 * Gson fills code and message from the server's JSON; a missing code field stays 0 and so reads as
 * success.
 */
package com.garrorix.app.data.api.model;

/**
 * The server's plain answer: code 0 is success, any other code comes with a message.
 */
public class CommonResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
