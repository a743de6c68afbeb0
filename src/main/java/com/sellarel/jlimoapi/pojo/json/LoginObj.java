/*
 * Holds the fields of a login result: a user token and login name, account and profile lists,
 * profile variables, login type options, server and error messages, and several flags. Each getter
 * and setter reads or writes one field directly, with no checks or copying, so a list passed in
 * stays shared with the caller. Every field starts null until a setter runs.
 */
package com.sellarel.jlimoapi.pojo.json;

import java.util.List;

public class LoginObj {
    /**
     * Untyped lists, so elements must be cast by whoever reads them; any of these lists may be
     * null rather than empty.
     */
    private List<Object> loginTypeOptional;
    private List<Object> loginTypeDefault;
    private String userToken;
    private String login;
    private Object profileVars;
    private List<Object> acctList;
    /**
     * Boxed Boolean rather than boolean, so this and the other flags can be null, and unboxing a
     * null one in a condition throws NullPointerException.
     */
    private Boolean result;
    private String errorMsg;
    /**
     * Kept apart from errorMsg, so the two messages can be set independently.
     */
    private String serverMessage;
    private Boolean accountHasPassword;
    private Boolean showEmployeeIds;
    private List<Object> profileList;

    public List<Object> getLoginTypeOptional() {
        return loginTypeOptional;
    }

    public void setLoginTypeOptional(List<Object> loginTypeOptional) {
        this.loginTypeOptional = loginTypeOptional;
    }


    public List<Object> getLoginTypeDefault() {
        return loginTypeDefault;
    }

    public void setLoginTypeDefault(List<Object> loginTypeDefault) {
        this.loginTypeDefault = loginTypeDefault;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Object getProfileVars() {
        return profileVars;
    }

    public void setProfileVars(Object profileVars) {
        this.profileVars = profileVars;
    }

    public List<Object> getAcctList() {
        return acctList;
    }

    public void setAcctList(List<Object> acctList) {
        this.acctList = acctList;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public Boolean getAccountHasPassword() {
        return accountHasPassword;
    }

    public void setAccountHasPassword(Boolean accountHasPassword) {
        this.accountHasPassword = accountHasPassword;
    }

    public Boolean getShowEmployeeIds() {
        return showEmployeeIds;
    }

    public void setShowEmployeeIds(Boolean showEmployeeIds) {
        this.showEmployeeIds = showEmployeeIds;
    }

    public List<Object> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<Object> profileList) {
        this.profileList = profileList;
    }


}
