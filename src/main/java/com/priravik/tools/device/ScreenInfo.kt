package com.priravik.tools.device

import android.content.Context
import android.content.res.Configuration
import android.util.Size

/**
 * The display: its size class ("small", "normal", "large", "xlarge"; null when undefined), its size
 * in pixels and that size as "width x height".
 */
data class ScreenInfo(val type: String?, val size: Size?, val resolution: String) {
    companion object {
        @JvmStatic
        fun create(context: Context): ScreenInfo {
            val metrics = context.resources.displayMetrics
            val size = Size(metrics.widthPixels, metrics.heightPixels)
            val type = when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_SMALL -> "small"
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> "normal"
                Configuration.SCREENLAYOUT_SIZE_LARGE -> "large"
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlarge"
                else -> null
            }
            return ScreenInfo(type, size, "${size.width}x${size.height}")
        }
    }
}
