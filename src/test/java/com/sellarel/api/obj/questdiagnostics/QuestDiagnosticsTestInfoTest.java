package com.sellarel.api.obj.questdiagnostics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuestDiagnosticsTestInfoTest {

    @Test
    public void builderEncodesFlagsAndUnitCodes() {
        QuestDiagnosticsTestInfo info = QuestDiagnosticsTestInfo.builder().setDotTest(true).setTestingAuthority(QuestDiagnosticsTestingAuthorityType.FTA)
                .setReasonForTestId(QuestDiagnosticsReasonForTestType.RANDOM).setObservedRequested(false).setUnitCodes(new String[]{"35105N", "65060N"}).build();
        assertEquals("T", info.getDotTest());
        assertEquals("FTA", info.getTestingAuthority());
        assertEquals(Integer.valueOf(3), info.getReasonForTestId());
        assertEquals("N", info.getObservedRequested());
        assertEquals("65060N", info.getScreenings().getUnitCodes()[1].getUnitCode());
    }

    @Test(expected = NullPointerException.class)
    public void dotTestNeedsAuthority() {
        QuestDiagnosticsTestInfo.builder().setDotTest(true).setReasonForTestId(QuestDiagnosticsReasonForTestType.OTHER).setUnitCodes(new String[]{"1"}).build();
    }

    @Test
    public void nonDotTestWithoutAuthorityBuilds() {
        QuestDiagnosticsTestInfo info = QuestDiagnosticsTestInfo.builder().setDotTest(false).setReasonForTestId(QuestDiagnosticsReasonForTestType.OTHER).setUnitCodes(new String[]{"1"}).build();
        assertEquals("F", info.getDotTest());
    }

    @Test
    public void orderResultById() {
        assertEquals(QuestDiagnosticsOrderResultType.NEGATIVE_DILUTE, QuestDiagnosticsOrderResultType.parseId("Negative Dilute"));
    }
}
