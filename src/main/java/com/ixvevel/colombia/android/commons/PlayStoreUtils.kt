package com.ixvevel.colombia.android.commons

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.ixvevel.colombia.android.internal.Log

class PlayStoreUtils {

    companion object {

        /**
         * Returns true when the package manager can resolve application info for packageName, and
         * false when the lookup throws NameNotFoundException; other exceptions propagate to the
         * caller.
         */
        @JvmStatic
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            var isInstalled = false

            try {
                // API 33 and above take the flags as an ApplicationInfoFlags object, while older
                // releases use the int overload; both calls pass no flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0L))
                } else {
                    context.packageManager.getApplicationInfo(packageName, 0)
                }

                isInstalled = true

            } catch (e: PackageManager.NameNotFoundException) {
                isInstalled = false
            }

            return isInstalled
        }

        /**
         * Returns false without starting anything when the package has no launch intent; otherwise
         * it starts that intent and returns true.
         */
        @JvmStatic
        fun launchApp(context: Context, packageName: String): Boolean {

            var canLaunch: Boolean = true

            try {
                val packageManager = context.packageManager

                // A null launch intent, for a missing package or one without a launcher activity,
                // is turned into NameNotFoundException so it takes the same logged false path
                // below.
                val intent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                    addCategory(Intent.CATEGORY_LAUNCHER)
                } ?: throw PackageManager.NameNotFoundException()

                context.startActivity(intent)

            } catch (e: PackageManager.NameNotFoundException) {
                Log.internal("Launch", "isAppLaunchAble", e)
                canLaunch = false
            }

            return canLaunch
        }

        @JvmStatic
        fun openAppInPlayStore(context: Context, packageName: String) {

            val uri = Uri.parse("market://details?id=$packageName&inline=true")

            val intent = Intent(Intent.ACTION_VIEW, uri)


            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // both the market intent and the web fallback add it only in that case.
            val isActivity = context is Activity

            if (! isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Here Try Catch is needed for market intent in case package is not available
            try {

                context.startActivity(intent)

            } catch (e: ActivityNotFoundException) {

                // Fall back to the Play Store web page if no app handles the market intent

                val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)

                val intent = Intent(Intent.ACTION_VIEW, uri)

                if (! isActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun openAppInPlayStoreExplicitly(context: Context, packageName: String) {

            val uri = Uri.parse("market://details?id=$packageName&inline=true")

            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // NO_HISTORY keeps the store screen off the back stack, and the new-task,
                // multiple-task and new-document flags open it as a task of its own.
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                setPackage("com.android.vending")

                // With an explicit component, a missing store activity raises
                // ActivityNotFoundException, which sends control to the non-explicit fallback
                // below.
                component = ComponentName("com.android.vending", "com.google.android.finsky.activities.MarketDeepLinkHandlerActivity")

            }

            // Here Try Catch is needed for market intent in case package is not available
            try {

                context.startActivity(intent)

            } catch (e: ActivityNotFoundException) {

                // Use the non-explicit market intent if the Play Store activity is not available
                openAppInPlayStore(context, packageName)

            }
        }
    }
}
