/*
 * Checks that the Curb enum types parse their string ids: ride status, event and service type each
 * map from a lower-case id.
 */
package com.sellarel.api.obj.curb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CurbTypesTest {

    @Test
    public void typesById() {
        assertEquals(CurbRideStatusType.ON_SITE, CurbRideStatusType.parse("on_site"));
        assertEquals(CurbEventType.RIDE_BILL_CHANGED, CurbEventType.parse("ride.bill.changed"));
        assertEquals(CurbServiceType.WAV, CurbServiceType.parse("wav"));
        // Parsing is case-sensitive: "wav" matches, while "WAV" gives null instead of a fallback
        // value.
        assertNull(CurbServiceType.parse("WAV"));
    }
}
