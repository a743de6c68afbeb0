/*
 * Holds the data of a send-SMS reply: the message id and its price details, the latter stored in a
 * snake_case field behind camelCase accessors.
 */
package com.sellarel.api.obj.telephony.flowroute;

public class FlowRouteSendSmsResponseData {
    private String id;
    private FlowRoutePriceDetails price_details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FlowRoutePriceDetails getPriceDetails() {
        return price_details;
    }

    public void setPriceDetails(FlowRoutePriceDetails price_details) {
        this.price_details = price_details;
    }
}
