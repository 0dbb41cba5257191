/*
 * Collects a ClientInfo snapshot of the host app version, notification state, device, locale,
 * fixed SDK version and first Google account name, and exposes it as the ConfigProvider config
 * property. Each read of config calls every private builder again and shares only the context, so
 * no value is cached between reads. The account and app-version builders catch exceptions and fall
 * back to an empty string or zero rather than failing the whole snapshot.
 */
package com.seldelix.gatewayimpl

import android.Manifest
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import app.analytics.ConfigProvider
import app.fonts.callback.PermissionChecker
import app.model.detail.ApplicationDetail
import app.model.detail.ClientInfo
import app.model.detail.DeviceInfo2
import app.model.detail.LocaleInfo
import app.model.detail.SdkInfo
import java.util.Locale
import java.util.TimeZone

class ClientInfoProvider(private val context: Context) : ConfigProvider {
    private fun areNotificationsEnabled(): Boolean {
        val compat = NotificationManagerCompat.from(context)
        return compat.areNotificationsEnabled()
    }

    /**
     * A new ClientInfo is built on every read, so a permission or notification setting changed
     * since the last read is picked up on the next access.
     */
    override val config: ClientInfo
        get() = ClientInfo.builder()
            .setApplicationDetail(buildAppInfo())
            .setNotificationsEnabled(areNotificationsEnabled())
            .setDeviceDetail(buildDeviceInfo())
            .setDeviceSettingDetail(buildLocaleInfo())
            .setSdkDetail(buildSdkInfo())
            .setPrimaryEmailId(accountName)
            .build()

    /**
     * The MissingPermission warning is suppressed on this getter, and the GET_ACCOUNTS check below
     * is what guards the AccountManager call.
     */
    @get:SuppressLint("MissingPermission")
    private val accountName: String
        get() {
            // Stays empty when the permission is not granted, when there is no account of type
            // com.google, or when the lookup throws.
            var account = ""
            if (PermissionChecker.hasPermission(context, Manifest.permission.GET_ACCOUNTS)) {
                try {
                    val manager = AccountManager.get(context)
                    val accounts = manager.getAccountsByType("com.google")
                    if (accounts.isNotEmpty()) {
                        // Only the first returned account is used, so with several Google accounts
                        // the result depends on the order AccountManager returns them in.
                        account = accounts.get(index = 0).name
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return account
        }

    /**
     * Gives values such as "en_US" from Locale.toString and a zone ID such as "Europe/Berlin",
     * both read from the JVM defaults at call time.
     */
    private fun buildLocaleInfo(): LocaleInfo {
        return LocaleInfo.builder()
            .setDeviceDefaultLocale(Locale.getDefault().toString())
            .setTimeZone(TimeZone.getDefault().id)
            .build()
    }

    /**
     * Both values start as defaults so that the fallback below reports "" and "0" when the package
     * lookup fails.
     */
    private fun buildAppInfo(): ApplicationDetail {
        var versionName: String = ""
        var versionCode = 0

        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName is stored as "" so the builder always receives a string.
            versionName = packageInfo.versionName ?: ""
            versionCode = packageInfo.versionCode
            return ApplicationDetail.builder()
                .setVersionName(versionName)
                .setVersionCode(versionCode.toString())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only after an exception in the try block; each field keeps whatever was assigned
        // before the failure, for example a real name but a code still at 0.
        return ApplicationDetail.builder()
            .setVersionName(versionName)
            .setVersionCode(versionCode.toString())
            .build()
    }

    private fun buildDeviceInfo(): DeviceInfo2 {
        val deviceId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        return DeviceInfo2.builder()
            .setDeviceManufacturer(Build.MANUFACTURER)
            .setDeviceModel(Build.MODEL)
            .setOsApiLevel(Build.VERSION.SDK_INT)
            .setOsVersion(Build.VERSION.RELEASE)
            .setAndroidId(deviceId)
            .build()
    }

    /**
     * The SDK version code and name are fixed constants here, not read from build configuration.
     */
    private fun buildSdkInfo(): SdkInfo {
        return SdkInfo.builder()
            .setSdkVersionCode(45)
            .setSdkVersion("2.1.5")
            .build()
    }
}
