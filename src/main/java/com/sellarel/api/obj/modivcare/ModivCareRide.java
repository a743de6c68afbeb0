/*
 * Mutable holder for one ride: ids, schedule strings, billing figures, service level, comments,
 * the rider, pickup and dropoff locations, nested passenger and property objects, and a webhook
 * URL. Every field starts null and no setter checks or converts its input, so dates and times stay
 * as whatever strings were set. Boxed Boolean and Double fields can be null as well as a value,
 * and unboxing a null one throws NullPointerException.
 */
package com.sellarel.api.obj.modivcare;

public class ModivCareRide {

    private String id;
    private String referenceId;
    /**
     * The array is stored and returned as is, so a change made through it by one holder shows up
     * for every other.
     */
    private String[] linkedRideIds;
    private String transportationProviderId;
    /**
     * Date and time are plain Strings; no format is enforced here, so parsing is left to whoever
     * reads them.
     */
    private String scheduledDate;
    private String appointmentTime;
    private ModivCareAdditionalPassengers additionalPassengers;
    /**
     * Boxed Boolean: null is a third state apart from false, and auto-unboxing a null throws.
     */
    private Boolean willCall;
    /**
     * Billable figures are Doubles, so fractional amounts and miles are kept, with binary
     * floating-point rounding; both are null until set.
     */
    private Double billableAmount;
    private Double billableMiles;
    /**
     * Like linkedRideIds, this array is shared by reference with whoever set or reads it.
     */
    private String[] assistanceNeeds;
    private Boolean billingRequired;
    /**
     * The three level-of-service strings are independent; setting one neither fills nor checks the
     * others.
     */
    private String levelOfService;
    private String levelOfServiceDescription;
    private String levelOfServiceGroup;
    /**
     * unableToSign and signatureRequired are separate flags; nothing here keeps them consistent
     * with each other.
     */
    private Boolean unableToSign;
    private Boolean signatureRequired;
    private String tripComments;
    /**
     * Nested objects are kept by reference, so edits made to them after setting also show through
     * this ride.
     */
    private ModivCareAdditionalProperties additionalProperties;
    private ModivCareRider rider;
    /**
     * Pickup and dropoff use the same location type and are held by reference, not copied.
     */
    private ModivCareLocation pickup;
    private ModivCareLocation dropoff;
    /**
     * Stored as a String only; the URL is neither parsed nor checked.
     */
    private String webhookURL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String[] getLinkedRideIds() {
        return linkedRideIds;
    }

    public void setLinkedRideIds(String[] linkedRideIds) {
        this.linkedRideIds = linkedRideIds;
    }

    public String getTransportationProviderId() {
        return transportationProviderId;
    }

    public void setTransportationProviderId(String transportationProviderId) {
        this.transportationProviderId = transportationProviderId;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public ModivCareAdditionalPassengers getAdditionalPassengers() {
        return additionalPassengers;
    }

    public void setAdditionalPassengers(ModivCareAdditionalPassengers additionalPassengers) {
        this.additionalPassengers = additionalPassengers;
    }

    public Boolean getWillCall() {
        return willCall;
    }

    public void setWillCall(Boolean willCall) {
        this.willCall = willCall;
    }

    public Double getBillableAmount() {
        return billableAmount;
    }

    public void setBillableAmount(Double billableAmount) {
        this.billableAmount = billableAmount;
    }

    public Double getBillableMiles() {
        return billableMiles;
    }

    public void setBillableMiles(Double billableMiles) {
        this.billableMiles = billableMiles;
    }

    public String[] getAssistanceNeeds() {
        return assistanceNeeds;
    }

    public void setAssistanceNeeds(String[] assistanceNeeds) {
        this.assistanceNeeds = assistanceNeeds;
    }

    public Boolean getBillingRequired() {
        return billingRequired;
    }

    public void setBillingRequired(Boolean billingRequired) {
        this.billingRequired = billingRequired;
    }

    public String getLevelOfService() {
        return levelOfService;
    }

    public void setLevelOfService(String levelOfService) {
        this.levelOfService = levelOfService;
    }

    public String getLevelOfServiceDescription() {
        return levelOfServiceDescription;
    }

    public void setLevelOfServiceDescription(String levelOfServiceDescription) {
        this.levelOfServiceDescription = levelOfServiceDescription;
    }

    public String getLevelOfServiceGroup() {
        return levelOfServiceGroup;
    }

    public void setLevelOfServiceGroup(String levelOfServiceGroup) {
        this.levelOfServiceGroup = levelOfServiceGroup;
    }

    public Boolean getUnableToSign() {
        return unableToSign;
    }

    public void setUnableToSign(Boolean unableToSign) {
        this.unableToSign = unableToSign;
    }

    public Boolean getSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(Boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public String getTripComments() {
        return tripComments;
    }

    public void setTripComments(String tripComments) {
        this.tripComments = tripComments;
    }

    public ModivCareAdditionalProperties getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(ModivCareAdditionalProperties additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public ModivCareRider getRider() {
        return rider;
    }

    public void setRider(ModivCareRider rider) {
        this.rider = rider;
    }

    public ModivCareLocation getPickup() {
        return pickup;
    }

    public void setPickup(ModivCareLocation pickup) {
        this.pickup = pickup;
    }

    public ModivCareLocation getDropoff() {
        return dropoff;
    }

    public void setDropoff(ModivCareLocation dropoff) {
        this.dropoff = dropoff;
    }

    public String getWebhookURL() {
        return webhookURL;
    }

    public void setWebhookURL(String webhookURL) {
        this.webhookURL = webhookURL;
    }

}
