/*
 * Base activity that shows incoming push messages as a popup. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it also receives messages while the activity is
 * paused. The resumed flag decides whether a popup may be shown. Every message closes the current
 * popup first. The dismiss message, and any message that arrives while the activity is not in the
 * foreground, ends there: nothing is queued for later.
 */
package com.sellarel.jlimomapprototype.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;

/**
 * Shows a popup for a push message that arrives while the app is open (the local broadcast R.string.firebase_message);
 * the message R.string.dismiss_push_popup closes it.
 */
public abstract class PushNotificationActivity extends AppCompatActivity {

    private MessageDialog pushDialog;
    /**
     * Set in onResume and cleared before super.onPause. onPushMessage reads it to drop messages
     * that arrive while the activity is in the background.
     */
    private boolean resumed;

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same string resource serves as the broadcast action and as the key of the extra
            // that holds the message text.
            onPushMessage(intent.getStringExtra(getString(R.string.firebase_message)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter(getString(R.string.firebase_message)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        // Closes any popup that is still showing, so that it does not outlive its window.
        dismissPushPopup();
        super.onDestroy();
    }

    protected void onPushMessage(String message) {
        if (message == null) return;
        dismissPushPopup();
        // The popup is already closed at this point, so the dismiss message or a background
        // arrival leaves nothing on screen.
        if (message.equals(getString(R.string.dismiss_push_popup)) || !resumed) return;
        pushDialog = new MessageDialog(this);
        pushDialog.show(getString(R.string.app_name), message);
    }

    private void dismissPushPopup() {
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        pushDialog = null;
    }
}
