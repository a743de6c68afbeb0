/*
 * Holds one profile entry for the navigation drawer: a customer id and name set at construction,
 * plus an account name and employee id.
 */
package com.sellarel.jlimomapprototype.fragment.navigationdrawer.model;

public class ProfileListItem {

    private int custId;
    private String custName;
    private String accountName;
    private String employeeId;

    /**
     * Only id and name are taken here; accountName and employeeId stay null until their setters
     * are called.
     */
    public ProfileListItem(int custId, String custName) {
        this.custId = custId;
        this.custName = custName;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
