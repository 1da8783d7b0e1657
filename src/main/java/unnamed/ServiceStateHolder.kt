/*
 * Exposes an observable state that starts at 0, with state and mutableState being the same object,
 * and launches StateLoadLambda in this view model on construction to load it.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ServiceStateHolder(
    val trackingBridge: TrackingBridge,
    val context: Context
) : BaseViewModel() {
    val mutableState: ObservableState = ObservableState(0)
    val state: ObservableState = mutableState

    init {
        launch(block = StateLoadLambda(this, null, 15) as suspend CoroutineScope.() -> Unit)
    }
}
