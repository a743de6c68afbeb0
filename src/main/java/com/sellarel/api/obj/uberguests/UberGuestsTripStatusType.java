/*
 * Maps each trip status to its lowercase string id and back. A static block fills a lookup map
 * from values() once, at class load, so parseId can find a constant without scanning them all.
 */
package com.sellarel.api.obj.uberguests;

import java.util.HashMap;
import java.util.Map;

public enum UberGuestsTripStatusType {
	PROCESING("processing"),
	NO_DRIVERS_AVAILABLE("no_drivers_available"),
	ACCEPTED("accepted"),
	ARRIVING("arriving"),
	IN_PROGRESS("in_progress"), 
	DRIVER_CANCELED("driver_canceled"), 
	DRIVER_REDISPATCHED("driver_redispatched"),
	RIDER_CANCELED("rider_canceled"), 
	COMPLETED("completed"), 
	SCHEDULED("scheduled"), 
	FAILED("failed"), 
	OFFERED("offered"),
	EXPIRED("expired");
	
	private static Map<String, UberGuestsTripStatusType> typeById = new HashMap<String, UberGuestsTripStatusType>();
	static {
		for (UberGuestsTripStatusType d : UberGuestsTripStatusType.values()) {
			typeById.put(d.getId(), d);
		}
	}
	private String id;
	private UberGuestsTripStatusType(String i) { id=i;}
	public String getId() { return id;}
	/**
	 * The match is exact and case-sensitive. A string that is not one of the ids returns null
	 * rather than throwing, and so does null itself.
	 */
	public static UberGuestsTripStatusType parseId(String id){ return typeById.get(id);}
}
