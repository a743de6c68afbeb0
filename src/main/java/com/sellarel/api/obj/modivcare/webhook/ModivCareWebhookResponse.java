/*
 * Holds a webhook reply as two plain strings, a status and a reason, with no validation; nothing
 * restricts the status to the values of ModivCareWebhookResponseStatusType.
 */
package com.sellarel.api.obj.modivcare.webhook;

@SuppressWarnings("unused")
public class ModivCareWebhookResponse {

    // properties //

    private String Status;

    private String Reason;

    // getters & setters //

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
