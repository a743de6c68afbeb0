/*
 * Describes one profile candidate for verification: names, email, phone number, a VIP number, a
 * sub-account display id, the last login time, and the list of ways it may be verified. Unlike the
 * result classes that carry it in lists, it does not extend Ws_Base.
 */
package com.sellarel.ws.obj.profile;

import java.util.Date;
import java.util.List;

public class Ws_ProfileVerificationObj {

    private String firstName;
    private String lastName;
    private String email;
    private String phoneNum;
    private String vipNum;
    private String subAcctDisplayId;
    /**
     * getLastLogin returns the stored Date itself, and Date is mutable, so a caller that changes
     * it changes this object.
     */
    private Date lastLogin;
    private List<VerificationType> verificationTypes;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getVipNum() {
        return vipNum;
    }

    public void setVipNum(String vipNum) {
        this.vipNum = vipNum;
    }

    public String getSubAcctDisplayId() {
        return subAcctDisplayId;
    }

    public void setSubAcctDisplayId(String subAcctDisplayId) {
        this.subAcctDisplayId = subAcctDisplayId;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public List<VerificationType> getVerificationTypes() {
        return verificationTypes;
    }

    public void setVerificationTypes(List<VerificationType> verificationTypes) {
        this.verificationTypes = verificationTypes;
    }

    /**
     * There are two verification routes, EMAIL and PHONE_NUMBER. A profile's list can hold any
     * subset of them, and an empty list gives no route.
     */
    public static enum VerificationType {
        EMAIL,
        PHONE_NUMBER;
    }
}
