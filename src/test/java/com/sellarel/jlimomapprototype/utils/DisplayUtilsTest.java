package com.sellarel.jlimomapprototype.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplayUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void convertsDpWithTheScreenDensity() {
        assertEquals(100f, DisplayUtils.dp2pixel(context, 50), 0.01f);
        assertEquals(71, DisplayUtils.dp2pixelInt(context, 35.4f));
        Point size = DisplayUtils.getDisplaySize(context);
        assertEquals(720, size.x);
        assertEquals(1280, size.y);
        assertFalse(DisplayUtils.isTablet(context));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensAreTablets() {
        assertTrue(DisplayUtils.isTablet(context));
    }
}
