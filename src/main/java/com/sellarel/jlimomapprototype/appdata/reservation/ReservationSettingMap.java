/*
 * Keeps at most one ReservationSettingValue per setting code in a HashMap; setting a code again
 * replaces and returns the old value, or null if there was none, and getSettings returns the map's
 * live key view.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReservationSettingMap {
	private Map<ReservationSettingCode, ReservationSettingValue> map = new HashMap<>();
	
	public ReservationSettingMap() {
	}
	
	public ReservationSettingValue getSettingValue(ReservationSettingCode code) {
		return map.get(code);
	}
	
	public ReservationSettingValue setSettingValue(ReservationSettingCode code, ReservationSettingValue value) {
		return map.put(code, value);
	}
	
	public Set<ReservationSettingCode> getSettings() {
		return map.keySet();
	}
}
