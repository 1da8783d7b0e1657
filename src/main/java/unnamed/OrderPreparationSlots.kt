package unnamed

import android.view.View

/** A shimmer slot of the order preparation screen (its "from and to" points header). */
class ShimmerHolder(@JvmField val shimmer: View)

/** The order preparation screen's quick addresses shimmer. */
class ShimmerLayoutHolder(@JvmField val shimmer: View)

/** The "from" panel's action: its button, icon and progress. */
class PanelActionHolder(@JvmField val button: View, @JvmField val icon: View, @JvmField val progress: View)
