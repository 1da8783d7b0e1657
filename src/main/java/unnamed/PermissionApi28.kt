/*
 * Returns a PermissionInfo's protection level; callers must ensure API 28 or later before calling.
 */
package unnamed

import android.content.pm.PermissionInfo
import android.os.Build
import androidx.annotation.RequiresApi

/** PermissionInfo calls that need API 28. */
object PermissionApi28 {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.P)
    fun getProtection(info: PermissionInfo): Int = info.protection
}
