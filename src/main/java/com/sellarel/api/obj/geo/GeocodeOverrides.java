/*
 * A plain HashMap from a String key to a GeocodeOverride, given its own type name.
 */
package com.sellarel.api.obj.geo;

import java.util.HashMap;

public class GeocodeOverrides extends HashMap<String, GeocodeOverride> {
	
	private static final long serialVersionUID = -9021144057317088866L;
	
}
