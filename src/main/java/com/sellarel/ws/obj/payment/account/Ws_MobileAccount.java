/*
 * Describes one account offered to the mobile client: display id and name, company id and full
 * company name, employee id, its Ws_AcctReq items, restricted car classes, accessible misc
 * charges, two numeric limits and a set of boolean account flags. Every accessor reads or writes
 * its field directly, with no checks or copying. The one Gson annotation ties the default flag to
 * a JSON key that Java cannot use as a field name.
 */
package com.sellarel.ws.obj.payment.account;

import com.google.gson.annotations.SerializedName;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import java.util.List;

public class Ws_MobileAccount extends Ws_Base {

    private String accountDispId;
    private String acctName;
    private String compId;
    private String fullCompanyName;
    private String employeeId;
    /**
     * Each element is a separate Ws_AcctReq; cloning one with Ws_AcctReq.clone still shares its
     * options list with the original.
     */
    private List<Ws_AcctReq> reqs;
    private List<String> restrictedCarClasses;
    /**
     * Holds the Ws_MiscChargeLkupItem entries as given; it is null until set.
     */
    private List<Ws_MiscChargeLkupItem> accessMiscCharge;
    /**
     * These are primitive ints, so when never set they read 0, the same as an explicit zero.
     */
    private int maxPcas;
    private int maxCompanions;
    /**
     * Each flag is an independent boolean. Nothing in this class stops more than one type flag
     * from being true at once, or all of them from being false.
     */
    private boolean chargeAccount;
    private boolean ccAccount;
    private boolean cashAccount;
    private boolean cvAccount;
    private boolean pvAccount;
    private boolean ccInCar;
    /**
     * default is a reserved word in Java, so the field is named defaultAccount, and Gson reads and
     * writes it under the JSON key default. isDefault and setDefault keep the short name for
     * callers.
     */
    @SerializedName("default")
    private boolean defaultAccount;

    public String getAccountDispId() {
        return accountDispId;
    }

    public void setAccountDispId(String accountDispId) {
        this.accountDispId = accountDispId;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getFullCompanyName() {
        return fullCompanyName;
    }

    public void setFullCompanyName(String fullCompanyName) {
        this.fullCompanyName = fullCompanyName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public List<Ws_AcctReq> getReqs() {
        return reqs;
    }

    public void setReqs(List<Ws_AcctReq> reqs) {
        this.reqs = reqs;
    }

    public List<String> getRestrictedCarClasses() {
        return restrictedCarClasses;
    }

    public void setRestrictedCarClasses(List<String> restrictedCarClasses) {
        this.restrictedCarClasses = restrictedCarClasses;
    }

    public List<Ws_MiscChargeLkupItem> getAccessMiscCharge() {
        return accessMiscCharge;
    }

    public void setAccessMiscCharge(List<Ws_MiscChargeLkupItem> accessMiscCharge) {
        this.accessMiscCharge = accessMiscCharge;
    }

    public int getMaxPcas() {
        return maxPcas;
    }

    public void setMaxPcas(int maxPcas) {
        this.maxPcas = maxPcas;
    }

    public int getMaxCompanions() {
        return maxCompanions;
    }

    public void setMaxCompanions(int maxCompanions) {
        this.maxCompanions = maxCompanions;
    }

    public boolean isChargeAccount() {
        return chargeAccount;
    }

    public void setChargeAccount(boolean chargeAccount) {
        this.chargeAccount = chargeAccount;
    }

    public boolean isCcAccount() {
        return ccAccount;
    }

    public void setCcAccount(boolean ccAccount) {
        this.ccAccount = ccAccount;
    }

    public boolean isCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(boolean cashAccount) {
        this.cashAccount = cashAccount;
    }

    public boolean isCvAccount() {
        return cvAccount;
    }

    public void setCvAccount(boolean cvAccount) {
        this.cvAccount = cvAccount;
    }

    public boolean isPvAccount() {
        return pvAccount;
    }

    public void setPvAccount(boolean pvAccount) {
        this.pvAccount = pvAccount;
    }

    public boolean isCcInCar() {
        return ccInCar;
    }

    public void setCcInCar(boolean ccInCar) {
        this.ccInCar = ccInCar;
    }

    public boolean isDefault() {
        return defaultAccount;
    }

    public void setDefault(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }
}
