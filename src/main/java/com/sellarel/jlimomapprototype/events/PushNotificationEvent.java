/*
 * Immutable event carrying a job id, which may be null.
 */
package com.sellarel.jlimomapprototype.events;

public class PushNotificationEvent {

    public final Integer jobId;

    public PushNotificationEvent(Integer jobId) {
        this.jobId = jobId;
    }
}
