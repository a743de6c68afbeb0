/*
 * Holds one order status record whose fields mirror the JSON keys shown below; it only carries
 * data, with plain getters and setters and no checks or conversion.
 */
package com.sellarel.api.obj.questdiagnostics;

/**
 * {
 *   "clientReferenceId": "string",
 *   "referenceTestId": "string",
 *   "questOrderId": 0,
 *   "orderStatusDateTime": "2016-03-18T20:08:02.419Z",
 *   "orderStatusId": "string"
 * }
 */
public class QuestDiagnosticsOrderStatus {
    private String clientReferenceId;
    /**
     * Kept as the raw timestamp string, so it is neither parsed nor validated.
     */
    private String orderStatusDateTime;
    /**
     * A plain string rather than QuestDiagnosticsOrderStatusType, so any value received is stored
     * as is.
     */
    private String orderStatusId;
    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int questOrderId;
    private String referenceTestId;

    public String getClientReferenceId() {
        return clientReferenceId;
    }

    public void setClientReferenceId(String clientReferenceId) {
        this.clientReferenceId = clientReferenceId;
    }

    public String getReferenceTestId() {
        return referenceTestId;
    }

    public void setReferenceTestId(String referenceTestId) {
        this.referenceTestId = referenceTestId;
    }

    public int getQuestOrderId() {
        return questOrderId;
    }

    public void setQuestOrderId(int questOrderId) {
        this.questOrderId = questOrderId;
    }

    public String getOrderStatusDateTime() {
        return orderStatusDateTime;
    }

    public void setOrderStatusDateTime(String orderStatusDateTime) {
        this.orderStatusDateTime = orderStatusDateTime;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }
}
