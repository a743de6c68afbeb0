/*
 * Immutable fare line passed to FareDescriptionAdapter: a description, a numeric value, and a type
 * that decides how the value is formatted.
 */
package com.sellarel.jlimomapprototype.adapter.fare;

public class FareDescriptionItem {
    private final String fareDesc;
    private final double value;
    private final Type type;

    /**
     * MONEY rows are shown with a dollar sign and a sign prefix, and TIME rows as a bare number.
     */
    public enum Type{
        MONEY,TIME
    }

    public FareDescriptionItem(Type type,String fareDesc, double value) {
        this.type = type;
        this.fareDesc = fareDesc;
        this.value = value;
    }

    public String getFareDesc() {
        return fareDesc;
    }

    public double getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }
}
