/*
 * Carries a coupon code with its amount, percentage, description and verification text, plus the
 * phone and email details sent with it, and inherits the error fields from Ws_Base.
 */
package com.sellarel.ws.obj;

public class Ws_Coupon extends Ws_Base {

    private String couponCd;
    /**
     * Amount and percentage are separate primitives that read 0.0 when unset; no method here
     * combines them or picks one over the other.
     */
    private double couponAmt;
    private double couponPct;
    private String couponDesc;
    /**
     * Plain text stored as given; no method here reads or checks it.
     */
    private String couponVerification;
    /**
     * Kept separate from phoneNumber; neither setter fills the other field.
     */
    private String androidPhoneNumber;
    private String phoneNumber;
    private String email;

    public String getCouponCd() {
        return couponCd;
    }

    public void setCouponCd(String couponCd) {
        this.couponCd = couponCd;
    }

    public double getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(double couponAmt) {
        this.couponAmt = couponAmt;
    }

    public double getCouponPct() {
        return couponPct;
    }

    public void setCouponPct(double couponPct) {
        this.couponPct = couponPct;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponVerification() {
        return couponVerification;
    }

    public void setCouponVerification(String couponVerification) {
        this.couponVerification = couponVerification;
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
}
