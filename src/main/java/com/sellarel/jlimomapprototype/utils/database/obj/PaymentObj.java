/*
 * Holds one payment method: its type, default flag and form-of-payment sequence number, a display
 * string, and optional linked card, profile and parent account data. It is a plain holder; most
 * setters only store their value. setParentAcctDispId is the one setter that derives a second
 * field, the business-card flag. toString returns the display string, so a list of these objects
 * shows the text given to setDisplayStr.
 */
package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * A payment method entry.
 * {@link #id} - id of the item
 * {@link #paymentType} - payment type
 * {@link #isDefault} - is payment type primary
 * {@link #fopSeqNum} - sequence number of the form of payment
 * {@link #displayStr} display string, also returned by {@link #toString()}
 */

public class PaymentObj {

    private long id;
    private String paymentType;
    /**
     * isDefault, isBlockedForFraud, isBusinessCard and requiresCreditCard all start false until a
     * setter changes them.
     */
    private boolean isDefault = false;
    private long fopSeqNum;
    /**
     * Starts as an empty string, so toString on an instance from the no-argument constructor
     * returns "" rather than null; the five-argument constructor may still store null here.
     */
    private String displayStr = "";
    /**
     * Stays null unless setJsonObj is called; no constructor sets it.
     */
    private String jsonObj = null;
    private boolean isBlockedForFraud = false;
    private boolean isBusinessCard = false;
    private boolean requiresCreditCard = false;
    private String parentAcctDispId;
    private Ws_MobileAccount parentAccount;
    private String compId;
    private Ws_CreditCardInfo creditCardInfo = null;
    private Ws_Profile profile;

    public PaymentObj() {
    }

    /**
     * Fills only the five basic fields; card, profile, account and company data are left at their
     * defaults.
     */
    public PaymentObj(long id, String paymentType, boolean isDefault, long fopSeqNum, String displayStr) {
        this.setId(id);
        this.setPaymentType(paymentType);
        this.setDefault(isDefault);
        this.setFopSeqNum(fopSeqNum);
        this.setDisplayStr(displayStr);
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public long getFopSeqNum() {
        return fopSeqNum;
    }

    public void setFopSeqNum(long fopSeqNum) {
        this.fopSeqNum = fopSeqNum;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public void setDisplayStr(String displayStr) {
        this.displayStr = displayStr;
    }

    public String getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(String jsonObj) {
        this.jsonObj = jsonObj;
    }


    @Override
    public String toString() {
        // Whatever displayStr holds, including null if null was set.
        return displayStr;
    }

    public boolean isBlockedForFraud() {
        return isBlockedForFraud;
    }

    public void setBlockedForFraud(boolean blockedForFraud) {
        isBlockedForFraud = blockedForFraud;
    }

    public boolean isBusinessCard() {
        return isBusinessCard;
    }

    public void setBusinessCard(boolean businessCard) {
        isBusinessCard = businessCard;
    }

    public String getParentAcctDispId() {
        return parentAcctDispId;
    }

    public void setParentAcctDispId(String parentAcctDispId) {
        this.parentAcctDispId = parentAcctDispId;
        // Derives the business-card flag from the id, so null gives false, "" gives false and "A1"
        // gives true; a later setBusinessCard call can still override it.
        this.setBusinessCard(this.parentAcctDispId != null && !this.parentAcctDispId.isEmpty());
    }

    /**
     * Stored independently of parentAcctDispId and does not change isBusinessCard.
     */
    public void setParentAccount(Ws_MobileAccount parentAccount) {
        this.parentAccount = parentAccount;
    }

    public Ws_MobileAccount getParentAccount() {
        return parentAccount;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public boolean isRequiresCreditCard() {
        return requiresCreditCard;
    }

    public void setRequiresCreditCard(boolean requiresCreditCard) {
        this.requiresCreditCard = requiresCreditCard;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public Ws_CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(Ws_CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }
}
