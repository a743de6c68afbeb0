/*
 * Two vendor constants whose getId values, 1 and 2, fit the Integer vendorId field of
 * DrugTestStatus.
 */
package com.sellarel.api.obj.driverdrugtest;

public enum DrugTestVendorType {
    QUEST_DIAGNOSTICS(1),
    QUEST_DIAGNOSTICS_UAT(2);

    private int id;

    DrugTestVendorType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
