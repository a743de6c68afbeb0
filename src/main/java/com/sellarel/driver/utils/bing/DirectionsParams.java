/*
 * Holds settings for a directions request, with preset defaults for route attributes, units and
 * solution count, while optimize starts null.
 */
package com.sellarel.driver.utils.bing;

public class DirectionsParams {

    public String routeAttributes = "excludeItinerary";
    public DirectionsOptimize optimize;
    public String distanceUnit = "km";
    public String timeUnit = "second";
    public int maxSolutions = 1;

    public enum DirectionsOptimize {
        timeWithTraffic,
    };
}
