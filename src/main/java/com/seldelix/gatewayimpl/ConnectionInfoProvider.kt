/*
 * Reports the device's current connection as a short label: "Unknown" unless both network-state
 * and phone-state permissions are granted, "Offline" when no usable network is active, "WIFI" for
 * Wi-Fi, or a cellular generation label otherwise. resolveConnectionType is the entry point, and
 * getProjectId returns its result. On M and later the checks use NetworkCapabilities of the active
 * network, and on older releases they use the deprecated NetworkInfo API. For cellular,
 * dataNetworkType is read on N and later and networkType before that, and both values are mapped
 * by toGenerationLabel.
 */
package com.seldelix.gatewayimpl

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import app.analytics.ProjectIdProvider
import app.fonts.callback.PermissionChecker

class ConnectionInfoProvider(private val context: Context) : ProjectIdProvider {

    /**
     * Returns the connection label computed on each call, the same value as resolveConnectionType;
     * nothing is stored.
     */
    override fun getProjectId(): String = resolveConnectionType()

    fun resolveConnectionType(): String {
        // Both permissions are required: network state for the ConnectivityManager queries and
        // phone state for the TelephonyManager read in getCellularType. If either is missing, no
        // system service is touched and the result is "Unknown".
        if (PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) &&
            PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
        ) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (isConnected(cm)) {
                getActiveNetworkType(cm)
            } else {
                "Offline"
            }
        }
        return "Unknown"
    }

    @Suppress("DEPRECATION")
    fun getActiveNetworkType(connectivityManager: ConnectivityManager): String {
        // If capabilities are null, for example because the active network went away after
        // isConnected ran, the when falls through to getCellularType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            return when {
                // Only Wi-Fi is matched here, so an Ethernet connection, which isConnected
                // accepts, is also labelled through getCellularType.
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ->
                    "WIFI"
                else -> getCellularType()
            }
        }

        // A null activeNetworkInfo gives a null type, which matches neither constant, so the
        // result comes from getCellularType.
        val typeWifi = connectivityManager.activeNetworkInfo?.type
        return if (typeWifi == ConnectivityManager.TYPE_WIFI ||
            typeWifi == ConnectivityManager.TYPE_WIMAX
        ) {
            "WIFI"
        } else {
            getCellularType()
        }
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun getCellularType(): String {
        // The missing-permission suppression depends on resolveConnectionType having checked the
        // phone-state permission first, so any other caller must make that check itself.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // dataNetworkType exists from N onward; older releases only offer networkType.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            toGenerationLabel(tm.dataNetworkType)
        } else {
            toGenerationLabel(tm.networkType)
        }
    }

    @Suppress("DEPRECATION")
    fun isConnected(connectivityManager: ConnectivityManager): Boolean {
        // Here "connected" means the active network has a cellular, Ethernet or Wi-Fi transport. A
        // network whose only transports are other kinds, such as Bluetooth, is reported as not
        // connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
        return connectivityManager.activeNetworkInfo != null &&
                connectivityManager.activeNetworkInfo!!.isConnected
    }

    // Unknown network types fall back to "WIFI".
    fun toGenerationLabel(networkType: Int): String {
        // IWLAN is grouped with LTE, so a Wi-Fi-calling data path reports "4g". For example,
        // NETWORK_TYPE_HSPAP maps to "3g" and NETWORK_TYPE_NR maps to "5g".
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_GSM -> "2g"

            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD -> "3g"

            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN -> "4g"

            TelephonyManager.NETWORK_TYPE_NR -> "5g"

            else -> "WIFI"
        }
    }
}
