/*
 * Holds one pickup_time as a primitive long, so an unset value reads 0, not null.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsScheduling {
    private long pickup_time;

    public long getPickupTime() {
        return pickup_time;
    }

    public void setPickupTime(long pickup_time) {
        this.pickup_time = pickup_time;
    }
}
