/*
 * Maps each result label to an enum constant and back. Every constant carries its display string,
 * a static block indexes all constants by that string once when the class loads, and parseId looks
 * a label up in that index.
 */
package com.sellarel.api.obj.questdiagnostics;

import java.util.HashMap;
import java.util.Map;

public enum QuestDiagnosticsOrderResultType {
    ADULTERATED("Adulterated"),
    CANCELLED("Cancelled"),
    DETECTED("Detected"),
    EXCUSED("Excused"),
    FAILED_RECONFIRM("Failed to Reconfirm"),
    INVALID_RESULT("Invalid Result"),
    NOT_DETECTED("Not Detected"),
    NEGATIVE("Negative"),
    NEGATIVE_DILUTE("Negative Dilute"),
    NEGATIVE_SEE_DETAIL("Negative See Detail"),
    NO_SHOW_EXPIRED("No Show Expired"),
    POSITIVE("Positive"),
    POSITIVE_DILUTE("Positive Dilute"),
    POSITIVE_UNABLE_TO_CONTACT_DONOR("Positive Unable to Contact Donor"),
    POSITIVE_SEE_DETAIL("Positive See Detail"),
    PRESUMPTIVE_POSITIVE("Presumptive Positive"),
    RECONFIRMED("Reconfirmed"),
    DONOR_REFUSED("Donor Refused"),
    REFUSAL_ADULTERATED("Refusal Adulterated"),
    REFUSAL_OTHER("Refusal Other"),
    REFUSAL_SUBSTITUTED("Refusal Substituted"),
    REFUSAL_SHY_BLADDER("Refusal Shy Bladder"),
    REJECTED("Rejected"),
    SEE_DETAIL_REPORT("See Detail Report"),
    SUBSTITUTED("Substituted"),
    DONOR_UNABLE("Donor Unable");

    /**
     * Declared after the constants and before the static block because enum constants are built
     * first, and the block below needs this map to exist already. For the same reason, the
     * constructor cannot add itself here.
     */
    private static Map<String, QuestDiagnosticsOrderResultType> typeById = new HashMap<String, QuestDiagnosticsOrderResultType>();

    private String id;

    static {
        for (QuestDiagnosticsOrderResultType type : QuestDiagnosticsOrderResultType.values()) {
            typeById.put(type.getId(), type);
        }
    }

    QuestDiagnosticsOrderResultType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Matches the label exactly and case-sensitively; "Negative Dilute" yields NEGATIVE_DILUTE,
     * while "negative dilute", an unknown label or null yields null.
     */
    public static QuestDiagnosticsOrderResultType parseId(String id) {
        return typeById.get(id);
    }
}
