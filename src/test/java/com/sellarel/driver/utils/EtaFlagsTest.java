/*
 * Checks that a flag can be added to, found in and removed from an ETA string, and that
 * Source.parse falls back to LOCAL.
 */
package com.sellarel.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EtaFlagsTest {

    @Test
    public void addHasRemoveFlag() {
        // With no ETA the result is the flag letter alone.
        assertEquals("L", EtaFlags.addFlags(EtaFlags.Flag.LATE, null));
        String eta = EtaFlags.addFlags(EtaFlags.Flag.LATE, "12");
        assertTrue(EtaFlags.hasFlag(EtaFlags.Flag.LATE, eta));
        // Removing the flag gives back the ETA unchanged.
        assertEquals("12", EtaFlags.removeFlag(EtaFlags.Flag.LATE, eta));
        assertFalse(EtaFlags.hasFlag(EtaFlags.Flag.LATE, "12"));
    }

    @Test
    public void sourceParseFallsBackToLocal() {
        assertEquals(Source.MBOX, Source.parse("MBOX"));
        assertEquals(Source.LOCAL, Source.parse(null));
    }
}
