package unnamed

import androidx.lifecycle.viewModelScope
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One collector serves several unrelated flows. The type value picks the branch and fixes what
 * target and value must be. Every cast is unchecked, so a mismatch throws ClassCastException.
 */
class DispatchingContinuation(
    val target: Any,
    val type: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> (target as AppUpdateActivity).finish()
            // The other types are left out: DispatchingContinuationLeftOut.kt.
            else -> Unit
        }
    }
}
