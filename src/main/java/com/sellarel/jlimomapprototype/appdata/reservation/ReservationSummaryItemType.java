/*
 * Enumerates the kinds of rows in a reservation summary, each pairing a numeric id with an
 * optional icon file name, where null means the row has no icon.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

public enum ReservationSummaryItemType {
	/**
	 * Ids run from 0 to 19 in declaration order, so each id equals the constant's ordinal.
	 */
	TIME(0, "time.png"),

	PICKUP_ADDRESS(1, "pick-up.png"),
	STOP_ADDRESS(2, null),
	STOP_DIVIDER(3, null),
	DROP_OFF_ADDRESS(4, "drop-off.png"),
	RESERVATION_OPTIONS(5, "car-type.png"),
	MISC_CHARGE_OPTIONS(6, "car-option.png"),
	PAYMENT_OPTIONS(7, "payment.png"),
	COUPON_CODE(8, "payment.png"),
	COMMENT_FOR_DRIVER(9, "comment.png"),
	AIRPORT_INFO(10, null),
	AIRPORT_MEET_AND_GREET(11, null),
	RATING_INFO(12, null),
	DRIVER_INFO_FINAL(13, null),
	MAP_IMAGE(14, null),
	PASSENGER_AND_LUGGAGE(15, "comment.png"),
	DROP_OFF_BTH(16, null),
	DROP_OFF_BTH_HOURS(17, null),
    ADDRESS_BAR_VIEW_NEW_UI(18, null),
    PICKUP_ON_INSTRUCTIONS(19, "comment.png");

    private int id;
	private String iconPath;
	
	ReservationSummaryItemType(int id, String iconPath) {
		this.id = id;
		this.iconPath = iconPath;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Returns null for types declared without an icon.
	 */
	public String getIcon() {
		return iconPath;
	}
	
	/**
	 * Returns 20, one past the highest id, because ids are contiguous from zero.
	 */
	public static int getCount() {
		return values().length;
	}
}
