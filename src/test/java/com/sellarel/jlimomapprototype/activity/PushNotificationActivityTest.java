package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellarel.jlimomapprototype.R;

import com.sellarel.jlimomapprototype.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationActivityTest {

    public static class TestActivity extends PushNotificationActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    private void push(PushNotificationActivity activity, String message) {
        Intent intent = new Intent(activity.getString(R.string.firebase_message));
        intent.putExtra(activity.getString(R.string.firebase_message), message);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageIsShownUntilDismissed() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        push(activity, "Your car has arrived.");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        push(activity, activity.getString(R.string.dismiss_push_popup));
        assertFalse(popup.isShowing());
    }
}
