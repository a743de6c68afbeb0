/*
 * Vehicle kinds, each given a capacity and a display description when the constant is created;
 * every constant defined has capacity 2.
 */
package com.sellarel.api.obj.gnet;

public enum GNetVehicleType {
	SEDAN_LUX(2, "Sedan (Luxury)"),
	SEDAN_CORP(2, "Sedan (corporate)"),
	SEDAN(2, "Sedan (Luxury)"),
	SEDAN_HYBRID(2, "Sedan (Hybrid)"),
	SUV_CORP(2, "SUV - (Corporate)"),
	SUV_LUX(2, "\tSUV - (Luxury)"),
	SUV(2, "SUV - (Standard)");

	/**
	 * Both values are set once in the private constructor and only read after that.
	 */
	private String description;
	private int capacity;
	
	private GNetVehicleType(int capacity, String description) {
		this.capacity = capacity;
		this.description = description;
	}
	
	public int getCapacity() {
		return capacity;
	}
	public String getDescription() {
		return description;
	}
}
