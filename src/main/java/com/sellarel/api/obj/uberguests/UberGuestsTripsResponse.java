/*
 * Plain holder for an array of trips and a next_key string, with unchecked getters and setters
 * that store and return the same references.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsTripsResponse
{
	private String next_key;
	private UberGuestsTrip[] trips;
	
	public String getNextKey()
	{
		return next_key;
	}
	public void setNextKey(String nextKey)
	{
		this.next_key = nextKey;
	}
	public UberGuestsTrip[] getTrips()
	{
		return trips;
	}
	public void setTrips(UberGuestsTrip[] trips)
	{
		this.trips = trips;
	}
}
