/*
 * Copies each Wi-Fi scan result's BSSID, SSID, signal level and frequency into a plain record,
 * keeping the list's order and size.
 */
package com.priravik.analytics.data.entity.data

import android.net.wifi.ScanResult

/** One Wi-Fi access point seen at the event. */
data class GeoWiFiData(val bssid: String?, val ssid: String?, val level: Int, val frequency: Int) {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromScanResult(results: List<ScanResult>): List<GeoWiFiData> =
            results.map { GeoWiFiData(it.BSSID, it.SSID, it.level, it.frequency) }
    }
}
