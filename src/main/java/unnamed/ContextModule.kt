package unnamed

import android.content.Context

/** The application context the singleton graph is built from. */
class ContextModule(@JvmField val context: Context)
