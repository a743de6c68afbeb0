/*
 * Names the two kinds of drug test, pre-employment and random, with no data attached.
 */
package com.sellarel.api.obj.driverdrugtest;

public enum DrugTestReasonType {
    PRE_EMPLOYMENT,
    RANDOM;

}
