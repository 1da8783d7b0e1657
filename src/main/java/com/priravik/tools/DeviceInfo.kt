package com.priravik.tools

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

/**
 * Device identifiers and state the app reports. What the system withholds from apps (the serial,
 * the IMEI without the privileged permission, the Wi-Fi names without location access) comes back
 * as null or the system's placeholder, never as an error.
 */
object DeviceInfo {
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? =
        runCatching { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull()

    @JvmStatic
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getSerial(context: Context): String =
        runCatching { Build.getSerial() }.getOrDefault(Build.UNKNOWN)

    @JvmStatic
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo? = runCatching {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        info
    }.getOrNull()

    @JvmStatic
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(context: Context): String? = runCatching {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei
    }.getOrNull()

    /** The connected network's name without the quotes the system adds; null when unknown. */
    @JvmStatic
    fun getWifiSSID(context: Context): String? =
        wifiInfo(context)?.ssid?.removeSurrounding("\"")?.takeUnless { it == WifiManager.UNKNOWN_SSID.removeSurrounding("\"") }

    @JvmStatic
    fun getWifiBSSID(context: Context): String? =
        wifiInfo(context)?.bssid?.takeUnless { it == "02:00:00:00:00:00" }

    @Suppress("DEPRECATION")
    private fun wifiInfo(context: Context) = runCatching {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
    }.getOrNull()
}
