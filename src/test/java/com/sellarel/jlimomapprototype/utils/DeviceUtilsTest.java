/*
 * Tests the values DeviceUtils keeps per device for the application context. The device id is
 * created on the first call, returned unchanged on later calls, differs from the getMqttClientId
 * value and can be overwritten. The time prolongation was last asked is recorded separately for
 * each reservation.
 */
package com.sellarel.jlimomapprototype.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsCreatedOnceAndCanBeReplaced() {
        String id = DeviceUtils.getDeviceId(context);
        assertNotNull(id);
        assertEquals(id, DeviceUtils.getDeviceId(context));
        assertNotEquals(id, DeviceUtils.getMqttClientId(context));

        DeviceUtils.setDeviceId(context, "migrated-device");
        assertEquals("migrated-device", DeviceUtils.getDeviceId(context));
    }

    @Test
    public void prolongationTimeIsRecordedPerReservationAndCleared() {
        long before = System.currentTimeMillis();
        // The first call for reservation 10 returns 0 and records the current time, so the next
        // call returns a time no earlier than before; reservation 11 stays at 0. Passing true
        // returns the stored time and clears it.
        assertEquals(0, DeviceUtils.getTimeOfLastProlongationAsked(context, 10, false));
        long asked = DeviceUtils.getTimeOfLastProlongationAsked(context, 10, false);
        assertTrue(asked >= before);
        assertEquals(0, DeviceUtils.getTimeOfLastProlongationAsked(context, 11, false));

        assertEquals(asked, DeviceUtils.getTimeOfLastProlongationAsked(context, 10, true));
        assertEquals(0, DeviceUtils.getTimeOfLastProlongationAsked(context, 10, false));
    }
}
