/*
 * Lists the map and geo data providers and turns a text value into one of them.
 */
package com.sellarel.driver.utils;

public enum Source {
    GOOGLE, BING, TOMTOM, LOCAL, MBOX, APPLE, MOCK, WS_JSON;

    /**
     * Null throws NullPointerException and an unknown or differently cased name, such as "google",
     * throws IllegalArgumentException; both fall back to LOCAL.
     */
    public static Source parse(String value) {
        Source res;
        try {
            res = Source.valueOf(value);
        }
        catch (NullPointerException | IllegalArgumentException e) {
            res = Source.LOCAL;
        }
        return res;
    }
}
