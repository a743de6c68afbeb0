/*
 * Base activity that asks for runtime permissions and reports the result through one callback.
 * onRequestPermissions first drops the permissions already granted. If none are left, it reports
 * success at once without showing a system prompt. Otherwise it stores the callback and starts a
 * request. onRequestPermissionsResult matches the request code, takes the stored callback and
 * reports either success or the list of rejected permissions. Only one request can be pending at a
 * time: a second call before the answer replaces the stored callback.
 */
package com.sellarel.jlimomapprototype.activity;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.DispatchingAndroidInjector;

/**
 * Asks for permissions and hands the answer to a RequestPermissionsCallback.
 */
public abstract class PermissionActivity extends PushNotificationActivity {

    /**
     * The system sends this number back with the result, and the result handler ignores answers
     * that carry any other code.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 7001;

    public interface RequestPermissionsCallback {
        void onPermissionsGranted();

        void onPermissionsRejected(List<PermissionInfo> rejectedPermissions);
    }

    /**
     * Filled by dependency injection. Subclasses return it as their fragment injector.
     */
    @Inject
    public DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    private RequestPermissionsCallback requestPermissionsCallback;

    public void onRequestPermissions(String[] permissions, RequestPermissionsCallback callback) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            callback.onPermissionsGranted();
            return;
        }
        // The callback is stored only when a system prompt is shown. An empty permissions array
        // ends up in the branch above and is reported as granted.
        requestPermissionsCallback = callback;
        ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback is cleared before it runs, so the same answer cannot be delivered twice,
        // and the callback can start a new request of its own.
        if (requestCode != REQUEST_PERMISSIONS_CODE || requestPermissionsCallback == null) return;
        RequestPermissionsCallback callback = requestPermissionsCallback;
        requestPermissionsCallback = null;

        List<PermissionInfo> rejected = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as a rejection. An interrupted request arrives with
            // empty arrays and is reported as rejected with an empty list, because success needs
            // at least one permission.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                rejected.add(getPermissionInfo(permissions[i]));
            }
        }
        if (permissions.length > 0 && rejected.isEmpty()) {
            callback.onPermissionsGranted();
        } else {
            callback.onPermissionsRejected(rejected);
        }
    }

    /**
     * If the package manager does not know a permission, the result is a bare PermissionInfo
     * carrying only its name.
     */
    private PermissionInfo getPermissionInfo(String permission) {
        try {
            return getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PermissionInfo info = new PermissionInfo();
            info.name = permission;
            return info;
        }
    }
}
