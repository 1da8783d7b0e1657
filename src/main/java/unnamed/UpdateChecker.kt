package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AppUpdateGate's watch over the trips while the update screen is open (registered before it starts;
 * inferred from the gate's rule): once a trip is under way (hasPendingInstall), the watch ends and the
 * gate's redirect check runs again, which closes an update screen in front.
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
        // The gate decides again (AppUpdateRedirectLambda 0): no update now, so an update screen in front is closed.
        scope.launch(mainContext, block = AppUpdateRedirectLambda(RebindableState(gate.context, lazyOf(gate), lazyOf(activeActivityProvider)), 0))
    }
}

/** The gate's checker joins the listeners that get each trips update. */
fun OrderRepository.register(checker: UpdateChecker) = addListener(checker, true)

/**
 * The redirect check's two callbacks as the gate hands them (kinds 14, 15): the gate only asks, so neither does anything.
 * Kind 3 is the city search's sort key (CoroutineLauncher.searchItems' EntryComparator): an entry's value.
 */
class IndexedLambda(val kind: Int) : () -> Unit {
    override fun invoke() = Unit

    fun select(entry: Any?): Any? = (entry as Map.Entry<*, *>).value
}

/** AppUpdateRedirectLambda's state: the context it starts the update screen from, the gate, the current-screen tracker. */
class RebindableState(val context: Any?, val lazyFirst: Lazy<AppUpdateGate>, val activityTracker: Lazy<ScopedStateHolder>)
