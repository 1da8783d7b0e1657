/*
 * Runs one of four splash-flow and address tasks as a suspend lambda, chosen by the kind fixed by
 * whichever public constructor was used. Kind 0 searches addresses and posts list state, kind 1
 * opens an order screen once the activity has started, kind 2 posts point-details state, and kind
 * 3 routes from the splash screen to either its default target or the main screen. The flag and
 * the three untyped slots mean something different for each kind, and invoke casts them back to
 * the types that kind's constructor accepted.
 */
package unnamed

import unnamed.Address as AddressPoint
import unnamed.ParcelableRouteAddress as ParcelableAddressPoint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.lifecycle.withStarted
import com.pyaterochka.client.R
import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * flag is debounce for kind 0, isServiceOrder for kind 1, loadPoint for kind 2 and navigateToMain
 * for kind 3; owner, first and second hold that kind's objects.
 */
class SplashRouteContinuation private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val owner: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Kind 3, which invoke handles in its else branch.
     */
    constructor(
        flags: StartupFlags,
        navigateToMain: Boolean,
        intent: Intent,
        screen: SplashScreen,
    ) : this(3, navigateToMain, flags, intent, screen)

    constructor(
        viewModel: PointDetailsViewModel,
        source: StateSource,
        loadPoint: Boolean,
        point: AddressPoint,
    ) : this(2, loadPoint, viewModel, source, point)

    /**
     * Kind 0 leaves owner null and keeps the view model in first.
     */
    constructor(
        debounce: Boolean,
        viewModel: AddressSelectionViewModel,
        query: String?,
    ) : this(0, debounce, null, viewModel, query)

    constructor(
        activity: Activity,
        isServiceOrder: Boolean,
        orderInteractor: OrderInteractor,
        datasetStorage: DatasetStorage,
    ) : this(1, isServiceOrder, activity, orderInteractor, datasetStorage)

    /** The callers' lambda form (CitySelectionLoader): the continuation slot stays null there. */
    constructor(
        activity: Activity,
        isServiceOrder: Boolean,
        orderInteractor: OrderInteractor,
        datasetStorage: DatasetStorage,
        continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(activity, isServiceOrder, orderInteractor, datasetStorage)

    /**
     * A slot whose type does not match its kind fails at the cast.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Address search
            0 -> {
                val viewModel = first as AddressSelectionViewModel
                val query = second as String?
                if (flag) {
                    // With debounce set, the search waits searchDelay milliseconds, so a cancelled
                    // job never searches.
                    delay(viewModel.searchDelay.toDuration(DurationUnit.MILLISECONDS))
                }
                val location = viewModel.lastLocation()
                val result = viewModel.searchRepository.search(
                    viewModel.searchType,
                    query,
                    viewModel.cityId(),
                    viewModel.searchSource,
                )
                @Suppress("UNCHECKED_CAST")
                val addresses = ((result as? Success)?.value as List<AddressPoint>?) ?: emptyList()
                val items = addresses.map { address ->
                    val title = address.getName(viewModel.cityId() ?: address.cityId) ?: ""
                    val subtitle = address.getDescription(true)
                    // An unparsable color falls back to 0
                    val color = runCatching { Color.parseColor(address.color ?: "") }.getOrDefault(0)
                    // The distance is rounded to the nearest whole number, so 152.6 becomes 153.
                    val distance = AndroidUtils.distance(location, GeoPoints.toGeoPoint(address)).roundToInt()
                    AddressItem(title, subtitle, color, distance, address)
                }
                viewModel.addresses = addresses
                // With a non-zero search mode and no selection, the query and item count go to
                // lastExtraQuery, otherwise to lastQuery.
                if (viewModel.searchMode != 0 && !viewModel.hasSelection) {
                    viewModel.lastExtraQuery = Pair(query ?: "", items.size)
                } else {
                    viewModel.lastQuery = Pair(query ?: "", items.size)
                }
                // For example, mode 1 with a null pointIndex counts as 0 and shows the hint if any
                // item exists, whereas pointIndex 3 hides it.
                val showHint = viewModel.searchMode == 1 &&
                    (viewModel.pointIndex ?: 0) <= 2 &&
                    items.isNotEmpty()
                viewModel.searchState.post(AddressSearchState(query ?: "", items, showHint))
                // Loading is switched off only after the result state has been posted.
                viewModel.loadingState.post(Pair(false, false))
            }
            // Opens the order screen once the activity is at least started
            1 -> {
                val activity = owner as Activity
                val orderInteractor = first as OrderInteractor
                val datasetStorage = second as DatasetStorage
                val isServiceOrder = flag
                (activity as FragmentActivity).lifecycle.withStarted {
                    // Any failure here is caught and passed to reportError with the scope as its
                    // source rather than thrown.
                    runCatching {
                        val navigator = Navigation.findNavController(activity, R.id.fragment_container)
                        val actionId = if (isServiceOrder) {
                            R.id.action_to_service_order
                        } else {
                            R.id.action_to_order
                        }
                        // When the current destination lacks the action, nothing is navigated.
                        val action = navigator.currentDestination?.getAction(actionId)
                        if (action != null) {
                            val current = navigator.currentDestination
                            // Navigation is skipped if the screen is already at the action's
                            // destination, so repeated calls do not stack it twice.
                            if (current == null || action.destinationId != current.id) {
                                if (isServiceOrder) {
                                    // The services are stored before navigating, so they are
                                    // already in the dataset storage when the service order screen
                                    // is reached.
                                    val services = ((orderInteractor as OrderInteractorImpl)
                                        .serviceOrderState().state.value as ServiceOrderState).services
                                    datasetStorage.put(OrderServiceDataset(services), "OrderServiceDataset")
                                }
                                navigator.navigate(actionId, null, null)
                            }
                        }
                    }.exceptionOrNull()?.let { reportError(scope, it) }
                }
            }
            // Point details loading
            2 -> {
                val viewModel = owner as PointDetailsViewModel
                // States are posted in order: initial, extra, then the loaded point, and only when
                // flag is set; loadPoint suspends before its post.
                viewModel.initialState.post(firstValue(first as StateSource))
                viewModel.extraState.post(viewModel.dataSource.currentValue())
                if (flag) {
                    viewModel.pointState.post(viewModel.loadPoint(second as AddressPoint))
                }
            }
            // Routing from the splash screen
            else -> {
                val flags = owner as StartupFlags
                val intent = first as Intent
                val screen = second as SplashScreen
                // The default route is taken when it is forced or when navigateToMain is false.
                if (flags.forceDefaultRoute || !flag) {
                    // The splash screen's data is copied only if present, and its action only if
                    // non-empty.
                    screen.intent?.data?.let { intent.data = it }
                    val action = screen.intent?.action
                    if (action != null && action.length > 0) {
                        intent.action = screen.intent?.action
                    }
                    // All extras of the splash screen's intent are carried over before the
                    // animation flag is added.
                    intent.putExtras(screen.intent)
                    intent.putExtra("extraOverrideAnimation", true)
                    screen.startActivity(screen.navigationRouter.buildTargetIntent(intent, screen))
                    // Marking finishRequested and returning keeps the main-screen route below from
                    // also running.
                    screen.finishRequested = true
                    return
                }
                // The main route starts at point index 0 with nearby drivers shown.
                intent.putExtra("extraNavigateToMain", true)
                intent.putExtra("extraPointIndex", 0)
                intent.putExtra("extraShowNearDrivers", true)
                // The previous address is added only when a stored response with a previous point
                // exists.
                val response = screen.startupInteractor().loadLastResponse()
                response?.previousPoint?.let {
                    intent.putExtra("extraPreviousAddress", ParcelableAddressPoint(toAddressPoint(it)))
                }
                screen.startActivity(screen.navigationRouter.buildTargetIntent(intent, screen))
                screen.finishRequested = true
            }
        }
    }
}

/** Kind 3's startup state: the app's StartupInteractor. */
private fun SplashScreen.startupInteractor() = StartupInteractor

/** The last response's previous point as the main screen's previous address. */
private fun toAddressPoint(point: RoutePoint2): AddressPoint = point.toAddress()

/** Kind 1's failures go to the app's log, as the order panel's do. */
private fun reportError(source: Any?, error: Throwable) = AppLog.logError(source, error)

/** Kind 2's owner, written from its lines (nothing in the tree holds a point-details view model; nothing builds kind 2). */
interface PointDetailsViewModel {
    val initialState: MutableValue<Any?>
    val extraState: MutableValue<Any?>
    val pointState: MutableValue<Any?>
    val dataSource: CurrentValueSource
    // Kind 2 awaits this before posting to pointState.
    suspend fun loadPoint(point: AddressPoint): Any?
}

/** PointDetailsViewModel.dataSource: what kind 2 reads of it. */
interface CurrentValueSource {
    fun currentValue(): Any?
}

/** Kind 2's first value of its state source: the source's current value. */
private fun firstValue(source: StateSource): Any? = source.current()
