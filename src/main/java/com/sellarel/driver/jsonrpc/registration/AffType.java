/*
 * Maps a text value to one of two affiliate types, each carrying a trust-confirmed flag.
 */
package com.sellarel.driver.jsonrpc.registration;

public enum AffType {
    JLIMO(true), OTHER(false);

    private boolean trustConfirmedStatus;

    /**
     * Null or empty input yields JLIMO. An exact, case-sensitive match on a constant name yields
     * that constant. Any other text, such as "jlimo", yields OTHER.
     */
    public static AffType parseValue(String value) {
        if (value == null || value.isEmpty()) {
            return JLIMO;
        }
        for (AffType t : AffType.values()) {
            if (t.toString().equals(value)) {
                return t;
            }
        }
        return OTHER;
    }

    private AffType(boolean trustConfirmedStatus) {
        this.trustConfirmedStatus = trustConfirmedStatus;
    }

    /** Companies of this status has sense to display as trusted companies */
    public boolean isTrustConfirmedStatus() {
        return trustConfirmedStatus;
    }
}
