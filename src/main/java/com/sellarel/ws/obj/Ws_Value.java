/*
 * A small tagged value. The static factories set the type and one payload field, and toString,
 * equals and hashCode read the type together with both payloads.
 */
package com.sellarel.ws.obj;

public class Ws_Value {

    public static enum ValueType {
        INTEGER,
        DOUBLE,
        STRING,
        BOOLEAN,
        UNKNOWN;
    }

    /**
     * Starts as UNKNOWN, so an instance from the no-argument constructor prints as an empty
     * string. Only fromInt and fromBoolean change it.
     */
    private ValueType type = ValueType.UNKNOWN;
    private int intValue;
    private boolean booleanValue;

    public Ws_Value() {
    }

    public static Ws_Value fromInt(int value) {
        Ws_Value v = new Ws_Value();
        v.type = ValueType.INTEGER;
        v.intValue = value;
        return v;
    }

    public static Ws_Value fromBoolean(boolean value) {
        Ws_Value v = new Ws_Value();
        v.type = ValueType.BOOLEAN;
        v.booleanValue = value;
        return v;
    }

    public ValueType getType() {
        return type;
    }

    public int getInt() {
        return intValue;
    }

    public boolean getBoolean() {
        return booleanValue;
    }

    @Override
    public String toString() {
        switch (type) {
            case INTEGER:
                return String.valueOf(intValue);
            case BOOLEAN:
                return String.valueOf(booleanValue);
            default:
                // DOUBLE, STRING and UNKNOWN all land here and print as an empty string.
                return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Ws_Value)) {
            return false;
        }
        Ws_Value v = (Ws_Value) obj;
        // Compares both payloads even though a value uses one; the unused one stays at 0 or false.
        // For example, fromInt(1) equals another fromInt(1) but not fromBoolean(true).
        return v.type == type && v.intValue == intValue && v.booleanValue == booleanValue;
    }

    @Override
    public int hashCode() {
        // Equal fields feed the same formula, so equal values hash alike. For example,
        // fromBoolean(true) hashes to the BOOLEAN constant's hash times 31, plus 0, plus 1.
        return type.hashCode() * 31 + intValue * 2 + (booleanValue ? 1 : 0);
    }
}
