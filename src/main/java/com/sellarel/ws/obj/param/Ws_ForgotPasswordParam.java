/*
 * Holds a language code, a restoreInfo string and a restoreType chosen from the nested RestorType
 * enum.
 */
package com.sellarel.ws.obj.param;

public class Ws_ForgotPasswordParam {

    private String lngCode;
    private String restoreInfo;
    /**
     * Null until setRestoreType runs, since the class declares no constructor that sets it.
     */
    private RestorType restoreType;

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }

    public String getRestoreInfo() {
        return restoreInfo;
    }

    public void setRestoreInfo(String restoreInfo) {
        this.restoreInfo = restoreInfo;
    }

    public RestorType getRestoreType() {
        return restoreType;
    }

    public void setRestoreType(RestorType restoreType) {
        this.restoreType = restoreType;
    }

    /**
     * Three constants, one for each restore mode that restoreType can hold.
     */
    public static enum RestorType {
        BY_USERNAME,
        BY_EMAIL,
        BY_PHONE_NUMBER
    }
}
