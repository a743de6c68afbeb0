/*
 * Holds four String values for a phone-number profile request, each null until its setter is
 * called. Nothing here checks format or presence.
 */
package com.sellarel.ws.obj.param;

public class Ws_ProfileByPhoneNumberParam {

    private String phoneNumber;
    private String languageCode;
    private String deviceId;
    /**
     * Plain String with no validation; any check on the code happens wherever this object is
     * consumed.
     */
    private String activationCode;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
