/*
 * One labelled line of a fare breakdown: a Ws_FareName, a free-text description, an amount and an
 * optional percentage.
 */
package com.sellarel.ws.obj.car;

public class Ws_FareItem {

    private Ws_FareName name;
    private String description;
    private double amount;
    /**
     * Boxed so it can be null when the item has no percentage, unlike amount, which defaults to 0.
     */
    private Double percent;

    public Ws_FareName getName() {
        return name;
    }

    public void setName(Ws_FareName name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }
}
