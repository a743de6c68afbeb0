/*
 * Checks that the trip estimate builder fills pickup and dropoff from latitude and longitude pairs
 * and formats the pickup day, and that trip statuses parse by id.
 */
package com.sellarel.api.obj.uberguests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class UberGuestsTripEstimateParametersTest {

    @Test
    public void builderSetsAddressesAndPickupDay() {
        UberGuestsTripEstimateParameters p = UberGuestsTripEstimateParameters.newBuilder().setPickup(40.7, -74.0).setDropoff(40.6, -73.8)
                .setPickupDay(new GregorianCalendar(2021, Calendar.MARCH, 5).getTime()).build();
        // A delta of 0 demands exact equality; the second argument of setPickup is the longitude.
        assertEquals(-74.0, p.getPickup().getLongitude(), 0);
        assertEquals(40.6, p.getDropoff().getLatitude(), 0);
        // The date becomes a yyyy-MM-dd string inside the deferred ride options.
        assertEquals("2021-03-05", p.getDeferredRideOptions().getPickupDay());
    }

    @Test
    public void tripStatusById() {
        assertEquals(UberGuestsTripStatusType.DRIVER_CANCELED, UberGuestsTripStatusType.parseId("driver_canceled"));
        // An unknown id gives null.
        assertNull(UberGuestsTripStatusType.parseId("gone"));
    }
}
