/*
 * Declares an empty public class, with no fields or behavior here.
 */
package com.sellarel.api.obj.driverdrugtest;

public class DrugTestTrainingInfo {
}
