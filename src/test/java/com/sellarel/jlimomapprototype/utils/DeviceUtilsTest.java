package com.sellarel.jlimomapprototype.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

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
    public void customerAndLanguageAreKept() {
        assertEquals(-1, DeviceUtils.getCurrentCustId(context));
        assertNull(DeviceUtils.getCurrentLangCode(context));

        DeviceUtils.setCurrentCustId(context, 4711);
        DeviceUtils.setCurrentLangCode(context, "FR");
        assertEquals(4711, DeviceUtils.getCurrentCustId(context));
        assertEquals("FR", DeviceUtils.getCurrentLangCode(context));
    }

    @Test
    public void flagsStartOffAndAreKept() {
        assertFalse(DeviceUtils.isDebugModeOn(context));
        assertFalse(DeviceUtils.isWriteLogToFile(context));
        assertTrue(DeviceUtils.isFirstRun(context));

        DeviceUtils.setDebugMode(context, true);
        DeviceUtils.setFirstRunOff(context);
        assertTrue(DeviceUtils.isDebugModeOn(context));
        assertFalse(DeviceUtils.isFirstRun(context));

        DeviceUtils.setDebugMode(context, false);
        assertFalse(DeviceUtils.isDebugModeOn(context));
    }

    @Test
    public void accountIsKeptUntilReplacedByAnEmptyOne() {
        assertFalse(DeviceUtils.getAccount(context).isValid());

        PaymentUtils.AccountHolder holder = new PaymentUtils.AccountHolder();
        holder.accountId = "ACME-01";
        holder.password = "pw";
        DeviceUtils.setAccount(context, holder);
        PaymentUtils.AccountHolder saved = DeviceUtils.getAccount(context);
        assertTrue(saved.isValid());
        assertEquals("ACME-01", saved.accountId);
        assertEquals("pw", saved.password);

        DeviceUtils.setAccount(context, new PaymentUtils.AccountHolder());
        assertFalse(DeviceUtils.getAccount(context).isValid());
    }

    @Test
    public void prolongationTimeIsRecordedPerReservationAndCleared() {
        long before = System.currentTimeMillis();
        assertEquals(0, DeviceUtils.getTimeOfLastProlongationAsked(context, 10, false));
        long asked = DeviceUtils.getTimeOfLastProlongationAsked(context, 10, false);
        assertTrue(asked >= before);
        assertEquals(0, DeviceUtils.getTimeOfLastProlongationAsked(context, 11, false));

        assertEquals(asked, DeviceUtils.getTimeOfLastProlongationAsked(context, 10, true));
        assertEquals(0, DeviceUtils.getTimeOfLastProlongationAsked(context, 10, false));
    }

    @Test
    public void stringFromBundleFallsBackToDefault() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "About");
        assertEquals("About", DeviceUtils.getStringFromBundle(bundle, "TITLE", ""));
        assertEquals("", DeviceUtils.getStringFromBundle(bundle, "URL", ""));
        assertEquals("", DeviceUtils.getStringFromBundle(null, "URL", ""));
    }
}
