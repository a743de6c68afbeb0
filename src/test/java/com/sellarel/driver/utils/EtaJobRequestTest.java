/*
 * Checks writing and parsing the @-separated details string of a job ETA request.
 */
package com.sellarel.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EtaJobRequestTest {

    @Test
    public void detailsStringRoundTrip() {
        String s = new EtaJobRequest("J7", "1 A@B|C St", "JFK", 1234567L, true).toDetailsString();
        // The @ and | in the address become spaces so they cannot split fields; 1234567 ms is cut
        // to 1234 s.
        assertEquals("1 A B C St@J7@1234@S@JFK", s);
        EtaJobRequest r = EtaJobRequest.fromDetailsString(s);
        assertEquals("1 A B C St", r.getAddrStr());
        assertEquals("J7", r.getJobId());
        // Seconds come back as milliseconds, so the 567 ms are lost.
        assertEquals(Long.valueOf(1234000L), r.getLatestDtm());
        assertTrue(r.isShareRide());
        assertEquals("JFK", r.getDoAddrStr());
    }

    @Test
    public void shortDetailsStringLeavesRestEmpty() {
        EtaJobRequest r = EtaJobRequest.fromDetailsString("5 Main St@J8@@@");
        assertEquals("J8", r.getJobId());
        // Empty fields parse as null.
        assertNull(r.getLatestDtm());
        assertNull(r.getDoAddrStr());
    }
}
