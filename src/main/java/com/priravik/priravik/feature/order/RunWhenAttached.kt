package com.priravik.priravik.feature.order

import androidx.fragment.app.Fragment

/** Runs [block] while the fragment is attached to its activity (OrderPanelFragment's OrderPanelTask steps: the map, preparation). */
fun Fragment.runWhenAttached(block: Runnable) {
    if (isAdded) block.run()
}
