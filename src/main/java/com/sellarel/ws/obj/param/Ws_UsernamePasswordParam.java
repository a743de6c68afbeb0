/*
 * Carries credentials and related sign-up data: a profile, a username, a password with its
 * confirmation, a device id, a language code, an optional master-profile customer id and a resend
 * flag. It stores these values only; no comparison or validation happens in this class.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_UsernamePasswordParam {

    private Ws_Profile profile;
    private String username;
    private String password;
    /**
     * Held apart from password; nothing here checks that the two match, so that check belongs to
     * the code that reads them.
     */
    private String confPassword;
    private String deviceId;
    private String lngCode;
    /**
     * Integer, so null is possible and separate from 0.
     */
    private Integer masterProfileCustId;
    /**
     * Defaults to false.
     */
    private boolean resendCode;

    public Ws_UsernamePasswordParam() {
    }

    /**
     * Fills the first five fields; lngCode and masterProfileCustId stay null and resendCode stays
     * false.
     */
    public Ws_UsernamePasswordParam(Ws_Profile profile, String username, String password, String confPassword, String deviceId) {
        this.profile = profile;
        this.username = username;
        this.password = password;
        this.confPassword = confPassword;
        this.deviceId = deviceId;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }

    public boolean isResendCode() {
        return resendCode;
    }

    public void setResendCode(boolean resendCode) {
        this.resendCode = resendCode;
    }
}
