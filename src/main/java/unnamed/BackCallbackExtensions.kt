package unnamed

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** Registers a screen's back handler (a switchboard callback that gets the back callback) while owner lives. */
fun OnBackPressedDispatcher.addBackCallback(owner: LifecycleOwner, onBack: (Any?) -> Any?) =
    addCallback(owner) { onBack(this) }

/** A screen's back navigation as the click switchboards call it: the activity's back dispatcher. */
val androidx.activity.ComponentActivity.backNavigator: OnBackPressedDispatcher
    get() = onBackPressedDispatcher

fun OnBackPressedDispatcher.goBack() = onBackPressed()
