/*
 * Carries a phone number, a language code and a device id for a sign-in request. All three start
 * null.
 */
package com.sellarel.ws.obj.param;

public class Ws_ReqProfileSignInByPhoneNumParam {

    private String phoneNumber;
    private String lngCode;
    private String deviceId;

    public Ws_ReqProfileSignInByPhoneNumParam() {
    }

    /**
     * Sets only the phone number; lngCode and deviceId remain null until set.
     */
    public Ws_ReqProfileSignInByPhoneNumParam(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
