/*
 * Handles Firebase push messages by parsing the JSON in the "payload" data entry. The first
 * callback URL becomes a numeric job id, which is posted on the EventBus as a
 * PushNotificationEvent. The first message is translated into the current app language. If the app
 * is not in the foreground, the text is shown as a notification. If it is in the foreground and
 * the init parameters enable push popups, the text is sent through LocalBroadcastManager instead.
 * onCreate must run first, because it injects the notification manager and creates the
 * broadcaster. Any failure during processing is caught and logged.
 */
package com.sellarel.jlimomapprototype.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class JLimoFBMessagingService extends FirebaseMessagingService {


    private static final String TAG = JLimoFBMessagingService.class.getSimpleName();

    private static final String YOUR_CAR_IS_COMING_STRING_IDENTIFIER = "Your car is coming.";
    private static final String YOUR_CAR_HAS_ARRIVED_STRING_IDENTIFIER = "Your car has arrived.";

    private LocalBroadcastManager broadcaster = null;
    @Inject
    IJLimoNotificationManager notificationManager;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onCreate() {
        // The system creates this service rather than Dagger, so AndroidInjection fills
        // notificationManager here through the members injector.
        AndroidInjection.inject(this);
        broadcaster = LocalBroadcastManager.getInstance(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {

            // A missing "payload" key gives null, and the resulting exception is caught by the
            // outer handler. replaceAll takes a regex, so the dot in "data." matches any single
            // character.
            String payJson = remoteMessage.getData().get("payload").replaceAll("data.", "");
            FBCMPayload fbcm = GsonUtils.fromJson(payJson, FBCMPayload.class);
            TranslationManager tm = TranslatorFactory.getTranslationManager();

            if (fbcm != null) {
                // Stays null unless the first callback URL entry parses as an integer. For
                // example, ["512"] gives 512, while ["abc"] throws, is logged and leaves it null.
                Integer jobId = null;
                if (fbcm.call_back_url != null && fbcm.call_back_url.size() > 0 && !StringUtils.isNullOrEmpty(fbcm.call_back_url.get(0))) {
                    try {
                        jobId = Integer.valueOf(fbcm.call_back_url.get(0));

                        EventBus.getDefault().post(new PushNotificationEvent(jobId));
                    } catch (Throwable e) {
                        Logger.print(TAG, "can not parse job id");
                    }
                }

                // Text is surfaced only for a positive job id, so a message without a usable
                // callback URL stops after the event step.
                if (fbcm.message != null && fbcm.message.size() > 0 && !StringUtils.isNullOrEmpty(fbcm.message.get(0)) && jobId != null && jobId > 0) {
                    if (!isAppInForeground(getApplicationContext())) {
                        // A first message equal to "cust", in any letter case, is never shown or
                        // broadcast.
                        if (!"cust".equalsIgnoreCase(fbcm.message.get(0))) {
                            // An untranslated message is passed through as received, because
                            // getTranslation falls back to the phrase.
                            notificationManager.showNotification(jobId,
                                    getString(R.string.app_name),
                                    tm.getTranslation(AppState.getCurrentLangCode(getApplicationContext()), fbcm.message.get(0)));
                        } else {
                            if (!"cust".equalsIgnoreCase(fbcm.message.get(0))) {
                                notificationManager.showNotification(jobId,
                                        getString(R.string.app_name),
                                        tm.getTranslation(AppState.getCurrentLangCode(getApplicationContext()), fbcm.message.get(0)));
                            }
                        }
                    } else if (AppState.getInitParameters(getApplicationContext()).isMobileShowPushPopup()) {
                        if (!"cust".equalsIgnoreCase(fbcm.message.get(0))) {
                            // app is in foreground: let the open screen show the message as a popup
                            Intent intent = new Intent(getString(R.string.firebase_message));
                            intent.putExtra(getString(R.string.firebase_message), tm.getTranslation(AppState.getCurrentLangCode(getApplicationContext()), fbcm.message.get(0)));
                            broadcaster.sendBroadcast(intent);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            Logger.print(TAG, "can not process push message");
        }

        // Called after the try block, so it runs even when processing throws.
        super.onMessageReceived(remoteMessage);
    }


    /**
     * Returns true only when a process named exactly like the package reports
     * IMPORTANCE_FOREGROUND. A null list from getRunningAppProcesses counts as background.
     */
    public static boolean isAppInForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        if (runningProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName()) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gson target for the payload. Every field is a list, and only the first entry of message and
     * call_back_url is read.
     */
    public static class FBCMPayload {
        public List<String> message;
        public List<String> type;
        public List<String> call_back_url;
        public List<String> url;
    }


}
