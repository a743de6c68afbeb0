/*
 * Tests PermissionActivity's request flow under a plain Application. A TestActivity subclass gives
 * the activity an AppCompat theme, and a shared callback records each answer as a string in
 * answers. Each test asks for permissions, takes Robolectric's record of the last request, and
 * feeds results back through onRequestPermissionsResult with that request's code and permission
 * names.
 */
package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A bare Application keeps the app's own start-up out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    public static class TestActivity extends PermissionActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, since AppCompat needs it in place when the
            // activity is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    private TestActivity activity;
    private final List<String> answers = new ArrayList<>();
    /**
     * A grant adds one "granted", and each rejected permission adds one "rejected" entry with its
     * name, so answers shows both what was reported and how often.
     */
    private final PermissionActivity.RequestPermissionsCallback callback = new PermissionActivity.RequestPermissionsCallback() {
        @Override
        public void onPermissionsGranted() {
            answers.add("granted");
        }

        @Override
        public void onPermissionsRejected(List<PermissionInfo> rejectedPermissions) {
            for (PermissionInfo info : rejectedPermissions) answers.add("rejected " + info.name);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void theUsersAnswerReachesTheCallbackOnce() {
        String[] asked = {Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION};
        activity.onRequestPermissions(asked, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);

        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The same result is delivered twice, yet answers must hold a single entry. The callback
        // may therefore be reached only once, and it reports only the denied permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(List.of("rejected " + Manifest.permission.ACCESS_FINE_LOCATION), answers);
    }

    @Test
    public void allGrantedAnswerIsGranted() {
        activity.onRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("granted"), answers);
    }
}
