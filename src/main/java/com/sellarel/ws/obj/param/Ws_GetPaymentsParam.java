/*
 * Describes which payments to fetch: a device id, a set of customer ids and two boolean flags.
 */
package com.sellarel.ws.obj.param;

import java.util.Set;

public class Ws_GetPaymentsParam {

    private String deviceId;
    /**
     * Being a Set, it holds each custId at most once. The set is kept by reference, not copied,
     * and is null with the empty constructor.
     */
    private Set<Integer> custIds;
    /**
     * defaultOnly and includeBlocked are primitives, and both default to false with the empty
     * constructor.
     */
    private boolean defaultOnly;
    private boolean includeBlocked;

    public Ws_GetPaymentsParam() {
    }

    public Ws_GetPaymentsParam(String deviceId, Set<Integer> custIds, boolean defaultOnly, boolean includeBlocked) {
        this.deviceId = deviceId;
        this.custIds = custIds;
        this.defaultOnly = defaultOnly;
        this.includeBlocked = includeBlocked;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Set<Integer> getCustIds() {
        return custIds;
    }

    public void setCustIds(Set<Integer> custIds) {
        this.custIds = custIds;
    }

    public boolean isDefaultOnly() {
        return defaultOnly;
    }

    public void setDefaultOnly(boolean defaultOnly) {
        this.defaultOnly = defaultOnly;
    }

    public boolean isIncludeBlocked() {
        return includeBlocked;
    }

    public void setIncludeBlocked(boolean includeBlocked) {
        this.includeBlocked = includeBlocked;
    }
}
