/*
 * Tests PlaceAddr.initAddress: trimming of the parts, how the first and second display lines are
 * built, the offsets of the matched search term and the mark text.
 */
package com.sellarel.api.obj.geo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PlaceAddrTest {

    @Test
    public void splitsPartsAndMarksMatch() {
        PlaceAddr p = new PlaceAddr();
        // Parts are trimmed and town and state are joined as "Brooklyn, NY". The search "main" is
        // found in "12 Main Street" at offset 3 with length 4, which shows the match ignores case.
        p.initAddress(" 12 Main Street ", "Brooklyn", "NY ", " home ", "main");
        assertEquals("12 Main Street", p.getFirstPart());
        assertEquals("Brooklyn, NY", p.getSecondPart());
        assertArrayEquals(new int[]{3}, p.getMatchOffsetArr());
        assertArrayEquals(new int[]{4}, p.getMatchLengthArr());
        assertEquals("home", p.getMarkTxt());
    }

    @Test
    public void emptyFirstPartShiftsAndNoMatch() {
        PlaceAddr p = new PlaceAddr();
        // With a null first part, the town moves up to the first line and the state becomes the
        // second. "queens" is not found, so the offset array is null, and a null mark becomes "".
        p.initAddress(null, "Brooklyn", "NY", null, "queens");
        assertEquals("Brooklyn", p.getFirstPart());
        assertEquals("NY", p.getSecondPart());
        assertNull(p.getMatchOffsetArr());
        assertEquals("", p.getMarkTxt());
    }
}
