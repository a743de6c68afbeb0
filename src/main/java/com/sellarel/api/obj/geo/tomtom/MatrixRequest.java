/*
 * Describes a matrix request of origin and destination locations; the nested Builder collects
 * points one at a time and turns them into the arrays the request holds.
 */
package com.sellarel.api.obj.geo.tomtom;

import java.util.ArrayList;
import java.util.List;

public class MatrixRequest {
	private Location[] origins;
	private Location[] destinations;

	public Location[] getOrigins() {
		return origins;
	}

	public void setOrigins(Location[] origins) {
		this.origins = origins;
	}

	public Location[] getDestinations() {
		return destinations;
	}

	public void setDestinations(Location[] destinations) {
		this.destinations = destinations;
	}

	public static class Builder {
		private List<Location> origins = new ArrayList<>();
		private List<Location> destinations = new ArrayList<>();

		/**
		 * Each call wraps the two coordinates in a Point inside a new Location and keeps insertion
		 * order, so the first origin added becomes index 0 of the array.
		 */
		public Builder addOrigin(double x, double y) {
			origins.add(new Location(new Point(x, y)));
			return this;
		}

		public Builder addDestination(double x, double y) {
			destinations.add(new Location(new Point(x, y)));
			return this;
		}

		/**
		 * Throws IllegalArgumentException when either list is empty; one origin and no
		 * destinations gives "No destinations specified". The lists are copied into fresh arrays,
		 * so later adds to the builder leave an already built request unchanged.
		 */
		public MatrixRequest build() {
			if (origins.isEmpty()) {
				throw new IllegalArgumentException("No origins specified");
			}
			if (destinations.isEmpty()) {
				throw new IllegalArgumentException("No destinations specified");
			}

			MatrixRequest request = new MatrixRequest();
			request.origins = origins.toArray(new Location[0]);
			request.destinations = destinations.toArray(new Location[0]);

			return request;
		}
	}
}
