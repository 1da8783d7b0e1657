package com.priravik.priravik.feature.order

import androidx.fragment.app.Fragment

/** Runs [block] while the fragment is attached to its activity (OrderPanelFragment's ActivityLambda steps). */
fun Fragment.runWhenAttached(block: () -> Any?) {
    if (isAdded) block()
}
