/*
 * Wraps a profile lookup result as a nullable Boolean flag, untyped profile variables and an error
 * message, all null until set.
 */
package com.sellarel.jlimoapi.pojo.json;

public class UserProfileObj {

    /**
     * Boxed, so a check like if (getResult()) throws when the field was never set.
     */
    private Boolean result;
    private Object profileVars;
    private String errorMsg;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Object getProfileVars() {
        return profileVars;
    }

    public void setProfileVars(Object profileVars) {
        this.profileVars = profileVars;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }




}
