/*
 * Enum with one constant, paired with a fixed integer id that getId returns.
 */
package com.sellarel.api.obj.lsnetwork;

public enum LSNLocalityType {
	NYC_TLC_LICENSE_NUM(1);

	private int id;

	private LSNLocalityType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
