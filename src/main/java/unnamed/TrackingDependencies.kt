package unnamed

import android.content.Context

/**
 * What the restart check needs from the graph (LazyDependencyFactory kind 1): the app context, to
 * ask whether TrackingService runs.
 */
class TrackingDependencies(@JvmField val context: Context)
