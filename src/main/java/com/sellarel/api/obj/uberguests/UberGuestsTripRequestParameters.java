package com.sellarel.api.obj.uberguests;

/**
 * Plain holder with no builder or validation; unlike UberGuestsTripEstimateParameters, nothing
 * checks that a start or end is set.
 */
public class UberGuestsTripRequestParameters {
    private String sender_display_name;     // Custom sender name.
    /**
     * Boxed Doubles, so an unset coordinate stays null instead of 0.0, which is a real location.
     */
    private Double start_latitude;          // The latitude component of a start location.
    private Double start_longitude;         // The longitude component of a start location.
    /**
     * Coordinates and addresses are set independently; nothing here checks that they describe the
     * same place.
     */
    private String start_address;           // The address of the start location.
    private Double end_latitude;            // The latitude component of an end location.
    private Double end_longitude;           // The longitude component of an end location.
    private String end_address;             // The address of the end location.
    private String product_id;
    /**
     * Set independently of product_id; nothing here checks that this fare id belongs to the same
     * product.
     */
    private String fare_id;                 // Current upfront fare estimate id.
    private String expense_memo;
    /**
     * Stored by reference, so later changes to the given object show up here.
     */
    private UberGuestsScheduling scheduling; // Scheduling parameters to schedule a ride.
    private UberGuestsGuest guest;          // Guest object.
    private String note_for_driver;         // Note shown to the driver.

    public UberGuestsGuest getGuest() {
        return guest;
    }

    /**
     * The guest is stored as given, not copied, and may be null.
     */
    public void setGuest(UberGuestsGuest guest) {
        this.guest = guest;
    }

    public Double getStartLatitude() {
        return start_latitude;
    }

    public void setStartLatitude(Double start_latitude) {
        this.start_latitude = start_latitude;
    }

    public Double getStartLongitude() {
        return start_longitude;
    }

    public void setStartLongitude(Double start_longitude) {
        this.start_longitude = start_longitude;
    }

    public String getStartAddress() {
        return start_address;
    }

    public void setStartAddress(String start_address) {
        this.start_address = start_address;
    }

    public Double getEndLatitude() {
        return end_latitude;
    }

    public void setEndLatitude(Double end_latitude) {
        this.end_latitude = end_latitude;
    }

    public Double getEndLongitude() {
        return end_longitude;
    }

    public void setEndLongitude(Double end_longitude) {
        this.end_longitude = end_longitude;
    }

    public String getEndAddress() {
        return end_address;
    }

    public void setEndAddress(String end_address) {
        this.end_address = end_address;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    public String getFareId() {
        return fare_id;
    }

    public void setFareId(String fare_id) {
        this.fare_id = fare_id;
    }

    public String getExpenseMemo() {
        return expense_memo;
    }

    public void setExpenseMemo(String expense_memo) {
        this.expense_memo = expense_memo;
    }

    public String getSenderDisplayName() {
        return sender_display_name;
    }

    public void setSenderDisplayName(String sender_display_name) {
        this.sender_display_name = sender_display_name;
    }

    public UberGuestsScheduling getScheduling() {
        return scheduling;
    }

    public void setScheduling(UberGuestsScheduling scheduling) {
        this.scheduling = scheduling;
    }

    public String getNoteForDriver() {
        return note_for_driver;
    }

    public void setNoteForDriver(String note_for_driver) {
        this.note_for_driver = note_for_driver;
    }
}
