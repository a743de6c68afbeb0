package com.sellarel.api.obj.telephony.flowroute;

/**
 * <pre>
 * // 'to' format is '+1##########'
 * var postData = {
 *   "data": {
 *     "attributes": {
 *       "body": "test",
 *       "from": "+15555550100",
 *       "to": "+15555550101"
 *     },
 *     "type": "message"
 *   }
 * };
 * </pre>
 */
public class FlowRouteRequest {
    private FlowRouteRequestData data;

    /**
     * The no-argument constructor lets a deserializer create the object before setting data.
     */
    public FlowRouteRequest() { }

    /**
     * Goes through setData, so any logic added to the setter also applies here.
     */
    public FlowRouteRequest(FlowRouteRequestData data) {
        setData(data);
    }

    public FlowRouteRequestData getData() {
        return data;
    }

    public void setData(FlowRouteRequestData data) {
        this.data = data;
    }
}
