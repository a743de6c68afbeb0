package com.sellarel.jlimomapprototype.utils;

import com.sellarel.ws.obj.Ws_LatLng;

import java.util.List;

/**
 * Static helpers for angle smoothing, point-in-polygon tests, sphere distance and quadratic Bézier
 * points.
 */
public class MathUtils {

    private MathUtils() {
    }

    /**
     * Smooth the input array(signal) to output array with window size.
     *
     * @param input  Input array for smoothing(for ex. angles)
     * @param output The array of smoothed points.
     * @param window The window size for smoothing
     */
    private static void smooth(double[] input, double[] output, int window) {

        final int n = input.length;
        if (n == 0) {
            return;
        }

        // The window is capped at the signal length, and after the odd-size step it is still at
        // most n.
        if (window > n) {
            window = n;
        }

        if (window % 2 == 0) {
            // make the window size odd
            if (window == n) {
                window--;
            } else {
                window++;
            }
        }

        // Half window, rounded down. For window 5, w2 = 2.
        final int w2 = (window - window % 2) / 2;

        // The first sample is copied unchanged and the loop starts at 1.
        output[0] = input[0];

        double sum = 0;
        for (int i = 1; i < n; i++) {

            int from, to, count;

            // Near the start the window shrinks but stays centred. With w2 = 2, i = 1 averages
            // input[0..2], a count of 3.
            if (i < w2) {
                from = 0;
                to = 2 * i;
                count = to + 1;
            } else if (i + w2 <= n - 1) {
                from = i - w2;
                to = i + w2;
                count = window;
            } else {
                to = n - 1;
                from = i - (n - 1 - i);
                count = to - from + 1;
            }

            sum = 0;
            for (int j = from; j <= to; j++) {
                sum += input[j];
            }

            output[i] = sum / count;
        }
    }

    /**
     * Changes input in place by shifting values by 360 wherever neighbours jump more than 180, so
     * averages do not cross the 0/360 seam. 10 then 350 makes the second value -10. 350 then 10
     * shifts every value up to the 350 down by 360.
     */
    private static void prepareInput(double[] input) {

        for (int i = 0; i < input.length - 1; ++i) {
            if ((input[i] >= 0 && input[i] < 180) || input[i] < 0) {
                if (Math.abs(input[i] - input[i + 1]) > 180) {
                    if (input[i + 1] > 0) {
                        input[i + 1] = -(360 - input[i + 1]);
                    } else {
                        input[i + 1] -= 360;
                    }
                }
            } else if (input[i] < 360 && input[i] > 180) {
                if (input[i + 1] >= 0 && input[i + 1] < 180) {

                    if (Math.abs(input[i] - input[i + 1]) > 180) {
                        for (int j = i; j >= 0; --j) {
                            input[j] -= 360;
                        }
                    }
                }
            }
        }
    }

    /**
     * input is changed, and output must have at least input.length elements.
     */
    public static void smoothDegree2(double[] input, double[] output, int windowSize) {
        prepareInput(input);
        smooth(input, output, windowSize);
    }

    /**
     * Ray casting over consecutive vertex pairs, where an odd count means inside. The edge from
     * the last vertex back to the first is tested only if the list repeats the first vertex at the
     * end. Fewer than two vertices always gives false.
     */
    public static boolean isPointInPolygon(Ws_LatLng p, List<Ws_LatLng> vectors) {

        boolean isInside = false;
        int count = 0;
        for (int i = 0; i < vectors.size() - 1; i++) {
            if (lineIntersect(p, vectors.get(i), vectors.get(i + 1))) {
                count++;
            }
        }

        if (count % 2 == 1) {
            isInside = true;
        }

        return isInside;
    }

    /**
     * Determines that point X(Lat, Lng) drawn straight from west to east
     * intersects with line(v1-v2) in polygon.
     * The method tests the positions of both ends, if one on the left and
     * the other on the right, we get an intersection
     */
    static boolean lineIntersect(Ws_LatLng x, Ws_LatLng v1, Ws_LatLng v2) {
        double lat1 = v1.getLat();
        double lat2 = v2.getLat();
        double lng1 = v1.getLon();
        double lng2 = v2.getLon();
        double xLat = x.getLat();
        double xLng = x.getLon();

        // Skips edges that lie wholly north, wholly south, or wholly west of the point.
        if (lat1 > xLat && lat2 > xLat || lat1 < xLat && lat2 < xLat || lng1 < xLng && lng2 < xLng) {
            return false;
        }

        // a vertical edge has no finite slope; it is crossed when it lies east of the point
        if (lng1 == lng2) {
            return lng1 > xLng;
        }

        // cx = kx + a   (k -  directive coefficient, a - constant)
        // lng = ((lat1-lat2)x + (lng1*lat2-lng2*lat1))/(lng1-lng2)

        final double k = (lat1 - lat2) / (lng1 - lng2);
        // k is the slope of latitude over longitude, and lngX is where the edge reaches the
        // point's latitude.
        final double a = lat1 - k * lng1;

        double lngX = (xLat - a) / k;
        return lngX > xLng;
    }

    /**
     * Calculates distance on sphere
     *
     * @param lng1 from lng
     * @param lat1 from lat
     * @param lng2 to lng
     * @param lat2 to lat
     * @return distance in meters
     */
    public static double calculateDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine formula. With this radius, 1 degree of latitude is about 111125 m.
        double earthRadius = 6367000; //m
        // Equals π / 180.
        double degToRad = 0.017453292519943295;

        double sinDellat = Math.sin((lat2 - lat1) * degToRad / 2);
        double sinDellng = Math.sin((lng2 - lng1) * degToRad / 2);
        double a = Math.pow(sinDellat, 2) + Math.cos(lat1 * degToRad) * Math.cos(lat2 * degToRad) * Math.pow(sinDellng, 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distance = c * earthRadius;

        // Rounded to whole meters but still returned as a double.
        return Math.round(distance);
    }

    public static double getBezierCurvePoint(double p0, double p1, double p2, double t) {
        // Expanded form of (1-t)²p0 + 2t(1-t)p1 + t²p2. t = 0 gives p0 and t = 1 gives p2. With 0,
        // 10, 0 at t = 0.5 the result is 5.
        return 2 * t * (p1 - p0) + p0 + t * t * (-2 * p1 + p0 + p2);
    }

    /**
     * Scale factors for polyline coordinates with 5 or 6 decimal places.
     */
    public enum PolylinePrecisionMultiplier {

        P_1E5(1e5),
        P_1E6(1e6);

        private final double mult;

        PolylinePrecisionMultiplier(double mult) {
            this.mult = mult;
        }

        public double getMult() {
            return mult;
        }
    }
}
