package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** Registers a screen's back handler for as long as owner lives (activity-ktx addCallback). */
object BackCallbacks {
    @JvmStatic
    fun add(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner, onBack: (OnBackPressedCallback) -> Unit): OnBackPressedCallback =
        dispatcher.addCallback(owner) { onBack(this) }
}
