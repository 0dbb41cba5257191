package com.ixvevel.etimes.common.activities;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lets other objects receive activity and permission results without subclassing. Both lists are
 * created lazily on the first add.
 */
public class CallbackActivity extends AppCompatActivity {

    private ArrayList<ActivityResultCallback> activityResultCallbacks;
    private ArrayList<PermissionResultCallback> permissionCallbacks;

    public void addActivityResultCallback(ActivityResultCallback activityResultCallback) {
        if (activityResultCallbacks == null) {
            activityResultCallbacks = new ArrayList<>();
        }
        // Duplicates are allowed. A callback added twice is called twice, and each remove drops
        // only its first occurrence.
        activityResultCallbacks.add(activityResultCallback);
    }

    public void addPermissionCallback(PermissionResultCallback activityResultCallback) {
        if (permissionCallbacks == null) {
            permissionCallbacks = new ArrayList<>();
        }
        permissionCallbacks.add(activityResultCallback);
    }

    public void removeActivityResultCallback(ActivityResultCallback activityResultCallback) {
        if (activityResultCallbacks != null && !activityResultCallbacks.isEmpty()) {
            activityResultCallbacks.remove(activityResultCallback);
        }
    }

    public void removePermissionCallback(PermissionResultCallback activityResultCallback) {
        if (permissionCallbacks != null && !permissionCallbacks.isEmpty()) {
            permissionCallbacks.remove(activityResultCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (activityResultCallbacks != null && activityResultCallbacks.size() > 0) {
            // Size is re-read on each pass, so a callback added during dispatch is also called.
            // Removing one during dispatch shifts the later entries down by one index.
            for (int i = 0; i < activityResultCallbacks.size(); i++) {
                ActivityResultCallback callback = activityResultCallbacks.get(i);
                // Null entries are skipped. The boolean result is ignored, so every callback sees
                // every result.
                if (callback != null) {
                    callback.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallbacks != null) {
            for (int i = 0; i < permissionCallbacks.size(); i++) {
                PermissionResultCallback callback = permissionCallbacks.get(i);
                if (callback != null) {
                    callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    public interface ActivityResultCallback {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionResultCallback {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

}
