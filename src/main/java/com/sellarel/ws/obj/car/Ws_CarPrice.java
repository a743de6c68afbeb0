/*
 * Carries one priced car option: the car type, a headline price, the fare id, waiting minutes and
 * a block-until time. It also holds an itemised breakdown of stops, hourly terms, taxes, fees,
 * tolls, tips, collect amounts and optional fare items. Every value is stored as given. No total
 * or percentage is computed or checked here, so price, totalCarPrice and the sum of the parts can
 * differ unless the producer keeps them aligned.
 */
package com.sellarel.ws.obj.car;

import java.util.Date;
import java.util.List;

public class Ws_CarPrice {

    private String carType;
    /**
     * Kept separately from totalCarPrice; nothing in this class ties the two together.
     */
    private double price;
    private String fareId;
    private int waitingMinutes;
    /**
     * Null when no time has been supplied, as with the no-argument constructor.
     */
    private Date blockedTillDtm;
    private double stopsAmt;
    private double hourlyRate;
    private int hourlyMinBth;
    private double addlAmt;
    /**
     * taxAmt and taxPct are independent fields, so the amount is neither derived from the
     * percentage nor checked against it; taxDesc carries the label text.
     */
    private double taxAmt;
    private String taxDesc;
    private double taxPct;
    /**
     * Same pairing as the tax fields: an amount and a percentage stored side by side with no
     * derivation between them.
     */
    private double nysFundAmt;
    private double nysFundPct;
    private double voucherChargeAmt;
    private double congestionFee;
    private double tollAmt;
    private double fuelChargeAmt;
    private double tipsAmount;
    private double totalCarPrice;
    /**
     * collectAmt and collectDiscountAmt default to 0 when never set, which reads the same as a
     * real zero amount.
     */
    private double collectAmt;
    private double collectDiscountAmt;
    private String alephPriceId;
    private String subjectToConditions;
    private String additionalInfo;
    /**
     * Optional line-item breakdown, null until setFareItems is called, so readers must handle a
     * missing list as well as an empty one.
     */
    private List<Ws_FareItem> fareItems;

    /**
     * Leaves every field at its default, null for references and 0 for numbers, for callers that
     * fill values through setters.
     */
    public Ws_CarPrice() {
    }

    /**
     * Sets only the five headline values; all breakdown amounts stay 0 and fareItems stays null.
     */
    public Ws_CarPrice(String carType, double price, String fareId, int waitingMinutes, Date blockedTillDtm) {
        this.carType = carType;
        this.price = price;
        this.fareId = fareId;
        this.waitingMinutes = waitingMinutes;
        this.blockedTillDtm = blockedTillDtm;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getFareId() {
        return fareId;
    }

    public void setFareId(String fareId) {
        this.fareId = fareId;
    }

    public int getWaitingMinutes() {
        return waitingMinutes;
    }

    public void setWaitingMinutes(int waitingMinutes) {
        this.waitingMinutes = waitingMinutes;
    }

    public Date getBlockedTillDtm() {
        return blockedTillDtm;
    }

    public void setBlockedTillDtm(Date blockedTillDtm) {
        this.blockedTillDtm = blockedTillDtm;
    }

    public double getStopsAmt() {
        return stopsAmt;
    }

    public void setStopsAmt(double stopsAmt) {
        this.stopsAmt = stopsAmt;
    }

    public double getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(double hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public int getHourlyMinBth() {
        return hourlyMinBth;
    }

    public void setHourlyMinBth(int hourlyMinBth) {
        this.hourlyMinBth = hourlyMinBth;
    }

    public double getAddlAmt() {
        return addlAmt;
    }

    public void setAddlAmt(double addlAmt) {
        this.addlAmt = addlAmt;
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public double getTaxPct() {
        return taxPct;
    }

    public void setTaxPct(double taxPct) {
        this.taxPct = taxPct;
    }

    public double getNysFundAmt() {
        return nysFundAmt;
    }

    public void setNysFundAmt(double nysFundAmt) {
        this.nysFundAmt = nysFundAmt;
    }

    public double getNysFundPct() {
        return nysFundPct;
    }

    public void setNysFundPct(double nysFundPct) {
        this.nysFundPct = nysFundPct;
    }

    public double getVoucherChargeAmt() {
        return voucherChargeAmt;
    }

    public void setVoucherChargeAmt(double voucherChargeAmt) {
        this.voucherChargeAmt = voucherChargeAmt;
    }

    public double getCongestionFee() {
        return congestionFee;
    }

    public void setCongestionFee(double congestionFee) {
        this.congestionFee = congestionFee;
    }

    public double getTollAmt() {
        return tollAmt;
    }

    public void setTollAmt(double tollAmt) {
        this.tollAmt = tollAmt;
    }

    public double getFuelChargeAmt() {
        return fuelChargeAmt;
    }

    public void setFuelChargeAmt(double fuelChargeAmt) {
        this.fuelChargeAmt = fuelChargeAmt;
    }

    public double getTipsAmount() {
        return tipsAmount;
    }

    public void setTipsAmount(double tipsAmount) {
        this.tipsAmount = tipsAmount;
    }

    public double getTotalCarPrice() {
        return totalCarPrice;
    }

    public void setTotalCarPrice(double totalCarPrice) {
        this.totalCarPrice = totalCarPrice;
    }

    public double getCollectAmt() {
        return collectAmt;
    }

    public void setCollectAmt(double collectAmt) {
        this.collectAmt = collectAmt;
    }

    public double getCollectDiscountAmt() {
        return collectDiscountAmt;
    }

    public void setCollectDiscountAmt(double collectDiscountAmt) {
        this.collectDiscountAmt = collectDiscountAmt;
    }

    public String getAlephPriceId() {
        return alephPriceId;
    }

    public void setAlephPriceId(String alephPriceId) {
        this.alephPriceId = alephPriceId;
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
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setFareItems(List<Ws_FareItem> fareItems) {
        this.fareItems = fareItems;
    }
}
