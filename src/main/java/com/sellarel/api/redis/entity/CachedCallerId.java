/*
 * Ties a phone number string to a customer id and a systemComp string. The customer id is a boxed
 * Integer, so it stays null until set. Unboxing it before a value is set throws
 * NullPointerException.
 */
package com.sellarel.api.redis.entity;

public class CachedCallerId {
    private String phoneNum;
    private Integer custId;
    private String systemComp;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Integer getCustId() {
        return custId;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

    public String getSystemComp() {
        return systemComp;
    }

    public void setSystemComp(String systemComp) {
        this.systemComp = systemComp;
    }
}
