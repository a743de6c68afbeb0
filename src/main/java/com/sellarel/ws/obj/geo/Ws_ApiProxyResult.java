/*
 * Returns the raw result of a proxied API call as one string, on top of the Ws_Base fields.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ApiProxyResult extends Ws_Base {

    private String apiCallResult;

    public String getApiCallResult() {
        return apiCallResult;
    }

    public void setApiCallResult(String apiCallResult) {
        this.apiCallResult = apiCallResult;
    }
}
