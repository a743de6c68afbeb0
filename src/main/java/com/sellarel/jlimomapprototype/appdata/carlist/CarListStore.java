package com.sellarel.jlimomapprototype.appdata.carlist;

import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.car.Ws_CarList;

import java.util.List;

/**
 * Persist and retrieve the list of cars from server.
 */
public interface CarListStore {
	/**
	 * Takes a car list received from the server into the store.
	 */
	void updateCarList(Ws_CarList cars);
	// return the list sorted by distance to a location (latitude and longitude),
	// with cars within limitMiles of it.
	// carClass may be null.
	List<Ws_CarInfo> getClosestList(String compId, String carClass, 
			double latitude, double longitude, int limitMiles);
}
