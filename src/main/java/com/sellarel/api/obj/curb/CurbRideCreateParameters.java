/*
 * Collects the inputs for creating a ride: locations, a callback URL, pickup time, instructions,
 * tip percent, service type, rider, rebook timeout and string metadata. All fields are nullable
 * wrappers or references with plain accessors, and nothing here checks that required values are
 * set.
 */
package com.sellarel.api.obj.curb;

import java.util.Map;

public class CurbRideCreateParameters {
    private CurbLocation pickup_location;
    private CurbLocation dropoff_location;
    /**
     * Stored exactly as given; no URL format check happens here.
     */
    private String webhook_url;
    /**
     * Long rather than long, so an unset pickup time stays null rather than 0; the unit of the
     * number is not fixed by this class.
     */
    private Long pickup_time;
    private String special_instructions;
    /**
     * Whole-number percent with no range check, so 0, negative or over-100 values are kept as set.
     */
    private Integer tip_percent;
    /**
     * Plain string; CurbServiceType.getId supplies known values, e.g. TAXI.getId() gives "taxi",
     * but any string is accepted.
     */
    private String service_type;
    private CurbRider rider;
    /**
     * Nullable Integer; its unit is not fixed here.
     */
    private Integer rebook_timeout;

    /**
     * Held by reference, not copied, so later changes to the caller's map show up here.
     */
    private Map<String, String> metadata;

    public CurbLocation getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(CurbLocation pickup_location) {
        this.pickup_location = pickup_location;
    }

    public CurbLocation getDropoff_location() {
        return dropoff_location;
    }

    public void setDropoff_location(CurbLocation dropoff_location) {
        this.dropoff_location = dropoff_location;
    }

    public String getWebhook_url() {
        return webhook_url;
    }

    public void setWebhook_url(String webhook_url) {
        this.webhook_url = webhook_url;
    }

    public Long getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(Long pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    public Integer getTip_percent() {
        return tip_percent;
    }

    public void setTip_percent(Integer tip_percent) {
        this.tip_percent = tip_percent;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public CurbRider getRider() {
        return rider;
    }

    public void setRider(CurbRider rider) {
        this.rider = rider;
    }

    public Integer getRebook_timeout() {
        return rebook_timeout;
    }

    public void setRebook_timeout(Integer rebook_timeout) {
        this.rebook_timeout = rebook_timeout;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
