/*
 * Middle layer of an inbound message, between FlowRouteInboundMessage and its attributes, matching
 * the data-then-attributes nesting of the JSON.
 */
package com.sellarel.api.obj.telephony.flowroute;

public class FlowRouteInboundMessageData {
    private FlowRouteInboundMessageAttributes attributes;

    public FlowRouteInboundMessageAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(FlowRouteInboundMessageAttributes attributes) {
        this.attributes = attributes;
    }
}
