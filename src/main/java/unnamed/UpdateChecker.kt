package unnamed

import com.priravik.feature.app_update.AppUpdateActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AppUpdateGate's watch over the trips while the update screen is open (registered before it starts;
 * INFERRED from the gate's rule): once a trip is under way (hasPendingInstall), the update screen
 * closes so that it never stands between the rider and the trip, and the watch ends.
 */
class UpdateChecker(
    private val scope: CoroutineScope,
    private val mainContext: CoroutineContext,
    private val activeActivityProvider: ScopedStateHolder,
    private val gate: AppUpdateGate,
) : TripsListener {
    override fun onTripsChanged(trips: List<*>?) {
        if (!AppUpdateGate.hasPendingInstall(trips.orEmpty().filterIsInstance<Trip>())) return
        gate.provider.removeListener(this)
        scope.launch(mainContext) {
            val activity = (FlowUtils.awaitFirst(activeActivityProvider.currentState()) as WeakReference<*>?)?.get()
            if (activity is AppUpdateActivity) activity.finish()
        }
    }
}

/** The gate's checker joins the listeners that get each trips update. */
fun OrderRepository.register(checker: UpdateChecker) = addListener(checker, true)

/** The redirect check's two callbacks as the gate hands them (kinds 14, 15): the gate only asks, so neither does anything. */
class IndexedLambda(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
