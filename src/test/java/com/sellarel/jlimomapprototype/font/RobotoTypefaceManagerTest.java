/*
 * Checks that RobotoTypefaceManager falls back to system typefaces when its font files are absent.
 * The test asks for several typefaces by a single code or by three codes, checks that each
 * fallback has the matching style, and checks that two ways of asking for the same face return the
 * very same cached object.
 */
package com.sellarel.jlimomapprototype.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used, so the app's own application class does not start up for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobotoTypefaceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void missingFontFilesFallBackToTheSystemTypefaceWithTheSameStyle() {
        assertEquals(Typeface.NORMAL, RobotoTypefaceManager.obtainTypeface(context, 4).getStyle());   // regular
        assertEquals(Typeface.BOLD, RobotoTypefaceManager.obtainTypeface(context, 6).getStyle());     // medium
        assertEquals(Typeface.BOLD_ITALIC, RobotoTypefaceManager.obtainTypeface(context, 9).getStyle()); // bold italic
        // The three-argument form is asked for only an italic style, and the fallback has to carry
        // ITALIC.
        assertEquals(Typeface.ITALIC, RobotoTypefaceManager.obtainTypeface(context, 0, 0, 1).getStyle());
        // assertSame demands the same instance, so the single-code and three-code requests have to
        // land on one cached typeface.
        assertSame(RobotoTypefaceManager.obtainTypeface(context, 6), RobotoTypefaceManager.obtainTypeface(context, 0, 3, 0));
    }
}
