/*
 * Bundles a driver's drug test state: the driver id, separate DrugTestStatus records for the
 * pre-employment and random tests, the date a random test was requested, a background check order
 * date and a profile codes string. All fields start null and are set only through plain accessors.
 */
package com.sellarel.api.obj.driverdrugtest;

import java.util.Date;

public class DrugTestDriverStatus {

    private DrugTestDriverId driverId;
    /**
     * Each test kind has its own status object; either can be null when there is no record for it.
     */
    private DrugTestStatus preEmploymentTestStatus;
    private DrugTestStatus randomTestStatus;
    /**
     * java.util.Date is mutable and stored by reference, so changing a returned Date changes the
     * value held here.
     */
    private Date randomTestRequestedDate;
    private Date backgroundCheckOrderDate;
    /**
     * A single String; any list format inside it is not parsed here.
     */
    private String profileCodes;

    public DrugTestDriverId getDriverId() {
        return driverId;
    }

    public void setDriverId(DrugTestDriverId driverId) {
        this.driverId = driverId;
    }

    public DrugTestStatus getPreEmploymentTestStatus() {
        return preEmploymentTestStatus;
    }

    public void setPreEmploymentTestStatus(DrugTestStatus preEmploymentTestStatus) {
        this.preEmploymentTestStatus = preEmploymentTestStatus;
    }

    public DrugTestStatus getRandomTestStatus() {
        return randomTestStatus;
    }

    public void setRandomTestStatus(DrugTestStatus randomTestStatus) {
        this.randomTestStatus = randomTestStatus;
    }

    public Date getRandomTestRequestedDate() {
        return randomTestRequestedDate;
    }

    public void setRandomTestRequestedDate(Date randomTestRequestedDate) {
        this.randomTestRequestedDate = randomTestRequestedDate;
    }

    public Date getBackgroundCheckOrderDate() {
        return backgroundCheckOrderDate;
    }

    public void setBackgroundCheckOrderDate(Date backgroundCheckOrderDate) {
        this.backgroundCheckOrderDate = backgroundCheckOrderDate;
    }

    public String getProfileCodes() {
        return profileCodes;
    }

    public void setProfileCodes(String profileCodes) {
        this.profileCodes = profileCodes;
    }

}
