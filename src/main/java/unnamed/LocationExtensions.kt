package unnamed

import android.content.Context
import android.location.LocationManager

/** Whether the location provider [provider] is switched on. */
fun Context.isLocationProviderEnabled(provider: String): Boolean =
    (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isProviderEnabled(provider) == true
