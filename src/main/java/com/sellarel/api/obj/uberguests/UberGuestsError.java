/*
 * Read-only error body made of a code, a message and UberGuestsErrorMetadata; the class has
 * getters only, so no method here sets them.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsError {
    private String code;
    private String message;
    private UberGuestsErrorMetadata metadata;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UberGuestsErrorMetadata getMetadata() {
        return metadata;
    }
}
