/*
 * Checked exception that pairs an int status with the parsed UberGuestsError, whose message
 * becomes the exception message.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsException extends Exception {

    private int status;
    private UberGuestsError errorResponse;

    public UberGuestsException(int status, UberGuestsError errorResponse) {
        // errorResponse is used before any field is stored, so passing null throws
        // NullPointerException here.
        super(errorResponse.getMessage());
        this.status = status;
        this.errorResponse = errorResponse;
    }

    public UberGuestsError getErrorResponse() {
        return errorResponse;
    }

    public int getStatus() {
        return status;
    }
}
