package in.til.popkorn.util.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission prompts. Request code 1 is location (nearby theatres and city detection),
 * 2 is the accounts permission of Google sign-in.
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /** Explains why the permission is needed; the listener gets the button pressed. */
    public static void showPermissionDescriptionDialog(Context context, int requestCode, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(describe(requestCode))
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * The permission was denied for good: the listener's positive button leads to the app's
     * settings. screenName names the asking screen (null when none).
     */
    public static void showNeverAskPermissionDialog(Context context, int requestCode, DialogInterface.OnClickListener listener, String screenName) {
        new AlertDialog.Builder(context)
                .setMessage(describe(requestCode) + " Allow it in the app's settings.")
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    private static String describe(int requestCode) {
        return requestCode == 1
                ? "Location lets the app find your city and the theatres near you."
                : "Access to your accounts lets you sign in with Google.";
    }
}
