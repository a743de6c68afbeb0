/*
 * Holds the result of a phone number lookup: carrier identity, SMS and MMS gateway addresses, line
 * type flag, validity status and where the data came from. It is a plain holder with getters and
 * setters and no checks, so string fields keep whatever format they were given.
 */
package com.sellarel.api.obj.telephony;

public class PhoneCarrierInfo {
    /**
     * A primitive int, so a record with no carrier set reads 0.
     */
    private int carrier_id;
    private String carrier_name;
    /**
     * Stored separately from number; neither is derived from the other.
     */
    private String formattedNumber;
    private String mms_address; //	Multimedia Messaging Service address.
    private String number; //The phone number, in xxx-xxx-xxxx format.
    private String sms_address;
    private Source source;  //	Where the info came from: cached, third-party lookup, or an error.
    private String status; //"valid", "invalid", or "unknown".
    private String wless; //"Y" or "N".


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getWless() {
        return wless;
    }

    public void setWless(String wless) {
        this.wless = wless;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }

    public int getCarrier_id() {
        return carrier_id;
    }

    public void setCarrier_id(int carrier_id) {
        this.carrier_id = carrier_id;
    }


    public String getSms_address() {
        return sms_address;
    }

    public void setSms_address(String sms_address) {
        this.sms_address = sms_address;
    }

    public String getMms_address() {
        return mms_address;
    }

    public void setMms_address(String mms_address) {
        this.mms_address = mms_address;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public void setFormattedNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    /**
     * Nested, so callers refer to it as PhoneCarrierInfo.Source; the field has no default, so an
     * unset source is null.
     */
    public static enum Source { CACHED, THIRDPARTY, ERROR; }
}
