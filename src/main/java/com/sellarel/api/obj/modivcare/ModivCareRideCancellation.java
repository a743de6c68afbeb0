/*
 * Identifies a ride to cancel by its id and the transportation provider id; both are plain Strings
 * with no checks, null until set.
 */
package com.sellarel.api.obj.modivcare;

public class ModivCareRideCancellation {

    private String id;
    private String transportationProviderId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransportationProviderId() {
        return transportationProviderId;
    }

    public void setTransportationProviderId(String transportationProviderId) {
        this.transportationProviderId = transportationProviderId;
    }
}
