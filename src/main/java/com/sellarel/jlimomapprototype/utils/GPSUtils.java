/*
 * Converts between degrees and meters, and encodes and decodes coordinate paths in the polyline
 * text format. distFrom gives great-circle distance and also sets the xK and yK scale factors at
 * class load. move turns meter offsets into degree offsets, which createBoundsWithMinDiagonal uses
 * to widen map bounds around their center. The encoder writes each point as a delta from the
 * previous one, and the decoder adds the deltas back up, so points must be handled in order.
 */
package com.sellarel.jlimomapprototype.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sellarel.ws.obj.Ws_LatLng;

import java.util.ArrayList;
import java.util.List;

public class GPSUtils {

	/**
	 * Radius in meters used only through move's conversions; with it, 1000 m converts to 0.009
	 * degrees of latitude.
	 */
	private static final double EARTHRADIUS = 6366198;
	/**
	 * Meters spanned by a 0.001-degree step north at a fixed reference point, about 111.2 m by
	 * distFrom; this works during class loading because AVERAGE_RADIUS_OF_EARTH, declared further
	 * down, is a compile-time constant.
	 */
	private static final double xK = distFrom(40.7765, -73.962092, 40.7775,
			-73.962092);
	/**
	 * Meters spanned by a 0.001-degree step west at the same latitude, about 84 m, smaller than xK
	 * because lines of longitude converge.
	 */
	private static final double yK = distFrom(40.7765, -73.962092, 40.7765,
			-73.963092);

	public static double lat2X(double lat) {
		return lat * xK;
	}

	public static double lng2Y(double lng) {
		return lng * yK;
	}

	public static double X2Lat(double x) {
		return x / xK;
	}

	public static double Y2Lng(double y) {
		return y / yK;
	}

	private GPSUtils() {
	}

	/**
	 * Calculate distance between two coordinates
	 * 
	 * @return distance in meters
	 */
	public static double distFrom(double latA, double lonA, double latB,
			double lonB) {
		// Haversine formula: a is the squared half-chord, c is the central angle in radians, and
		// the result multiplies c by the 6371 km radius converted to meters.
		double latDiff = Math.toRadians(latB - latA);
		double lonDiff = Math.toRadians(lonB - lonA);
		double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2)
				+ Math.cos(Math.toRadians(latA))
				* Math.cos(Math.toRadians(latB)) * Math.sin(lonDiff / 2)
				* Math.sin(lonDiff / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double distance = AVERAGE_RADIUS_OF_EARTH * 1000 * c;

		return distance;
	}

	/**
	 * converts encodePoly strings into [] of Ws_LatLng
	 */
	public static List<Ws_LatLng> decodePoly(String googlePolyLinesStr,
			MathUtils.PolylinePrecisionMultiplier mult) {
		List<Ws_LatLng> listWsLatLng = new ArrayList<Ws_LatLng>();
		int index = 0, len = googlePolyLinesStr.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				// Each character minus 63 carries five payload bits, lowest chunk first; the 0x20
				// bit marks that another chunk follows, and a string cut off mid-number makes
				// charAt throw.
				b = googlePolyLinesStr.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// Undoes the sign folding: an odd value is negative, so payload 1 decodes to ~0 = -1,
			// and payload 2 decodes to 1.
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			// Values are deltas, so lat and lng accumulate across points and are divided by the
			// multiplier only on output.
			lat += dlat;
			shift = 0;
			result = 0;
			do {
				b = googlePolyLinesStr.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;
			double newlat = (double) lat / (double) mult.getMult();
			double newlng = (double) lng / (double) mult.getMult();
			Ws_LatLng wsLatLng = new Ws_LatLng(newlat, newlng);
			listWsLatLng.add(wsLatLng);
		}
		return listWsLatLng;
	}

	/**
	 * Encodes a path into an encoded polyline string.
	 */
	public static String encodePoly(List<LatLng> path,
			MathUtils.PolylinePrecisionMultiplier mult) {
		StringBuilder sbEncodedStr = new StringBuilder();
		int thisCoordLat;
		int thisCoordLon;
		int previousCoordLat = 0;
		int previousCoordLon = 0;

		for (LatLng location : path) {

			// Casting truncates after scaling, and deltas come from these truncated integers, so
			// rounding error does not build up along the path.
			thisCoordLat = (int) (location.latitude * mult.getMult());
			thisCoordLon = (int) (location.longitude * mult.getMult());

			sbEncodedStr.append(encodeSignedNumber(thisCoordLat
					- previousCoordLat));
			sbEncodedStr.append(encodeSignedNumber(thisCoordLon
					- previousCoordLon));

			previousCoordLat = thisCoordLat;
			previousCoordLon = thisCoordLon;
		}
		return sbEncodedStr.toString();
	}

	private static String encodeSignedNumber(int num) {
		// Folds the sign into bit 0: -1 becomes ~(-2) = 1 and 1 becomes 2, matching the decoder's
		// rule.
		int sgn_num = num << 1;
		if (num < 0) {
			sgn_num = ~(sgn_num);
		}
		return encodeNumber(sgn_num);
	}

