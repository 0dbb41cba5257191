/*
 * Requests and checks the coarse location permission, and shows a dialog that can send the user to
 * the app's details screen in system settings. requestLocationPermission passes
 * ACCESS_COARSE_LOCATION and locationRequestCode to ActivityCompat.requestPermissions, and the
 * grant result arrives later in the activity's onRequestPermissionsResult. showPermissionDialog
 * inflates the permission_popup layout. Cancel reports onCancelled to the callback; OK opens
 * settings and then reports onSettingsOpened. A null callback is allowed in both paths.
 */
package com.ixvevel.etimes.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvevel.etimes.R;

import java.util.List;

public class PermissionUtil {
    /**
     * This is public, static and not final, so onRequestPermissionsResult must compare requestCode
     * against the value it holds at the time.
     */
    public static int locationRequestCode = 1;

    // Request location permission
    public static boolean requestLocationPermission(Activity activity) {
        return requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, locationRequestCode);
    }

    private static boolean requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        // The request is asynchronous, so the returned true only means the request was issued, not
        // that it was granted.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return true;
    }

    public static boolean isCoarseLocationGranted(Activity activity)
    {
        // A null activity counts as not granted, and no check is made.
        if(activity==null)
        {
            return false;
        }
        return isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean isPermissionGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Shows a dialog that leads to the app's settings page
    public static AlertDialog showPermissionDialog(final Context context, final PermissionCallback callbackListener, final List<String> permissions) {

        // The layout's root view must be a ScrollView, or this cast throws a ClassCastException.
        ScrollView permPermScroll = (ScrollView) View.inflate(context, R.layout.permission_popup, null);
        AlertDialog.Builder permPermBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        permPermBuilder.setView(permPermScroll);
        // AlertDialog closes itself after either button is clicked, so neither handler dismisses
        // it.
        permPermBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            notifyCancelled(callbackListener, permissions, dialog, which);
        });
        permPermBuilder.setPositiveButton("OK", (dialog, which) -> {
           openAppSettings(context, callbackListener, permissions, dialog, which);
        });

        AlertDialog alertDialog = permPermBuilder.create();
        alertDialog.show();
        return alertDialog;
    }

    private static void notifyCancelled(final PermissionCallback callback, final List<String> permissions, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancelled(permissions);
        }
    }

    private static void openAppSettings(final Context context, final PermissionCallback callback, final List<String> permissions, final DialogInterface dialog, final int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:in.til.popkorn"));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("hideInfoButton", true);
        try {
            // If no activity handles the intent, the exception is only logged.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            Log.e("PermissionUtil", "showPermissionPopup: " + e.toString());

        }
        // The callback is told that settings were opened even when startActivity failed above.
        if (callback != null) {
            callback.onSettingsOpened(permissions);
        }
    }



    /**
     * Receives the list that was passed to showPermissionDialog, unchanged, when either button is
     * clicked.
     */
    public interface PermissionCallback {
        void onSettingsOpened(final List<String> permissions);
        void onCancelled(final List<String> permissions);
    }
}
