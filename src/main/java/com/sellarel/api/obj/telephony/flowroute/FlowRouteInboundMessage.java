package com.sellarel.api.obj.telephony.flowroute;

/**
 * POJO representation of the JSON of an inbound FlowRoute SMS
 */
public class FlowRouteInboundMessage {
    /**
     * Only the data wrapper is modelled. Any other top-level JSON keys are not represented.
     */
    private FlowRouteInboundMessageData data;

    public FlowRouteInboundMessageData getData() {
        return data;
    }

    public void setData(FlowRouteInboundMessageData data) {
        this.data = data;
    }
}
