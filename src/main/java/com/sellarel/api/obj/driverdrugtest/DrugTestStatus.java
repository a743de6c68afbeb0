/*
 * Tracks one drug test order: the vendor, order ids and date, the result with its date, and the
 * latest order status with its date. Fields fall into order, result and status groups. All are
 * nullable and set only through accessors, so a new instance holds no data.
 */
package com.sellarel.api.obj.driverdrugtest;

import java.util.Date;

public class DrugTestStatus {

    /**
     * Integer vendor id; DrugTestVendorType.getId supplies known values, 1 or 2, but nothing here
     * restricts it.
     */
    private Integer vendorId;

    private String orderId;
    /**
     * All Date fields are mutable objects stored and returned by reference, not copied.
     */
    private Date orderDate;
    private String referenceTestId;
    private String clientReferenceId;

    private Date resultDate;
    private String resultId;
    /**
     * Boolean rather than boolean, so null stays distinct from true and false; testing a null
     * value in an if throws NullPointerException on unboxing.
     */
    private Boolean testNegative;

    private String orderStatusId;
    private Date orderStatusDate;

    /**
     * Kept as a String; if it holds a DrugTestCompletionOption constant name, such as "NotGoing",
     * valueOf converts it, and valueOf throws IllegalArgumentException for any other text.
     */
    private String drugTestCompletionOption;


    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getReferenceTestId() {
        return referenceTestId;
    }

    public void setReferenceTestId(String referenceTestId) {
        this.referenceTestId = referenceTestId;
    }

    public String getClientReferenceId() {
        return clientReferenceId;
    }

    public void setClientReferenceId(String clientReferenceId) {
        this.clientReferenceId = clientReferenceId;
    }

    public Date getResultDate() {
        return resultDate;
    }

    public void setResultDate(Date resultDate) {
        this.resultDate = resultDate;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public Boolean getTestNegative() {
        return testNegative;
    }

    public void setTestNegative(Boolean testNegative) {
        this.testNegative = testNegative;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public Date getOrderStatusDate() {
        return orderStatusDate;
    }

    public void setOrderStatusDate(Date orderStatusDate) {
        this.orderStatusDate = orderStatusDate;
    }

    public String getDrugTestCompletionOption() {
        return drugTestCompletionOption;
    }

    public void setDrugTestCompletionOption(String drugTestCompletionOption) {
        this.drugTestCompletionOption = drugTestCompletionOption;
    }

}
