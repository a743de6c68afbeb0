/*
 * Describes one row of a reservation summary: its fixed type, an optional address, and display
 * flags for read-only state and divider lines. The type cannot change after construction, while
 * the address and flags can be changed through setters at any time.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import com.sellarel.ws.obj.Ws_Address;

public class ReservationSummaryItem {
	private final ReservationSummaryItemType type;
	/**
	 * Neither constructor sets this, so it stays null until setAddress is called.
	 */
	private Ws_Address address;
	
	private boolean readOnly = false;
	private boolean removeHorizontalDivider = false;
	private boolean useVerticalTopDivider = false;
	
	public ReservationSummaryItem(ReservationSummaryItemType type, boolean readOnly,
	                              boolean removeHorizontalDivider, boolean useVerticalTopDivider) {
		this.type = type;
		setReadOnly(readOnly);
		setRemoveHorizontalDivider(removeHorizontalDivider);
		setUseVerticalTopDivider(useVerticalTopDivider);
	}
	
	public ReservationSummaryItem(ReservationSummaryItemType type, boolean readOnly) {
		// The short form leaves both divider flags false, so the row keeps its horizontal divider
		// and has no vertical top divider.
		this(type, readOnly, false, false);
	}
	
	public ReservationSummaryItemType getType() {
		return type;
	}
	
	public Ws_Address getAddress() {
		return address;
	}
	
	public void setAddress(Ws_Address address) {
		this.address = address;
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public boolean isRemoveHorizontalDivider() {
		return removeHorizontalDivider;
	}
	
	public void setRemoveHorizontalDivider(boolean removeHorizontalDivider) {
		this.removeHorizontalDivider = removeHorizontalDivider;
	}
	
	public boolean useVerticalTopDivider() {
		return useVerticalTopDivider;
	}
	
	public void setUseVerticalTopDivider(boolean useVerticalTopDivider) {
		this.useVerticalTopDivider = useVerticalTopDivider;
	}
}
