/*
 * Pairs a phone number, kept as a free string, with a GNetPhoneType of mobile or landline.
 */
package com.sellarel.api.obj.gnet;

public class GNetPhone {
	private String number;
	private GNetPhoneType type;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public GNetPhoneType getType() {
		return type;
	}

	public void setType(GNetPhoneType type) {
		this.type = type;
	}
}
