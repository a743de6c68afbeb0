/*
 * Checks that the test info builder needs an authority only when the test is a DOT test, and that
 * order results parse from their display text.
 */
package com.sellarel.api.obj.questdiagnostics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuestDiagnosticsTestInfoTest {

    @Test(expected = NullPointerException.class)
    public void dotTestNeedsAuthority() {
        QuestDiagnosticsTestInfo.builder().setDotTest(true).setReasonForTestId(QuestDiagnosticsReasonForTestType.OTHER).setUnitCodes(new String[]{"1"}).build();
    }

    @Test
    public void nonDotTestWithoutAuthorityBuilds() {
        QuestDiagnosticsTestInfo info = QuestDiagnosticsTestInfo.builder().setDotTest(false).setReasonForTestId(QuestDiagnosticsReasonForTestType.OTHER).setUnitCodes(new String[]{"1"}).build();
        // The boolean is kept as the one-letter string F.
        assertEquals("F", info.getDotTest());
    }

    @Test
    public void orderResultById() {
        // The id holds a space and mixed case.
        assertEquals(QuestDiagnosticsOrderResultType.NEGATIVE_DILUTE, QuestDiagnosticsOrderResultType.parseId("Negative Dilute"));
    }
}
