/*
 * Checks one runtime permission through ContextCompat, both as an extension and as a plain
 * function.
 */
package com.priravik.tools.extension

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds [permission]. */
fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * The JvmName avoids a JVM signature clash, since the extension above also compiles to
 * isPermissionGranted(Context, String).
 */
@JvmName("isPermissionGrantedFor")
fun isPermissionGranted(context: Context, permission: String): Boolean = context.isPermissionGranted(permission)
