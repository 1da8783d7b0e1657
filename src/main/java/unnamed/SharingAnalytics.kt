package unnamed

import android.content.Context

/** Sharing analytics, run by CoroutineJobRunner kind 3; no first-commit class found (SP id 246). */
class SharingAnalytics(
    private val context: Context,
    private val analytics: LocationSource,
)
