/*
 * Lists the two webhook response statuses, each with a string ID equal to its constant name.
 */
package com.sellarel.api.obj.modivcare.webhook;

public enum ModivCareWebhookResponseStatusType {

    APPROVED("APPROVED"),
    DENIED("DENIED");

    private String id;

    ModivCareWebhookResponseStatusType(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Linear, case-sensitive match on the ID; an unknown or null input returns null, so
     * parseId("approved") gives null.
     */
    public static ModivCareWebhookResponseStatusType parseId(String id) {
        for (ModivCareWebhookResponseStatusType type : values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }
}
