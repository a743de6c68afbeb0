/*
 * Posts system notifications about reservations and removes them again. The job id serves as the
 * notification id, so each job has at most one visible notification. The constructor gets the
 * system NotificationManager. On Android O and later it also creates the single high-importance
 * channel if it is missing, and showNotification relies on that channel on those versions. Below O
 * there are no channels, so sound, vibration and priority are set on each notification instead.
 * Tapping any of these notifications opens ReservationActivity.
 */
package com.sellarel.jlimomapprototype.utils.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;

public class JLimoNotificationManagerImpl extends ContextWrapper implements IJLimoNotificationManager {

    /**
     * Channel id used both when the channel is created and when notifications are built on O and
     * later, so the two uses must match.
     */
    private static final String JLIMO_MAIN_CHANEL = "JLIMO_MAIN_CHANEL";
    private final NotificationManager notificationManager;

    public JLimoNotificationManagerImpl(Context context) {
        super(context);
        this.notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        // The version check must come before getNotificationChannel, because that method exists
        // only from O; short-circuit evaluation keeps older devices from reaching it.
        if(notificationManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(JLIMO_MAIN_CHANEL) == null) {
            recreateChannels();
        }
    }


    /**
     * Creates the main notification channel (Android O and higher only).
     */
    private void recreateChannels() {
        // Repeats the constructor's checks, so a direct call on an older version or without a
        // manager returns before touching the O-only channel classes.
        if(notificationManager == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O){
            return;
        }

        // IMPORTANCE_HIGH lets the system show this channel's notifications as heads-up alerts.
        NotificationChannel notificationChannel = new NotificationChannel(JLIMO_MAIN_CHANEL,
                getString(R.string.jlimo_main_notification_chanel_name), NotificationManager.IMPORTANCE_HIGH);

        // These channel settings take effect only when the channel is first registered, because
        // the constructor skips creation once the id exists.
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setShowBadge(true);
        notificationChannel.setDescription(getResources()
                .getString(R.string.jlimo_main_notification_chanel_description));
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @Override
    public void removeAllNotificationsForJob(int reservationJobId) {
        // Cancels the one notification posted under this job id by showNotification; it does
        // nothing if none is shown.
        notificationManager.cancel(reservationJobId);
    }

    @Override
    public void showNotification(Integer reservationJobId, String title, String message) {
        // The intent carries no extras, so the opened activity receives no reservation id from the
        // notification.
        Intent resultIntent = new Intent(getApplicationContext(), ReservationActivity.class);
        Notification.Builder builder;
        // Below O there is no channel, so these settings are applied per notification. The
        // vibration pattern {500,500,500,500,500} waits 500 ms, then alternates vibrating and
        // pausing for 500 ms each. The default notification sound is also set here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setVibrate(new long[]{500, 500, 500, 500, 500})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(title)
                    .setContentText(message);
            // setPriority exists only from Jelly Bean, so PRIORITY_MAX is applied only there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_MAX);
            }

        } else {
            // On O and later, importance and alerting come from the channel under
            // JLIMO_MAIN_CHANEL. Auto-cancel removes the notification when it is tapped.
            builder = new Notification.Builder(getApplicationContext(), JLIMO_MAIN_CHANEL)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, which each call updates in place.
            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // reservationJobId is unboxed here, so a null id throws NullPointerException. Posting
        // under an id already shown replaces that job's notification. build() exists only from
        // Jelly Bean, which is why older versions use getNotification().
        notificationManager.notify(reservationJobId,
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN? builder.getNotification(): builder.build());
    }
}
