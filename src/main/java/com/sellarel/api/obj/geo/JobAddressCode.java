/*
 * Names three job address roles, each with a short code string in cd.
 */
package com.sellarel.api.obj.geo;

public enum JobAddressCode {
	PICKUP("pu"),
	DROPOFF("do"),
	STOP("stp")
	;
	
	public final String cd;

	private JobAddressCode(String cd) {
		this.cd = cd;
	} 

	/**
	 * Matches the pickup and dropoff codes ignoring case; anything else, including null or an
	 * unknown code, falls back to STOP. Example: "PU" gives PICKUP and "xyz" gives STOP.
	 */
	public static JobAddressCode parse(String cdStr){
		if (JobAddressCode.PICKUP.cd.equalsIgnoreCase(cdStr)){
			return JobAddressCode.PICKUP; 
		} else
		if (JobAddressCode.DROPOFF.cd.equalsIgnoreCase(cdStr)){
			return JobAddressCode.DROPOFF; 
		} else {
			return JobAddressCode.STOP; 
		}
	}
}
