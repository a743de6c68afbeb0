/*
 * Carries the lookup values for a campaign request: a systemComp and compId pair, a driverBlngId,
 * and vehicle and driver details such as vin, year, make, model, license plate number and driver
 * license number. It is a plain holder with no checks, so any field may be null when read.
 */
package com.sellarel.api.obj.campaign;

public class CampaignReq {

    private String systemComp;
    /**
     * Long rather than long, so an unset id reads as null instead of 0.
     */
    private Long driverBlngId;

    private String vin;
    private String diamond;
    /**
     * Nullable Integer year; nothing here limits its range.
     */
    private Integer year;
    private String make;
    private String model;
    private String driverLicenseNum;
    private String licensePlateNum;
    /**
     * compId is a String here, matching the String systemComp and compId pair held by
     * CompFilterObj.
     */
    private String compId;

    public String getSystemComp() {
        return systemComp;
    }

    public void setSystemComp(String systemComp) {
        this.systemComp = systemComp;
    }

    public Long getDriverBlngId() {
        return driverBlngId;
    }

    public void setDriverBlngId(Long driverBlngId) {
        this.driverBlngId = driverBlngId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDriverLicenseNum() {
        return driverLicenseNum;
    }

    public void setDriverLicenseNum(String driverLicenseNum) {
        this.driverLicenseNum = driverLicenseNum;
    }

    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    public void setLicensePlateNum(String licensePlateNum) {
        this.licensePlateNum = licensePlateNum;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

}
