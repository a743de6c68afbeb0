/*
 * Holds per-company drug test settings: a test site radius, a maximum site ETA and a list of
 * training entries, with defaults set by the constructor.
 */
package com.sellarel.api.obj.driverdrugtest;

import java.util.ArrayList;
import java.util.List;

public class DrugTestCompanySettings {

    private double testSiteRadius;

    private int testSiteMaxEta;

    private List<DrugTestTrainingInfo> training;

    public DrugTestCompanySettings() {
        // Defaults are radius 5 and max ETA 25; their units are not recorded here.
        this.testSiteRadius = 5;
        this.testSiteMaxEta = 25;
        // Starts as an empty list, so getTraining returns null only after setTraining(null).
        this.training = new ArrayList<>();
    }


    public double getTestSiteRadius() {
        return testSiteRadius;
    }

    public void setTestSiteRadius(double testSiteRadius) {
        this.testSiteRadius = testSiteRadius;
    }

    public int getTestSiteMaxEta() {
        return testSiteMaxEta;
    }

    public void setTestSiteMaxEta(int testSiteMaxEta) {
        this.testSiteMaxEta = testSiteMaxEta;
    }

    public List<DrugTestTrainingInfo> getTraining() {
        return training;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show through getTraining.
     */
    public void setTraining(List<DrugTestTrainingInfo> training) {
        this.training = training;
    }
}
