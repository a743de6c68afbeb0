package com.sellarel.api.obj.uberguests;

/**
 *  wrapper for uber event notification
 */
public class UberGuestsEvent {
    // Unique identifier of this event.
    private String event_id;

    // The time when this event occurred.
    private Long event_time;

    // Event Type.
    private String event_type;

    // URL of the resource this event refers to.
    private String resource_href;

    // Metadata about the resource.
    private UberGuestsEventMeta meta;


    public String getEventId() {
        return event_id;
    }

    public void setEventId(String event_id) {
        this.event_id = event_id;
    }

    /**
     * Boxed Long, so a missing event time is null, and unboxing it to a long throws
     * NullPointerException.
     */
    public Long getEventTime() {
        return event_time;
    }

    public void setEventTime(Long event_time) {
        this.event_time = event_time;
    }

    /**
     * A raw string rather than an enum, so unknown event types pass through unchanged and must be
     * compared with equals.
     */
    public String getEventType() {
        return event_type;
    }

    public void setEventType(String event_type) {
        this.event_type = event_type;
    }

    public String getResourceHref() {
        return resource_href;
    }

    public void setResourceHref(String resource_href) {
        this.resource_href = resource_href;
    }

    /**
     * May be null; nothing here guarantees that metadata was supplied.
     */
    public UberGuestsEventMeta getMeta() {
        return meta;
    }

    public void setMeta(UberGuestsEventMeta meta) {
        this.meta = meta;
    }
}
