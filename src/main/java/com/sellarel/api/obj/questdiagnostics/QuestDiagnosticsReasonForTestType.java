/*
 * Reason-for-test codes with fixed numeric ids that skip values (4, and 7 to 22);
 * Builder.setReasonForTestId stores getId() into the request.
 */
package com.sellarel.api.obj.questdiagnostics;

public enum QuestDiagnosticsReasonForTestType {
    PRE_EMPLOYMENT(1),
    POST_ACCIDENT(2),
    RANDOM(3),
    REASONABLE_SUSP_CAUSE(5),
    RETURN_TO_DUTY(6),
    FOLLOW_UP(23),
    OTHER(99);

    private int id;

    QuestDiagnosticsReasonForTestType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
