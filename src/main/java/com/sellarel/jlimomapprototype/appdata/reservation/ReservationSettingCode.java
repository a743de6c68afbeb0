/*
 * Ties each reservation setting to the asset names of its normal and selected icons and to a
 * background color for each state. The values are fixed per constant and only read through
 * getters; ReservationSettingDetails loads the icons from these names and forwards the colors.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import android.graphics.Color;

public enum ReservationSettingCode {
	WHEELCHAIR("setting_wheelchair.png", "setting_wheelchair_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161")),
	LUGGAGE("setting_luggage.png", "setting_luggage_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161")),
	BABYSEAT("setting_babyseat.png", "setting_babyseat_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161")),
	PASSANGERS("setting_passengers.png", "setting_passengers_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161")),
	WIFI("setting_wifi.png", "setting_wifi_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161")),
	WATER("setting_water.png", "setting_water_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161")),
	FLOWERS("setting_flowers.png", "setting_flowers_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161")),
	PETS("setting_pets.png", "setting_pets_selected.png",
			Color.parseColor("#ffd4d4d4"), Color.parseColor("#ff616161"));
	
	/**
	 * These are asset file names handed to IconUtils.loadIcon by ReservationSettingDetails;
	 * nothing is loaded here.
	 */
	private String iconPath, iconSelectedPath;
	
	/**
	 * Packed ARGB ints from Color.parseColor, parsed once when the enum is first used.
	 */
	private int backgroundColor, backgroundColorSelected;
	
	ReservationSettingCode(String iconPath, String iconSelectedPath,
	                       int backgroundColor, int backgroundColorSelected) {
		this.iconPath = iconPath;
		this.iconSelectedPath = iconSelectedPath;
		this.backgroundColor = backgroundColor;
		this.backgroundColorSelected = backgroundColorSelected;
	}
	
	public String getIconPath() {
		return iconPath;
	}
	
	public String getIconSelectedPath() {
		return iconSelectedPath;
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	public int getBackgroundColorSelected() {
		return backgroundColorSelected;
	}
}
