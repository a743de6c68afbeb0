/*
 * Tests code parsing for JobAddressCode and PlaceSource, covering a match, the fallback for
 * unknown input and case sensitivity.
 */
package com.sellarel.api.obj.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GeoCodesTest {

    @Test
    public void jobAddressCodeDefaultsToStop() {
        assertEquals(JobAddressCode.DROPOFF, JobAddressCode.parse("DO"));
        // An unknown code such as "x" does not give null; JobAddressCode falls back to STOP.
        assertEquals(JobAddressCode.STOP, JobAddressCode.parse("x"));
    }

    @Test
    public void placeSourceByCode() {
        assertEquals(PlaceSource.LclDb, PlaceSource.parseSourceCd("DB"));
        // Unlike JobAddressCode, PlaceSource has no fallback, and its match is case-sensitive, so
        // "db" gives null.
        assertNull(PlaceSource.parseSourceCd("db"));
    }
}
