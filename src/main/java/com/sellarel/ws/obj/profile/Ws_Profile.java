/*
 * Holds a customer profile: id, names, phone, email, username and password, company and language
 * codes, status flags, a default gratuity percentage, an optional master profile id, an account
 * display name and verification code, and a list of linked profiles of the same type. The three
 * constructors set nothing, only custId, or custId with the first and last name. Every accessor
 * reads or writes its field directly. Ws_ValidateAcctByEmailDomainParam and
 * Ws_ProfileSignInGoogleResult each carry one of these.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_Profile extends Ws_Base {

    /**
     * A primitive int, so a profile built with the no-argument constructor has custId 0 until it
     * is set.
     */
    private int custId;
    private String nameFirst;
    private String nameLast;
    private String phoneNumber;
    private String email;
    private String username;
    /**
     * Kept as plain text and returned as it is by getPassword. The hasPassword flag is set on its
     * own and is never derived from this field.
     */
    private String password;
    private String compId;
    private String lngCode;
    private boolean active;
    private boolean phoneNumberActive;
    /**
     * A boxed Boolean with three states: null, true or false. Unboxing it into a boolean throws
     * NullPointerException when it is null.
     */
    private Boolean emailVerified;
    private boolean hasPassword;
    private boolean chargeAgree;
    /**
     * A double with no range check, reading 0.0 when unset; this class does not fix its scale.
     */
    private double defaultGratuityPct;
    /**
     * A boxed Integer, so null here is distinct from 0, unlike custId.
     */
    private Integer masterProfileCustId;
    private boolean checkIfProfileAlreadyExist;
    private String acctDispName;
    private String acctVrfctCd;
    /**
     * Each linked entry is a full Ws_Profile with its own linkedProfiles, so code that walks these
     * recursively goes as deep as the data does.
     */
    private List<Ws_Profile> linkedProfiles;

    public Ws_Profile() {
    }

    public Ws_Profile(int custId) {
        this.custId = custId;
    }

    /**
     * Sets only the id and the two names. Every other field keeps its default: null, false or 0.
     */
    public Ws_Profile(int custId, String nameFirst, String nameLast) {
        this.custId = custId;
        this.nameFirst = nameFirst;
        this.nameLast = nameLast;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public void setNameFirst(String nameFirst) {
        this.nameFirst = nameFirst;
    }

    public String getNameLast() {
        return nameLast;
    }

    public void setNameLast(String nameLast) {
        this.nameLast = nameLast;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPhoneNumberActive() {
        return phoneNumberActive;
    }

    public void setPhoneNumberActive(boolean phoneNumberActive) {
        this.phoneNumberActive = phoneNumberActive;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isChargeAgree() {
        return chargeAgree;
    }

    public void setChargeAgree(boolean chargeAgree) {
        this.chargeAgree = chargeAgree;
    }

    public double getDefaultGratuityPct() {
        return defaultGratuityPct;
    }

    public void setDefaultGratuityPct(double defaultGratuityPct) {
        this.defaultGratuityPct = defaultGratuityPct;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }

    public boolean isCheckIfProfileAlreadyExist() {
        return checkIfProfileAlreadyExist;
    }

    public void setCheckIfProfileAlreadyExist(boolean checkIfProfileAlreadyExist) {
        this.checkIfProfileAlreadyExist = checkIfProfileAlreadyExist;
    }

    public String getAcctDispName() {
        return acctDispName;
    }

    public void setAcctDispName(String acctDispName) {
        this.acctDispName = acctDispName;
    }

    public String getAcctVrfctCd() {
        return acctVrfctCd;
    }

    public void setAcctVrfctCd(String acctVrfctCd) {
        this.acctVrfctCd = acctVrfctCd;
    }

    public List<Ws_Profile> getLinkedProfiles() {
        return linkedProfiles;
    }

    public void setLinkedProfiles(List<Ws_Profile> linkedProfiles) {
        this.linkedProfiles = linkedProfiles;
    }
}
