/*
 * Contract for posting and clearing system notifications that are keyed by reservation job id.
 */
package com.sellarel.jlimomapprototype.utils.notifications;

public interface IJLimoNotificationManager {
    void showNotification(Integer reservationJobId, String title, String message);
    void removeAllNotificationsForJob(int reservationJobId);
}
