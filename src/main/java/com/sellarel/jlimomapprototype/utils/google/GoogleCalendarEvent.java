/*
 * Plain holder that ties a job id to a calendar id, an event id and an account name. It is built
 * either empty and then filled by the setters, or all at once by the four-argument constructor.
 */
package com.sellarel.jlimomapprototype.utils.google;

/**
 * A Google Calendar event created for a job.
 */

public class GoogleCalendarEvent {

    /**
     * jobId is a primitive int, so an object that was never given a job id reports 0.
     */
    private int jobId;
    private String calendarId;
    private String eventId;
    private String accountName;

    /**
     * Leaves jobId at 0 and every string field null until the setters run.
     */
    public GoogleCalendarEvent() {
    }

    public GoogleCalendarEvent(int jobId, String calendarId, String eventId, String accountName) {
        this.jobId = jobId;
        this.calendarId = calendarId;
        this.eventId = eventId;
        this.accountName = accountName;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
