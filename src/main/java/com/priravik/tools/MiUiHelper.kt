package com.priravik.tools

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

/** Checks for the Xiaomi (MIUI) and Huawei (EMUI) system shells, which limit what apps may show. */
object MiUiHelper {
    @JvmStatic fun isMiUi(): Boolean = !systemProperty("ro.miui.ui.version.name").isNullOrEmpty()

    @JvmStatic fun isEmUi(): Boolean = !systemProperty("ro.build.version.emui").isNullOrEmpty()

    /**
     * Whether MIUI's own app-op [op] (10020 show when locked, 10021 start activities from the
     * background) is allowed for this app; true when the shell has no such op to ask.
     */
    @JvmStatic
    fun isCustomPermissionGranted(op: Int, context: Context): Boolean = runCatching {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val check = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
        )
        check.invoke(manager, op, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    }.getOrDefault(true)

    /** android.os.SystemProperties.get, a hidden API read by reflection; null when it can't be read. */
    private fun systemProperty(name: String): String? = runCatching {
        Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java).invoke(null, name) as? String
    }.getOrNull()
}
