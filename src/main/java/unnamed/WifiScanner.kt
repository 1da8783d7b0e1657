package unnamed

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

/** The Wi-Fi access points of the last scan (none without Wi-Fi or the location permission). */
object WifiScanner {
    fun scan(context: Context): List<ScanResult> =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.scanResults.orEmpty()
}
