/*
 * Checks that a VOICE notify method cannot be built without a voice, and that result and method
 * types are looked up by numeric id.
 */
package com.sellarel.api.obj.jobnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JobNotifyTest {

    @Test(expected = NullPointerException.class)
    public void voiceMethodNeedsVoice() {
        JobNotifyMethod.builder().setType(JobNotifyMethodType.VOICE).build();
    }

    @Test
    public void typesById() {
        assertEquals(JobNotifyResultType.NO_ANSWER, JobNotifyResultType.getValue(2));
        assertEquals(JobNotifyMethodType.VOICE, JobNotifyMethodType.getValue(1));
        // An unknown id gives null, not an exception.
        assertNull(JobNotifyMethodType.getValue(9));
    }
}
