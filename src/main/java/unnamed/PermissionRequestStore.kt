package unnamed

import android.content.Context

/** How often each runtime permission was asked for and refused (prefs "permission_requests"), read by the start-up and the wizard. */
class PermissionRequestStore(context: Context) {
    private val prefs = context.getSharedPreferences("permission_requests", Context.MODE_PRIVATE)

    val requestCounts: Map<String, Int>
        get() = prefs.all.mapNotNull { (key, value) -> (value as? Int)?.let { key to it } }.toMap()

    fun countRequest(permission: String) {
        prefs.edit().putInt(permission, (requestCounts[permission] ?: 0) + 1).apply()
    }
}

fun Context.permissionRequestStore(): PermissionRequestStore = PermissionRequestStore(this)
