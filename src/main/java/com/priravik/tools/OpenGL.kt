package com.priravik.tools

import android.app.ActivityManager
import android.content.Context

/** The OpenGL ES version the device supports, as "major.minor"; "" when it can't be read. */
object OpenGL {
    @JvmStatic
    fun getOpenGlVersion(context: Context): String = runCatching {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).deviceConfigurationInfo.glEsVersion
    }.getOrNull() ?: ""
}
