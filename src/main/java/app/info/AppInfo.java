/*
 * Reads the app's package name and version into static fields when loadAppInfo runs; both stay
 * null until then.
 */
package app.info;

import app.telephony.StringUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvevel.colombia.android.internal.Log;

import app.common.AppContextProvider;

public class AppInfo {

    public static String packageName = null;
    public static String versionName = null;

    public static void loadAppInfo(){
        try {
            Context ctx = AppContextProvider.getAppContext();
            packageName = ctx.getPackageName();
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(packageName,PackageManager.GET_META_DATA);
            String version;
            if(pkgInfo != null){
                version = pkgInfo.versionName;
                // Fall back to the version code when no version name is set
                if(StringUtils.isEmpty(version)) {
                    // Example: with no version name and versionCode 42, the version becomes "42".
                    version = "" + pkgInfo.versionCode;
                }
            } else {
                version = null;
            }
            // An empty result leaves any previously loaded versionName in place.
            if(!StringUtils.isEmpty(version)) {
                versionName = version;
            }
        } catch (Exception e) {
            // Any exception is logged and leaves the fields as set so far, so packageName can be
            // filled while versionName stays null.
            Log.internal("Col:aos:7.3.0APP-INFO", "Failed to fill AppInfo", e);
        }
    }
}
