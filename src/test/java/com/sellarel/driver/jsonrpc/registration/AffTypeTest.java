/*
 * Checks that parseValue maps an empty string and JLIMO to JLIMO, and an unrecognised value to
 * OTHER.
 */
package com.sellarel.driver.jsonrpc.registration;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AffTypeTest {

    @Test
    public void emptyIsJlimoUnknownIsOther() {
        assertEquals(AffType.JLIMO, AffType.parseValue(""));
        assertEquals(AffType.JLIMO, AffType.parseValue("JLIMO"));
        assertEquals(AffType.OTHER, AffType.parseValue("ACME"));
    }
}
