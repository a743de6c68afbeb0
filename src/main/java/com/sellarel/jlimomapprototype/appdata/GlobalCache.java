/*
 * Caches airport airline terminal info by code in a synchronized map, shared across threads. A
 * lookup of an unknown code returns null, and adding an existing code replaces its value.
 */
package com.sellarel.jlimomapprototype.appdata;

import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GlobalCache {
	private static final Map<String, 
		Ws_AirportAirlineTerminal> airportAirlineTerminalMap = 
			Collections.synchronizedMap(new HashMap<String, Ws_AirportAirlineTerminal>());
	
	private GlobalCache() {
	}

	public static Ws_AirportAirlineTerminal getAirlineTerminalInfo(String code) {
		return airportAirlineTerminalMap.get(code);
	}
	
	public static void addAirlineTerminalInfo(String code, 
			Ws_AirportAirlineTerminal terminal) {
		airportAirlineTerminalMap.put(code, terminal);
	}

}
