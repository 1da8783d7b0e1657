package unnamed

import android.content.Context

/**
 * The key of the bundled hosts.json list for the device's place: its region id (the network's
 * country code), or "default" while the region is unknown.
 */
fun hostsKeyFor(lat: Double?, lon: Double?, regionId: Int, context: Context): String =
    if (regionId > 0) regionId.toString() else "default"
