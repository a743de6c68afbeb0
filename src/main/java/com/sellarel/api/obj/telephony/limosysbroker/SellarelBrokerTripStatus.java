/*
 * Fixed trip states, each carrying an integer id from 0 (PENDING) to 6 (REFUSED) in declaration
 * order, read back through getId.
 */
package com.sellarel.api.obj.telephony.limosysbroker;

public enum SellarelBrokerTripStatus {

    PENDING(0),
    STARTED(1),
    ARRIVED(2),
    IN_PROGRESS(3),
    COMPLETED(4),
    NO_SHOW(5),
    REFUSED(6);

    private int id;

    SellarelBrokerTripStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
