package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class IFOPActivityTest {

    @Test
    public void modeSurvivesTheIntentExtraRoundTrip() {
        for (IFOPActivity.FOPActivityMode mode : IFOPActivity.FOPActivityMode.values()) {
            assertSame(mode, IFOPActivity.FOPActivityMode.findByValue(mode.value));
        }
        assertNull(IFOPActivity.FOPActivityMode.findByValue(-1));
    }
}
