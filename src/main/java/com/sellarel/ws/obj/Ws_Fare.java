/*
 * Breaks a price into its charges (base fare, stops, tolls, tax, gratuity, fees, discounts and
 * others), with an optional list of itemised Ws_FareItem lines. It does not extend Ws_Base, so it
 * carries no error fields of its own. Every amount is a primitive double that reads 0.0 until set.
 * Only getSubTotal and getTotal compute anything: each returns its stored value unless that is
 * zero, and then derives one from totalCarPrice. No setter checks signs or keeps the parts
 * consistent with the subtotal or total.
 */
package com.sellarel.ws.obj;

import com.sellarel.ws.obj.car.Ws_FareItem;
import java.util.List;

public class Ws_Fare {

    /**
     * Set by the one-argument constructor; all other charges then stay at 0.0.
     */
    private double baseFare;
    private double stopsAmount;
    private double miscAmount;
    private double taxAmount;
    /**
     * Percentage and amount are stored separately; setting one does not update the other.
     */
    private double taxPct;
    private String taxDescription;
    private double nysFundAmount;
    private double nysFundPct;
    private double voucherChargeAmount;
    private double congestionFee;
    private double tollsAmount;
    private double fuelChargeAmt;
    private double gratuityAmount;
    /**
     * Like taxPct, this percentage is independent of gratuityAmount, and only gratuityAmount
     * enters the fallback in getTotal.
     */
    private double gratuityPercent;
    private double couponAmount;
    private double discountAmount;
    private double parkingAmount;
    private double waitAmount;
    private double meetGreetAmount;
    private double ccProcessingFeeAmount;
    /**
     * Stored apart from ccProcessingFeeAmount; neither setter updates the other.
     */
    private double ccProcessingFeePct;
    private double collectDiscountAmt;
    private double collectedAmount;
    /**
     * A stored 0.0 means not set; see getSubTotal.
     */
    private double subTotal;
    /**
     * A stored 0.0 also means not set here; see getTotal.
     */
    private double total;
    /**
     * Feeds both fallbacks, so changing it also changes the reported subtotal and total whenever
     * their stored values are zero.
     */
    private double totalCarPrice;
    private String subjectToConditions;
    private String additionalInfo;
    private List<Ws_FareItem> fareItems;

    public Ws_Fare() {
    }

    public Ws_Fare(double baseFare) {
        this.baseFare = baseFare;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(double baseFare) {
        this.baseFare = baseFare;
    }

    public double getStopsAmount() {
        return stopsAmount;
    }

    public void setStopsAmount(double stopsAmount) {
        this.stopsAmount = stopsAmount;
    }

    public double getMiscAmount() {
        return miscAmount;
    }

    public void setMiscAmount(double miscAmount) {
        this.miscAmount = miscAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTaxPct() {
        return taxPct;
    }

    public void setTaxPct(double taxPct) {
        this.taxPct = taxPct;
    }

    public String getTaxDescription() {
        return taxDescription;
    }

    public void setTaxDescription(String taxDescription) {
        this.taxDescription = taxDescription;
    }

    public double getNysFundAmount() {
        return nysFundAmount;
    }

    public void setNysFundAmount(double nysFundAmount) {
        this.nysFundAmount = nysFundAmount;
    }

    public double getNysFundPct() {
        return nysFundPct;
    }

    public void setNysFundPct(double nysFundPct) {
        this.nysFundPct = nysFundPct;
    }

    public double getVoucherChargeAmount() {
        return voucherChargeAmount;
    }

    public void setVoucherChargeAmount(double voucherChargeAmount) {
        this.voucherChargeAmount = voucherChargeAmount;
    }

    public double getCongestionFee() {
        return congestionFee;
    }

    public void setCongestionFee(double congestionFee) {
        this.congestionFee = congestionFee;
    }

    public double getTollsAmount() {
        return tollsAmount;
    }

    public void setTollsAmount(double tollsAmount) {
        this.tollsAmount = tollsAmount;
    }

    public double getFuelChargeAmt() {
        return fuelChargeAmt;
    }

    public void setFuelChargeAmt(double fuelChargeAmt) {
        this.fuelChargeAmt = fuelChargeAmt;
    }

    public double getGratuityAmount() {
        return gratuityAmount;
    }

    public void setGratuityAmount(double gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public double getGratuityPercent() {
        return gratuityPercent;
    }

    public void setGratuityPercent(double gratuityPercent) {
        this.gratuityPercent = gratuityPercent;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getParkingAmount() {
        return parkingAmount;
    }

    public void setParkingAmount(double parkingAmount) {
        this.parkingAmount = parkingAmount;
    }

    public double getWaitAmount() {
        return waitAmount;
    }

    public void setWaitAmount(double waitAmount) {
        this.waitAmount = waitAmount;
    }

    public double getMeetGreetAmount() {
        return meetGreetAmount;
    }

    public void setMeetGreetAmount(double meetGreetAmount) {
        this.meetGreetAmount = meetGreetAmount;
    }

    public double getCcProcessingFeeAmount() {
        return ccProcessingFeeAmount;
    }

    public void setCcProcessingFeeAmount(double ccProcessingFeeAmount) {
        this.ccProcessingFeeAmount = ccProcessingFeeAmount;
    }

    public double getCcProcessingFeePct() {
        return ccProcessingFeePct;
    }

    public void setCcProcessingFeePct(double ccProcessingFeePct) {
        this.ccProcessingFeePct = ccProcessingFeePct;
    }

    public double getCollectDiscountAmt() {
        return collectDiscountAmt;
    }

    public void setCollectDiscountAmt(double collectDiscountAmt) {
        this.collectDiscountAmt = collectDiscountAmt;
    }

    public double getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(double collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    // a quote (ReservationUtils.carPrice2Fare) sets only the car price: its subtotal is that price before tax
    public double getSubTotal() {
        // A non-zero stored subtotal wins, and exactly 0.0 counts as missing. Example:
        // totalCarPrice 100.00, taxAmount 8.00 and no subtotal give 92.00; after
        // setSubTotal(95.00) the getter returns 95.00 whatever the other fields hold.
        return subTotal == 0 ? totalCarPrice - taxAmount : subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    // and its total is that price with the gratuity
    public double getTotal() {
        // Uses the same zero test. Example: totalCarPrice 100.00, gratuityAmount 15.00 and no
        // total give 115.00. No tax is added here, while getSubTotal subtracts it, so both
        // fallbacks treat totalCarPrice as including tax.
        return total == 0 ? totalCarPrice + gratuityAmount : total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotalCarPrice() {
        return totalCarPrice;
    }

    public void setTotalCarPrice(double totalCarPrice) {
        this.totalCarPrice = totalCarPrice;
    }

    public String getSubjectToConditions() {
        return subjectToConditions;
    }

    public void setSubjectToConditions(String subjectToConditions) {
        this.subjectToConditions = subjectToConditions;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public List<Ws_FareItem> getFareItems() {
        return fareItems;
    }

    /**
     * Stores the caller's list itself; the field is null by default, and no getter here sums its
     * items.
     */
    public void setFareItems(List<Ws_FareItem> fareItems) {
        this.fareItems = fareItems;
    }
}
