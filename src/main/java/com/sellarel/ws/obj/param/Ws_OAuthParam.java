/*
 * Carries an OAuthProviderType with a token string, a device id, a compId, an int custId and an
 * optional masterProfileCustId. Only the implicit no-argument constructor exists, so every value
 * comes in through the setters.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.OAuthProviderType;

public class Ws_OAuthParam {

    private OAuthProviderType provider;
    private String token;
    private String deviceId;
    private String compId;
    /**
     * A primitive int, so it reads 0 when unset. masterProfileCustId below is an Integer and reads
     * null instead.
     */
    private int custId;
    private Integer masterProfileCustId;

    public OAuthProviderType getProvider() {
        return provider;
    }

    public void setProvider(OAuthProviderType provider) {
        this.provider = provider;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }
}
