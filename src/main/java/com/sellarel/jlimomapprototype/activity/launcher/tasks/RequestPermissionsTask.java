/*
 * Checks whether the fine and coarse location permissions are granted. If either is missing, it
 * asks the listener to request them; otherwise it reports success at once. The listener must be a
 * RequestPermissionsTaskListener, enforced in setLauncherTaskListener, because execute casts to
 * that type. Once the permissions are granted, onPermissionsGranted completes the task with
 * onSuccess(null).
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsTask extends LauncherTask {

    public static final String TAG = RequestPermissionsTask.class.getName();

    public RequestPermissionsTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        List<String> permissionsNeedRequest = new ArrayList<>();

        // just additional location permission is currently required
        List<PermissionInfo> requiredPermissions = null;
        // If the lookup throws, the stack trace is printed and the list stays null, so nothing is
        // requested and the task succeeds.
        try {
            requiredPermissions = getInitialPermissions(getContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (requiredPermissions != null && !requiredPermissions.isEmpty()) {
            for (PermissionInfo permissionInfo : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permissionInfo.name) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeedRequest.add(permissionInfo.name);
                }
            }
        }

        // Only names not yet granted are passed on; for example, just the coarse one when fine is
        // already granted.
        if (!permissionsNeedRequest.isEmpty()) {
            ((RequestPermissionsTaskListener) getLauncherTaskListener()).onRequestPermissions(permissionsNeedRequest.toArray(new String[permissionsNeedRequest.size()]));
        } else {
            getLauncherTaskListener().onSuccess(null);
        }
    }

    /**
     * Looks up PermissionInfo for the two location permissions in a fixed order. A name the
     * PackageManager does not know throws NameNotFoundException to the caller.
     */
    private List<PermissionInfo> getInitialPermissions(Context context) throws PackageManager.NameNotFoundException {
        List<PermissionInfo> result = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        result.add(packageManager.getPermissionInfo(Manifest.permission.ACCESS_FINE_LOCATION, 0));
        result.add(packageManager.getPermissionInfo(Manifest.permission.ACCESS_COARSE_LOCATION, 0));
        return result;
    }

    /**
     * Collects the permissions the given package requests whose base protection level is
     * dangerous, found by masking off the flag bits. A requested permission unknown to the system
     * is skipped, and a package that requests none gives an empty list.
     */
    static List<PermissionInfo> getDangerousPermissions(Context context, String packageName) throws PackageManager.NameNotFoundException {
        List<PermissionInfo> result = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        if (packageInfo.requestedPermissions != null) {
            for (String permission : packageInfo.requestedPermissions) {
                try {
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                    if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        result.add(permissionInfo);
                    }
                } catch (PackageManager.NameNotFoundException ignore) {

                }
            }
        }

        return result;
    }

    @Override
    public void setLauncherTaskListener(LauncherTaskListener listener) {
        // Rejecting the wrong listener here, at registration, keeps the cast in execute from
        // failing later with a ClassCastException.
        if (listener == null || !(listener instanceof RequestPermissionsTaskListener)) {
            throw new RuntimeException("Request permissions task requires RequestPermissionTaskListener");
        }
        super.setLauncherTaskListener(listener);
    }

    /**
     * Completes the task without checking the permissions again.
     */
    public void onPermissionsGranted() {
        getLauncherTaskListener().onSuccess(null);
    }

    public interface RequestPermissionsTaskListener extends LauncherTaskListener {
        void onRequestPermissions(String[] permissions);
    }
}
