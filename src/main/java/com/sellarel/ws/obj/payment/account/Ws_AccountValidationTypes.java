/*
 * Extends Ws_Base with a list of validation kinds, account and company ids, a boolean flag and a
 * list of Ws_MobileAccount entries. The nested AccountValidationType enum gives the values the
 * first list may hold.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AccountValidationTypes extends Ws_Base {

    /**
     * May contain duplicates or be null, since the setter stores whatever list it is given.
     */
    private List<AccountValidationType> accountValidationTypes;
    private String acctId;
    private String compId;
    /**
     * Defaults to false.
     */
    private boolean passwordNA;
    private List<Ws_MobileAccount> listOfAcounts;

    public List<AccountValidationType> getAccountValidationTypes() {
        return accountValidationTypes;
    }

    public void setAccountValidationTypes(List<AccountValidationType> accountValidationTypes) {
        this.accountValidationTypes = accountValidationTypes;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public boolean isPasswordNA() {
        return passwordNA;
    }

    public void setPasswordNA(boolean passwordNA) {
        this.passwordNA = passwordNA;
    }

    public List<Ws_MobileAccount> getListOfAcounts() {
        return listOfAcounts;
    }

    public void setListOfAcounts(List<Ws_MobileAccount> listOfAcounts) {
        this.listOfAcounts = listOfAcounts;
    }

    /**
     * Four constants, with ordinals 0 to 3 in the order listed. Reordering them changes ordinal()
     * and any data that depends on it.
     */
    public static enum AccountValidationType {
        PASSWORD,
        EMAIL_DOMAIN,
        EMPLOYEE,
        EMPLOYEE_ID;
    }

    public static enum EmployeeValidationType {
    }
}
