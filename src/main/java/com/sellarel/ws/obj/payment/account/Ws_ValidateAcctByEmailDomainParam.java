/*
 * Bundles a device id, a whole Ws_Profile, an account display id and a make-default flag as the
 * input for validating an account by email domain.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ValidateAcctByEmailDomainParam {

    private String deviceId;
    /**
     * Stored by reference, so later changes to the Ws_Profile that was passed in show up here too.
     */
    private Ws_Profile profile;
    private String acctDispId;
    /**
     * Reads false after the no-argument constructor until it is set.
     */
    private boolean makeDefault;

    public Ws_ValidateAcctByEmailDomainParam() {
    }

    public Ws_ValidateAcctByEmailDomainParam(String deviceId, Ws_Profile profile, String acctDispId, boolean makeDefault) {
        this.deviceId = deviceId;
        this.profile = profile;
        this.acctDispId = acctDispId;
        this.makeDefault = makeDefault;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public boolean isMakeDefault() {
        return makeDefault;
    }

    public void setMakeDefault(boolean makeDefault) {
        this.makeDefault = makeDefault;
    }
}
