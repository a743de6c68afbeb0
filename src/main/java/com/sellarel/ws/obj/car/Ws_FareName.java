/*
 * Lists the charge items a fare can be broken into, from base fare through tolls, tax and fees.
 * Each constant carries a readable label that getName returns.
 */
package com.sellarel.ws.obj.car;

public enum Ws_FareName {
    VOUCHER_CHARGE("Voucher charge"),
    BASE_FARE("Base fare"),
    STOPS_AMT("Stops amount"),
    CONGESTION_FEE ("Congestion fee"),
            
    TOLL_AMT("Tolls"),
    FUEL_CHARGE("Fuel charge"),
    GRATUITY("Gratuity"),
    MISC("Misc"),

    WAIT_AMOUNT("Waiting amount"),
    MEET_GREET_AMOUNT("Meet/greet"),
    DISCOUNT_AMOUNT("Discount"),
    PARKING_AMOUNT("Parking"),
    COUPON("Coupon"),
    
    /**
     * Sales tax
     */
    TAX("Sales tax"),
    
    NYS_FUND("NYS Fund"),
    
    /**
     * Credit card processing
     */
    CC_PROCESSING("CC Processing fee"),
    
    OTHER("other"); 
    
    /**
     * Set once per constant by the constructor, but not final, so setName can replace it.
     */
    private  String name;
    private Ws_FareName(String nameIn) {
        this.name = nameIn;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the label on the one shared constant, so every later getName call for it, anywhere
     * in the program, returns the new text.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    
}
