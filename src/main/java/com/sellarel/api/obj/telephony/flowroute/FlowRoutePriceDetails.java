/*
 * Holds the price breakdown of a sent message: base rate, charged cost and surcharge as doubles,
 * and the segment count as an int.
 */
package com.sellarel.api.obj.telephony.flowroute;

public class FlowRoutePriceDetails {
    /**
     * Fields use snake_case while accessors use camelCase, so a binder working on fields and one
     * working on bean properties see different names.
     */
    private double base_rate;
    private double charged_cost;
    private int segment_count;
    private double surcharge;

    public double getBaseRate() {
        return base_rate;
    }

    public void setBaseRate(double base_rate) {
        this.base_rate = base_rate;
    }

    public double getChargedCost() {
        return charged_cost;
    }

    public void setChargedCost(double charged_cost) {
        this.charged_cost = charged_cost;
    }

    public int getSegmentCount() {
        return segment_count;
    }

    public void setSegmentCount(int segment_count) {
        this.segment_count = segment_count;
    }

    public double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }
}
