package unnamed

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** Registers a screen's back handler (a switchboard callback that gets the back callback) while owner lives. */
fun OnBackPressedDispatcher.addBackCallback(owner: LifecycleOwner, onBack: (Any?) -> Any?) =
    addCallback(owner) { onBack(this) }
