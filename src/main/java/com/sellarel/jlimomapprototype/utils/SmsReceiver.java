/*
 * Listens for incoming SMS and passes an activation code found in them to callbacks that
 * activities register. One shared receiver instance is registered with each activity that asks,
 * while the callbacks live in a static map keyed by activity. Registration needs the SMS
 * permissions, which requestPermissions obtains through the activity first. When a message
 * arrives, its parts are joined, its digits are extracted and cut to four, and every callback of
 * every registered activity gets the result, until unregisterReceiver drops that activity's
 * registration and callbacks.
 */
package com.sellarel.jlimomapprototype.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmsReceiver extends BroadcastReceiver {
    public static final String TAG = SmsReceiver.class.getCanonicalName();

    /**
     * Holds the last code delivered. It sits on the single shared instance, so it is compared
     * across all messages and all activities.
     */
    private String code = "";

    public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static SmsReceiver smsReceiver;

    /**
     * Holds one callback set per activity. Because each set is a HashSet, a callback added twice
     * for the same activity is kept only once.
     */
    private static Map<Activity, Set<SmsReceiverCallback>> callbackMap = Collections.synchronizedMap(
            new HashMap<Activity, Set<SmsReceiverCallback>>());

    /**
     * Creates the instance lazily with a double check. Every activity registers and unregisters
     * this same object, which is what lets unregisterReceiver pass the right receiver to Android.
     */
    private static SmsReceiver getInstance() {
        if (smsReceiver == null){
            synchronized (SmsReceiver.class) {
                if (smsReceiver == null) {
                    smsReceiver = new SmsReceiver();
                }
            }
        }

        return smsReceiver;
    }

    /**
     * Registers the receiver to the activity if the needed permissions are granted
     * @param activity activity to register the receiver
     * @param callback callback which receives the activation code
     */
    public static void registerReceiver(final PermissionActivity activity, final SmsReceiverCallback callback) {
        // If either SMS permission is missing, nothing is registered and no error is raised, so
        // requestPermissions has to finish successfully before this call.
        if (isPermissionsGranted(activity)) {
            registerReceiverInt(activity, callback);
        }
    }

    public static void requestPermissions(final PermissionActivity activity,final RequestPermissionsCallback callback) {
        // When the init parameters disable the SMS receiver, success is reported at once without
        // asking for anything. registerReceiver still skips registration if the permissions are in
        // fact missing.
        if (!AppState.getInitParameters(activity).isEnableSMSReceiver()){
            callback.onPermissionsGranted();
        }
        else {
            List<String> neededPerms = getNeededPermissions(activity);
            // Only the permissions still missing are requested. If both are already held, the
            // callback fires synchronously.
            if (neededPerms.isEmpty()) {
                callback.onPermissionsGranted();
            } else {
                String[] permissions = new String[neededPerms.size()];
                neededPerms.toArray(permissions);
                activity.onRequestPermissions(
                        permissions,
                        new PermissionActivity.RequestPermissionsCallback() {
                            @Override
                            public void onPermissionsGranted() {
                                callback.onPermissionsGranted();
                            }

                            @Override
                            public void onPermissionsRejected(List<PermissionInfo> permissions) {
                                Logger.print(TAG, "Permissions were rejected");
                                callback.onPermissionsRejected(permissions);
                            }
                        }
                );
            }
        }
    }

    public static boolean isPermissionsGranted(PermissionActivity activity) {
        return getNeededPermissions(activity).isEmpty();
    }

    private static List<String> getNeededPermissions(PermissionActivity activity) {
        List<String> result = new ArrayList<>();
        // RECEIVE_SMS and READ_SMS are checked separately, so the list holds zero, one or two
        // entries.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED){
            result.add(Manifest.permission.RECEIVE_SMS);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED){
            result.add(Manifest.permission.READ_SMS);
        }
        return result;
    }

    private static void registerReceiverInt(PermissionActivity activity, SmsReceiverCallback callback) {
        synchronized (SmsReceiver.class) {
            synchronized (SmsReceiver.class) {
                //registering our receiver
                IntentFilter filter = new IntentFilter(SmsReceiver.SMS_RECEIVED);
                activity.registerReceiver(getInstance(), filter);

                //adding callback to map
                if (callbackMap.get(activity) == null) {
                    // The set is created the first time this activity registers, and later
                    // registrations add to it.
                    callbackMap.put(activity, new HashSet<SmsReceiverCallback>());
                }

                callbackMap.get(activity).add(callback);
            }
        }
    }

    /**
     * THIS IS THE METHOD which should be used to unregister the receiver
     * @param activity activity which was used to register the receiver
     */
    public synchronized static void unregisterReceiver(PermissionActivity activity){
        try {
            // Android throws when a receiver isn't registered with that context. Any such failure
            // is printed and ignored, so the callbacks below are still removed.
            activity.unregisterReceiver(getInstance());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Removes all callbacks of this activity at once, while other activities keep theirs.
        if (callbackMap.containsKey(activity)){
            if (callbackMap.get(activity) != null){
                callbackMap.remove(activity);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String messageBody;
        if(intent.getAction().equals(SMS_RECEIVED)){
            Bundle dataBundle = intent.getExtras();
            if(dataBundle != null)
            {
                // Each "pdus" entry is one part of a possibly multipart message. The parts are
                // decoded in order and their bodies are concatenated before the phrase is searched
                // for.
                Object[] pdus = (Object[]) dataBundle.get("pdus");
                if (pdus == null || pdus.length == 0) {
                    return;
                }
                SmsMessage[] messages = new SmsMessage[pdus.length];
                StringBuilder bodyText = new StringBuilder();
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    bodyText.append(messages[i].getMessageBody());
                }
                messageBody = bodyText.toString();

                // Only a message containing this exact phrase counts. Every digit anywhere in the
                // joined text is then kept in order, so "Enter activation code: 123456" yields
                // "123456".
                if (messageBody.contains("Enter activation code:")){
                    messageBody = messageBody.replaceAll("[^0-9]", "");
                    if (messageBody != null){
                        // Example: "123456" differs from the stored code and is longer than 4, so
                        // "1234" is delivered. A digit string equal to the stored code is
                        // delivered untrimmed, and shorter strings, including an empty one, pass
                        // through as they are.
                        if (!code.equals(messageBody) && messageBody.length() > 4){
                            // consider only first 4 digits
                            messageBody = messageBody.substring(0, 4);
                        }

                        fireCallback(messageBody);
                        // The code is stored after the callbacks run, so the next message is
                        // compared with the code just delivered.
                        this.code = messageBody;
                    }
                }
            }
        }

    }



    /**
     * Fires receive sms callback
     * @param code received activation code
     */
    private synchronized void fireCallback(String code){
        // Delivers to the callbacks of every registered activity, not only to those of the
        // activity whose context received the broadcast.
        for (Map.Entry<Activity, Set<SmsReceiverCallback>> entry : callbackMap.entrySet()) {
            if (entry.getValue() != null) {
                for (SmsReceiverCallback callback : entry.getValue()) {
                    callback.receivedActivationCode(code);
                }
            }
        }
    }

    public interface SmsReceiverCallback{
        void receivedActivationCode(String code);
    }

    public interface RequestPermissionsCallback {
        void onPermissionsGranted();
        void onPermissionsRejected(List<PermissionInfo> rejectedPermissions);
    }
}
