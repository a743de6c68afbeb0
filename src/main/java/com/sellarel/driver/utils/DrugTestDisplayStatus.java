package com.sellarel.driver.utils;

/**
 * DrugTestDisplayStatus: OPT_OUT, NONE, ENROLLED, IN_PROGRESS, PENDING, REMOVED, NOT_AVAILABLE
 */
public enum DrugTestDisplayStatus {

    OPT_OUT("Opted Out"),
    NONE("None"),
    ENROLLED("Enrolled"),
    IN_PROGRESS("Test in Progress"),
    PENDING("Pending"),
    REMOVED("Removed"),
    NOT_AVAILABLE(""); // for limo without drug test product

    /**
     * Public and final, so a status's label is fixed once the constant is built.
     */
    final public String text;

    private DrugTestDisplayStatus(String text) {
        this.text = text;
    }
}
