/*
 * Groups a customer id, a client id, name, phone, company id and device id into one value object.
 * It has only the implicit no-argument constructor, so every field starts at its default and is
 * filled through setters.
 */
package com.sellarel.ws.obj.param;

public class Ws_ProfileByAccountParam {

    /**
     * Primitive int, so an unset value reads as 0. The six String fields read as null instead.
     */
    private int custId;
    private String clientId;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    /**
     * Kept as a String here, while custId is an int; callers must not assume the two ids share a
     * type.
     */
    private String compId;
    private String deviceId;

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
