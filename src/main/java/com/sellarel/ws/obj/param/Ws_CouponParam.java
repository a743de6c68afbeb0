/*
 * Gathers a coupon code with two phone number strings, an email, a custId and a Ws_JobObj. No
 * constructors are declared, so only the implicit no-argument one exists and every field starts
 * null.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.job.Ws_JobObj;

public class Ws_CouponParam {

    private String couponCode;
    private String androidPhoneNumber;
    private String phoneNumber;
    private String email;
    /**
     * Kept as a String here, so an unset value is null, not 0 as in the parameter classes that use
     * int.
     */
    private String custId;
    private Ws_JobObj ws_JobObj;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getAndroidPhoneNumber() {
        return androidPhoneNumber;
    }

    public void setAndroidPhoneNumber(String androidPhoneNumber) {
        this.androidPhoneNumber = androidPhoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * The accessor names keep the ws_ prefix of the field, so JavaBeans introspection exposes the
     * property as ws_JobObj.
     */
    public Ws_JobObj getWs_JobObj() {
        return ws_JobObj;
    }

    public void setWs_JobObj(Ws_JobObj ws_JobObj) {
        this.ws_JobObj = ws_JobObj;
    }
}
