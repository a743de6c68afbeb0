/*
 * Lists driver identifier kinds with numeric ids; it has one constant, TLC_LICENSE_NUM, with id 1.
 */
package com.sellarel.api.obj.driverdrugtest;

public enum DrugTestDriverIdType {
    TLC_LICENSE_NUM(1);

    private int id;

    DrugTestDriverIdType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
