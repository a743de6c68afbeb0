/*
 * Checks that share parameters read minute values, convert them to seconds and fill absent values
 * with defaults.
 */
package com.sellarel.driver.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShareParamsTest {

    @Test
    public void minutesBecomeSeconds() {
        // Spaces are trimmed; 1.5 min gives 90 s and 5 gives 300.
        ShareParams p = new ShareParams("1.5, 5 ,10,3,L,B");
        assertEquals(90, p.SHARE_LATE_TO_JOB_SEC);
        assertEquals("90,300,600,180,L,B", p.toString());
    }

    @Test
    public void missingValuesUseDefaults() {
        assertEquals("600,420,900,120,,", new ShareParams().toString());
        assertEquals("120,420,900,120,,", new ShareParams("2").toString());
    }
}