	private static String encodeNumber(int num) {
		StringBuilder sbEncodedStrNumber = new StringBuilder();
		while (num >= 0x20) {
			// Emits the low five bits with the 0x20 continuation flag set, offset by 63 into
			// printable ASCII; any backslash in the result is then doubled.
			int nextValue = (0x20 | (num & 0x1f)) + 63;
			sbEncodedStrNumber.append((char) (nextValue));
			num >>= 5;
		}
		num += 63;
		sbEncodedStrNumber.append((char) (num));
		return sbEncodedStrNumber.toString().replace("\\", "\\\\");
	}

	public static LatLngBounds createBoundsWithMinDiagonal(
			LatLngBounds.Builder latLngBoundsBuilder) {
		// One point moves 1000 m north and east of the center and the other 1000 m south and west.
		return createBoundsWithMinDiagonal(latLngBoundsBuilder, 1000, -1000,
				1000, -1000);
	}

	/**
	 * Extends the builder with points around the center of its current bounds
	 * and with a margin based on the span of those bounds.
	 */
	public static LatLngBounds createBoundsWithMinDiagonal(
			LatLngBounds.Builder latLngBoundsBuilder, int p1nsTranslation,
			int n1nsTranslation, int p1ewTranslation, int n1ewTranslation) {
		// build() needs at least one point already included; these bounds are taken before the
		// extra points are added, so the padding below uses the caller's original span.
		LatLngBounds tempLatLngBounds = latLngBoundsBuilder.build();
		LatLng tempLatLngOriginal = tempLatLngBounds.getCenter();
		LatLng tempLatLng1A = GPSUtils.move(tempLatLngOriginal, p1nsTranslation,
				p1ewTranslation);
		LatLng tempLatLng1B = GPSUtils.move(tempLatLngOriginal,
				n1nsTranslation, n1ewTranslation);
		latLngBoundsBuilder.include(tempLatLng1B)
				.include(tempLatLng1A);
		double latSpan = tempLatLngBounds.northeast.latitude - tempLatLngBounds.southwest.latitude;
		double lonSpan = tempLatLngBounds.northeast.longitude - tempLatLngBounds.southwest.longitude;
		// Pads each side by 18% of the original latitude span and 7% of the longitude span; for
		// example, a 0.01-degree latitude span gives about 0.0018 degrees of padding.
		double latSpanP = latSpan * 0.18f;
		double lonSpanP = lonSpan * 0.07f;
		LatLng tempLatLngNorthEast = new LatLng(
				tempLatLngBounds.northeast.latitude + latSpanP,
				tempLatLngBounds.northeast.longitude + lonSpanP);
		LatLng tempLatLngSouthWest = new LatLng(
				tempLatLngBounds.southwest.latitude - latSpanP,
				tempLatLngBounds.southwest.longitude - lonSpanP);
		return latLngBoundsBuilder.include(tempLatLngNorthEast)
				.include(tempLatLngSouthWest).build();
	}

	private final static double AVERAGE_RADIUS_OF_EARTH = 6371;

	/**
	 * 
	 * @param origin
	 *            starting point
	 * @param nsM
	 *            meters to the north
	 * @param ewM
	 *            meters to the east
	 */
	public static LatLng move(LatLng origin, double nsM, double ewM) {
		// Degrees of longitude per meter grow as 1/cos(latitude), so the east offset gets larger
		// toward the poles and has no bound at ±90 degrees.
		double lng = meterToLongitude(ewM, origin.latitude);
		double lat = meterToLatitude(nsM);
		return new LatLng(origin.latitude + lat, origin.longitude + lng);
	}

	/**
	 * 
	 * @param meter
	 *            distance to the east in meters
	 * @param latitude
	 *            latitude at which the distance is converted
	 * @return longitude offset in degrees
	 */
	private static double meterToLongitude(double meter, double latitude) {
		return Math.toDegrees(meter
				/ (EARTHRADIUS * Math.cos(Math.toRadians(latitude))));
	}

	/**
	 * 
	 * @param meter
	 *            distance to the north in meters
	 * @return latitude offset in degrees
	 */
	private static double meterToLatitude(double meter) {
		return Math.toDegrees(meter / EARTHRADIUS);
	}

	public static List<LatLng> getLatLngFromGetDirResponseSingleElement(
			String gpoly) {
		// Returns null rather than an empty list when the string decodes to no points, as with an
		// empty string.
		List<LatLng> latLngList = null;

		List<Ws_LatLng> ws_latlngList = decodePoly(gpoly,
				MathUtils.PolylinePrecisionMultiplier.P_1E5);
		if (ws_latlngList != null && ws_latlngList.size() > 0) {
			latLngList = new ArrayList<LatLng>();
			for (Ws_LatLng ws_LatLng : ws_latlngList) {
				LatLng latLng = new LatLng(ws_LatLng.getLat(),
						ws_LatLng.getLon());
				latLngList.add(latLng);
			}
			if (latLngList.size() > 0) {
				return latLngList;
			}
		}

		return null;
	}
}
