/*
 * Generic wrapper that stores one payload of type T under the data field.
 */
package com.sellarel.api.obj.telephony.flowroute;

public class FlowRouteResponse<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
