package unnamed

import android.content.Context

/** Whether Google Play services can be used (AppUtils.isGooglePlayServicesAvailable). */
object PlayServices {
    @JvmStatic
    fun isAvailable(context: Context): Boolean = AppUtils.isGooglePlayServicesAvailable(context)
}
