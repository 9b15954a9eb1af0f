/*
 * Runs a runtime-permission flow for every permission the app's manifest requests.
 * checkIfPermissionsAreGranted either reports success, shows a rationale dialog that then requests
 * all permissions, or reports permanent denial. The host activity must forward its permission
 * results to onRequestPermissionsResult, which sorts the outcome into the same three listener
 * callbacks. The set of permissions ever requested is kept in default shared preferences, so a
 * permission that is denied and shows no rationale counts as permanently denied only after it has
 * been requested once. takeToSettingsToAllowPermissionsManually sends the user to the app's system
 * settings page.
 */
package com.brinetor.mydss.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionUtility {

    /**
     * Outcome callbacks; the listener is optional and each call site checks it for null.
     */
    public interface PermissionResultListener {
        void onPermissionDenied();

        void onPermissionGranted();

        void onPermissionDeniedPermanently();
    }

    /**
     * Request code shared by the permission request and the settings launch, so the host sees both
     * under one code.
     */
    public static final int REQUEST_MULTIPLE_PERMISSION_CODE = 1001;
    public static final String HAS_PERMISSION_REQUESTED = "permission_requested";

    /**
     * Static, so the manifest list is read once and reused by every later instance.
     */
    private static String[] listOfRequiredPermissions;

    //context
    private Activity activity;
    private PermissionResultListener permissionResultListener;
    private String rationaleTitle = "Permission Required";
    private String rationaleText = "Please allow all requested permissions to continue using the app.";
    private String rationaleTextForSettings = "Please allow all requested permissions to continue using the app.";

    /**
     * Loaded from preferences in the constructor; permissions in it no longer count as
     * unrequested.
     */
    private Set<String> listOfAlreadyRequestedPermissions = new HashSet<>();

    public PermissionUtility(Activity activity) {
        this.activity = activity;
        listOfRequiredPermissions = retrievePermissionsFromManifest();

        // A set returned by preferences must not be modified, and it is not:
        // getUnrequestedPermissionsList removes from a copy of the required list.
        this.listOfAlreadyRequestedPermissions = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).getStringSet(HAS_PERMISSION_REQUESTED, new HashSet<String>());

    }

    /**
     * Each setter returns this so configuration can be chained before
     * checkIfPermissionsAreGranted.
     */
    public PermissionUtility setOnPermissionResultListener(PermissionResultListener permissionResultListener) {
        this.permissionResultListener = permissionResultListener;
        return this;
    }

    public PermissionUtility setRationaleTitle(String titleText) {
        this.rationaleTitle = titleText;
        return this;
    }

    public PermissionUtility setRationaleText(String rationaleText) {
        this.rationaleText = rationaleText;
        return this;
    }

    public PermissionUtility setRationaleTextForSettings(String rationaleTextForSettings) {
        this.rationaleTextForSettings = rationaleTextForSettings;
        return this;
    }

    public PermissionUtility checkIfPermissionsAreGranted() {
        boolean allPermissionsAreGranted = true;
        for (String permission : listOfRequiredPermissions) {
            // Short-circuits, so once one permission is missing the rest are not queried; an empty
            // list counts as all granted.
            allPermissionsAreGranted = allPermissionsAreGranted && ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allPermissionsAreGranted) {
            if (listOfRequiredPermissions.length < listOfAlreadyRequestedPermissions.size()) {
                PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putStringSet(HAS_PERMISSION_REQUESTED, new HashSet<>(Arrays.asList(listOfRequiredPermissions))).commit();
            }

            if (permissionResultListener != null) {
                permissionResultListener.onPermissionGranted();
            }

        } else {
            // True when any required permission would show a rationale; a granted one never does.
            boolean anyPermissionDeniedFormContext = false;
            for (String permission : listOfRequiredPermissions) {
                anyPermissionDeniedFormContext = anyPermissionDeniedFormContext || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            if (anyPermissionDeniedFormContext) {
                requestPermissionsWithRationale();
            } else {
                // With no rationale possible, any permission never requested before still gets the
                // dialog and request. Only when all were requested before is the denial treated as
                // permanent; on first launch nothing is stored, so the dialog shows.
                if (getUnrequestedPermissionsList().size() > 0) {
                    requestPermissionsWithRationale();
                } else {
                    if (permissionResultListener != null) {
                        permissionResultListener.onPermissionDeniedPermanently();
                    }
                }

            }
        }
        return this;
    }

    public String[] retrievePermissionsFromManifest() {
        String[] listOfRequiredPermissions = new String[0];
        try {
            listOfRequiredPermissions = PermissionUtility.listOfRequiredPermissions == null ? activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions : PermissionUtility.listOfRequiredPermissions;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // An empty array results if the package lookup fails, which checkIfPermissionsAreGranted
        // then treats as all granted.
        return listOfRequiredPermissions;
    }

    private HashSet<String> getUnrequestedPermissionsList() {
        // Required permissions minus the stored ones; for example, required {A, B} with stored {A}
        // gives {B}.
        HashSet<String> listOfRequiredUnrequestedPermissions = new HashSet<>(Arrays.asList(listOfRequiredPermissions));
        listOfRequiredUnrequestedPermissions.removeAll(listOfAlreadyRequestedPermissions);
        return listOfRequiredUnrequestedPermissions;
    }

    public void requestPermissionsWithRationale() {
        new AlertDialog.Builder(activity).setTitle(rationaleTitle)
                .setMessage(rationaleText)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Requests every required permission together, including ones already
                        // granted; the system answers through the activity's
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(activity, listOfRequiredPermissions, REQUEST_MULTIPLE_PERMISSION_CODE);

                        // Replaces the stored set with the full required list, written
                        // synchronously. The in-memory set of this instance is not updated, so
                        // only instances created later see the change.
                        PreferenceManager.getDefaultSharedPreferences(PermissionUtility.this.activity.getApplicationContext()).edit()
                                .putStringSet(HAS_PERMISSION_REQUESTED, new HashSet<>(Arrays.asList(listOfRequiredPermissions))).commit();

                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_MULTIPLE_PERMISSION_CODE) {

            // hold for all permissions is granted; an interrupted request has empty results
            boolean isFullyGranted = grantResults.length > 0;
            // whether any denied permission can still be asked for again, as after an interruption
            boolean showPermissionRationaleResult = grantResults.length == 0;

            for (int i = 0; i < permissions.length; i++) {

                // After one denied result, isFullyGranted stays false, so each later permission is
                // also checked for a rationale; results [granted, denied] reach the rationale
                // check only for the second.
                isFullyGranted = isFullyGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;

                if (!isFullyGranted) {
                    showPermissionRationaleResult = showPermissionRationaleResult || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                }

            }

            if (isFullyGranted) {
                if (permissionResultListener != null) {
                    permissionResultListener.onPermissionGranted();
                }
            } else {
                // Example: two permissions, with the second denied and "don't ask again" chosen,
                // so it shows no rationale and the outcome is permanent denial.
                if (showPermissionRationaleResult) {
                    if (permissionResultListener != null) {
                        permissionResultListener.onPermissionDenied();
                    }
                } else {
                    if (permissionResultListener != null) {
                        permissionResultListener.onPermissionDeniedPermanently();
                    }
                }
            }

        }
    }

    /**
     * Shows a non-cancelable dialog whose only button opens this app's system details screen; the
     * return arrives as an activity result with the shared request code.
     */
    public void takeToSettingsToAllowPermissionsManually() {
        new AlertDialog.Builder(activity).setTitle(rationaleTitle)
                .setMessage(rationaleTextForSettings)
                .setCancelable(false)
                .setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivityForResult(intent, PermissionUtility.REQUEST_MULTIPLE_PERMISSION_CODE);

                        dialog.dismiss();
                    }
                }).create().show();
    }
}
