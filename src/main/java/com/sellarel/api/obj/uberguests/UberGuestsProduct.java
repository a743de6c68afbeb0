package com.sellarel.api.obj.uberguests;

public class UberGuestsProduct {
    /**
     * The only constructor, and there are no setters, so fields are filled reflectively.
     */
    public UberGuestsProduct() {}

    private String product_id;          // The unique ID of this product.

    /**
     * Primitive int, so an absent id reads as 0.
     */
    private int vehicle_view_id;

    private String display_name;        // The display name of this product.

    private String description;         // A description of this product.

    private String short_description;   // A short description of this product.

    private String product_group;

    private String parent_product_type_id;

    private String image;               // Image URL of this product.

    private String background_image;

    /**
     * The primitive booleans below read as false when absent, so a missing flag means the feature
     * is off.
     */
    private boolean scheduling_enabled; // Whether this product supports scheduling or not.

    private boolean upfront_fare_enabled;

    private boolean shared;             // Whether this product is a shared / carpool option.

    /**
     * Reads as 0 when absent, so 0 does not mean the product has no seats.
     */
    private int capacity;

    public String getProductId() {
        return product_id;
    }

    public int getVehicleViewId() {
        return vehicle_view_id;
    }

    public String getDisplayName() {
        return display_name;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return short_description;
    }

    public String getProductGroup() {
        return product_group;
    }

    public String getParentProductTypeId() {
        return parent_product_type_id;
    }

    public String getImage() {
        return image;
    }

    public String getBackgroundImage() {
        return background_image;
    }

    public boolean isSchedulingEnabled() {
        return scheduling_enabled;
    }

    public boolean isUpfrontFareEnabled() {
        return upfront_fare_enabled;
    }

    public boolean isShared() {
        return shared;
    }

    public int getCapacity() {
        return capacity;
    }

}
