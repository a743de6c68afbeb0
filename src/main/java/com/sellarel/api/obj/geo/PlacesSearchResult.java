package com.sellarel.api.obj.geo;

import java.util.List;

/**
 * Bundles a search result: the main PlaceAddr list, an optional extra list and a flag for whether
 * it came from the local database.
 */
public class PlacesSearchResult {
	public List<PlaceAddr> addrList;
	public List<PlaceAddr> extraList;
	public boolean isFromLocalDb = false; 
	
	public PlacesSearchResult(List<PlaceAddr> addrList, List<PlaceAddr> extraList, boolean isFromLclDb){
		this.addrList = addrList;
		this.extraList = extraList;
		this.isFromLocalDb = isFromLclDb;
	}
	
	/**
	 * Leaves extraList null, so readers must check it before use.
	 */
	public PlacesSearchResult(List<PlaceAddr> addrList, boolean isFromLclDb){
		this.addrList = addrList;
		this.isFromLocalDb = isFromLclDb;
	}
}
