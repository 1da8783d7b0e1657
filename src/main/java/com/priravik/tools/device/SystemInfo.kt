package com.priravik.tools.device

import android.os.Build
import java.util.Locale

/** The Android system: its release, name, API level, build id and the current locale. */
data class SystemInfo(val version: String, val name: String, val apiLevel: Int, val buildId: String, val locale: Locale?) {
    companion object {
        @JvmStatic
        fun create(): SystemInfo =
            SystemInfo(Build.VERSION.RELEASE, "Android", Build.VERSION.SDK_INT, Build.ID, Locale.getDefault())
    }
}
