/*
 * Wraps a setting value as an Object tagged with the type chosen by the factory method that built
 * it. Getters cast without checking the tag, so the caller must use the getter that matches
 * getType. Equality needs equal tags and then compares by that tag's rule.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

public class ReservationSettingValue {
	/**
	 * Shared instance with a null value and UNKNOWN type; it equals any other null-valued UNKNOWN
	 * instance.
	 */
	public static final ReservationSettingValue EMPTY_VALUE =
			new ReservationSettingValue(null, ValueType.UNKNOWN);
	
	public enum ValueType {
		INTEGER, DOUBLE, STRING, BOOLEAN, UNKNOWN
	}
	
	private Object value;
	private final ValueType type;
	
	private ReservationSettingValue(Object value, ValueType type) {
		this.value = value;
		this.type = type;
	}
	
	public static ReservationSettingValue fromInt(int value) {
		return new ReservationSettingValue(value, ValueType.INTEGER);
	}
	
	public static ReservationSettingValue fromDouble(double value) {
		return new ReservationSettingValue(value, ValueType.DOUBLE);
	}
	
	public static ReservationSettingValue fromString(String value) {
		return new ReservationSettingValue(value, ValueType.STRING);
	}
	
	public static ReservationSettingValue fromBoolean(boolean value) {
		return new ReservationSettingValue(value, ValueType.BOOLEAN);
	}
	
	public int getInt() {
		// The cast unboxes the stored Integer, so a STRING value throws ClassCastException and a
		// null value throws NullPointerException.
		return (int) value;
	}
	
	public double getDouble() {
		return (double) value;
	}
	
	public String getString() {
		return (String) value;
	}
	
	public boolean getBoolean() {
		return (boolean) value;
	}
	
	public ValueType getType() {
		return type;
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ReservationSettingValue) {
			ReservationSettingValue val = (ReservationSettingValue) obj;
			if (val.getType() == getType()) {
				// When only one side holds null they are unequal; when both hold null they are
				// equal whatever the tag.
				if (val.value != null && this.value != null) {
					switch (getType()) {
						case STRING:
							return val.getString().equals(getString());
						case INTEGER:
							return val.getInt() == getInt();
						case DOUBLE:
							// Doubles compare with ==, so two NaN values are unequal while 0.0 and
							// -0.0 are equal.
							return val.getDouble() == getDouble();
						case BOOLEAN:
							return val.getBoolean() == getBoolean();
						case UNKNOWN:
							return true;
						default:
							return false;
					}
				} else
					if (val.value == null && this.value == null)
						return true;
					else
						return false;
			} else
				return false;
		} else
			return false;
	}
}
