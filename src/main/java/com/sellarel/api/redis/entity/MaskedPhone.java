/*
 * Holds a single phone number string through a plain getter and setter.
 */
package com.sellarel.api.redis.entity;

public class MaskedPhone {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
