/*
 * Checks that a matrix request with only an origin is refused, and that routing options turn their
 * settings into the string post parameters returned by getPost.
 */
package com.sellarel.api.obj.geo.tomtom;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class MatrixRequestTest {

    @Test(expected = IllegalArgumentException.class)
    public void builderNeedsDestination() {
        new MatrixRequest.Builder().addOrigin(1, 2).build();
    }

    @Test
    public void routingOptionsAsPostParams() {
        // Date(0) is the epoch, so departAt reads as UTC midnight; the KmH setter writes the key
        // vehicleMaxSpeed.
        Map<String, String> post = new RoutingOptions.RoutingOptionsBuilder().setDepartAt(new Date(0)).setTraffic(false)
                .setRouteType(RouteType.eco).setVehicleMaxSpeedKmH(90).setComputeTravelTimeForAll().build().getPost();
        assertEquals("1970-01-01T00:00:00Z", post.get("departAt"));
        assertEquals("false", post.get("traffic"));
        assertEquals("eco", post.get("routeType"));
        assertEquals("90", post.get("vehicleMaxSpeed"));
        assertEquals("all", post.get("computeTravelTimeFor"));
    }

}
