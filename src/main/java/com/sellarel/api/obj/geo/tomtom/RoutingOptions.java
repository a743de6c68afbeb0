/*
 * Holds routing parameters as a flat map of string keys to string values; the nested builder fills
 * that map through one setter per option, and build() hands it over.
 */
package com.sellarel.api.obj.geo.tomtom;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RoutingOptions {
	private Map<String, String> post;

	public Map<String, String> getPost() {
		return post;
	}

	public void setPost(Map<String, String> post) {
		this.post = post;
	}

	/**
	 * Each setter overwrites any earlier value under its key, so calling setAvoid twice keeps only
	 * the second choice.
	 */
	public static class RoutingOptionsBuilder {
		Map<String, String> map = new HashMap<>();

		public RoutingOptionsBuilder() {

		}

		/**
		 * Instant.toString writes the moment in ISO-8601 UTC form ending in Z; a null date throws
		 * NullPointerException.
		 */
		public RoutingOptionsBuilder setDepartAt(Date date) {
			map.put("departAt", date.toInstant().toString());
			return this;
		}

		public RoutingOptionsBuilder setArriveAt(Date date) {
			map.put("arriveAt", date.toInstant().toString());
			return this;
		}

		public RoutingOptionsBuilder setRouteType(RouteType type) {
			map.put("routeType", type.toString());
			return this;
		}

		public RoutingOptionsBuilder setTraffic(boolean traffic) {
			map.put("traffic", traffic ? "true" : "false");
			return this;
		}

		public RoutingOptionsBuilder setAvoid(RouteAvoid avoid) {
			map.put("avoid", avoid.toString());
			return this;
		}

		public RoutingOptionsBuilder setTravelMode(TravelMode mode) {
			map.put("travelMode", mode.toString());
			return this;
		}

		/**
		 * The speed goes in as a decimal string, so 90 becomes "90"; no range check is applied.
		 */
		public RoutingOptionsBuilder setVehicleMaxSpeedKmH(int maxSpeed) {
			map.put("vehicleMaxSpeed", Integer.toString(maxSpeed));
			return this;
		}

		public RoutingOptionsBuilder setComputeTravelTimeForAll() {
			map.put("computeTravelTimeFor", "all");
			return this;
		}

		/**
		 * The builder's own map is handed over, not copied, so later setter calls on the same
		 * builder also change options already built.
		 */
		public RoutingOptions build() {
			RoutingOptions options = new RoutingOptions();
			options.post = map;
			return options;
		}
	}
}
