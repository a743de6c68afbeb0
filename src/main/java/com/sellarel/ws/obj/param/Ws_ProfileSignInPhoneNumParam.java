/*
 * Carries phone number, activation code and device id, plus an optional master-profile customer
 * id. The class only stores values and runs no checks.
 */
package com.sellarel.ws.obj.param;

public class Ws_ProfileSignInPhoneNumParam {

    private String phoneNumber;
    private String activationCode;
    private String deviceId;
    /**
     * Boxed Integer, so null marks absence separately from 0. The three-argument constructor
     * leaves it null.
     */
    private Integer masterProfileCustId;

    public Ws_ProfileSignInPhoneNumParam() {
    }

    /**
     * Sets the three String fields in this order: phone number, activation code, device id.
     * Because all three are Strings, swapped arguments still compile.
     */
    public Ws_ProfileSignInPhoneNumParam(String phoneNumber, String activationCode, String deviceId) {
        this.phoneNumber = phoneNumber;
        this.activationCode = activationCode;
        this.deviceId = deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }
}
