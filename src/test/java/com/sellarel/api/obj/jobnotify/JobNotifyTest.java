package com.sellarel.api.obj.jobnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.Instant;

import org.junit.Test;

public class JobNotifyTest {

    private static JobNotifyMethod voiceMethod() {
        return JobNotifyMethod.builder().setType(JobNotifyMethodType.VOICE).setVoice(JobNotifyVoice.builder().setPhoneNum("5550100").build()).build();
    }

    @Test
    public void notifyTakesTypeIds() {
        JobNotify n = JobNotify.newBuilder().setJobId(7).setType(JobNotifyType.JOB_CANCEL).setMethod(voiceMethod()).setExpireTime(Instant.EPOCH).build();
        assertEquals(Integer.valueOf(JobNotifyType.JOB_CANCEL.getId()), n.getTypeId());
        assertEquals(Integer.valueOf(1), n.getMethod().getTypeId());
    }

    @Test(expected = NullPointerException.class)
    public void notifyNeedsExpireTime() {
        JobNotify.newBuilder().setJobId(7).setType(JobNotifyType.JOB_CANCEL).setMethod(voiceMethod()).build();
    }

    @Test(expected = NullPointerException.class)
    public void voiceMethodNeedsVoice() {
        JobNotifyMethod.builder().setType(JobNotifyMethodType.VOICE).build();
    }

    @Test
    public void resultTakesTypeIds() {
        JobNotifyResult r = JobNotifyResult.builder().setJobId(7).setNotifyType(JobNotifyType.JOB_CANCEL).setResultType(JobNotifyResultType.EXPIRED).setMethod(voiceMethod()).build();
        assertEquals(Integer.valueOf(4), r.getResultTypeId());
    }

    @Test
    public void typesById() {
        assertEquals(JobNotifyResultType.NO_ANSWER, JobNotifyResultType.getValue(2));
        assertEquals(JobNotifyMethodType.VOICE, JobNotifyMethodType.getValue(1));
        assertNull(JobNotifyMethodType.getValue(9));
    }
}
