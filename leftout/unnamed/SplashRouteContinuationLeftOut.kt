/*
 * Kind 2 of SplashRouteContinuation (point details loading), which nothing in the tree constructs and
 * whose PointDetailsViewModel and StateSource stand nowhere (18:00 DECISION 2), moved here verbatim
 * with its constructor; the when keeps its else. Left out of the build.
 */
package unnamed

import unnamed.Success as SuccessResult
import unnamed.Address as AddressPoint
import unnamed.ParcelableRouteAddress as ParcelableAddressPoint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withStarted
import com.pyaterochka.client.R
import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

    constructor(
        viewModel: PointDetailsViewModel,
        source: StateSource,
        loadPoint: Boolean,
        point: AddressPoint,
    ) : this(2, loadPoint, viewModel, source, point)

            // Point details loading
            2 -> {
                val viewModel = owner as PointDetailsViewModel
                viewModel.initialState.post(firstValue(first as StateSource))
                viewModel.extraState.post(viewModel.dataSource.currentValue())
                if (flag) {
                    viewModel.pointState.post(viewModel.loadPoint(second as AddressPoint))
                }
            }

// s6-order-b (DECISION 2): kind 1 (opening the order screen) with its constructor. Its only builder,
// CitySelectionLoader, is named by nothing and passes another argument list; OrderInteractor, DatasetStorage,
// OrderInteractorImpl, ServiceOrderState and OrderServiceDataset stand nowhere in the tree.
    constructor(
        activity: Activity,
        isServiceOrder: Boolean,
        orderInteractor: OrderInteractor,
        datasetStorage: DatasetStorage,
    ) : this(1, isServiceOrder, activity, orderInteractor, datasetStorage)

            // Opens the order screen once the activity is at least started
            1 -> {
                val activity = owner as Activity
                val orderInteractor = first as OrderInteractor
                val datasetStorage = second as DatasetStorage
                val isServiceOrder = flag
                (activity as FragmentActivity).lifecycle.withStarted {
                    runCatching {
                        val navigator = Navigation.findNavController(activity, R.id.fragment_container)
                        val actionId = if (isServiceOrder) {
                            R.id.action_to_service_order
                        } else {
                            R.id.action_to_order
                        }
                        val action = navigator.currentDestination?.getAction(actionId)
                        if (action != null) {
                            val current = navigator.currentDestination
                            // Skips navigation when the action already leads to the current
                            // destination, so a repeat call does not open the screen twice.
                            if (current == null || action.destinationId != current.id) {
                                if (isServiceOrder) {
                                    val services = ((orderInteractor as OrderInteractorImpl)
                                        .serviceOrderState().state.value as ServiceOrderState).services
                                    // The services are stored before navigate runs, under the
                                    // fixed key "OrderServiceDataset".
                                    datasetStorage.put(OrderServiceDataset(services), "OrderServiceDataset")
                                }
                                navigator.navigate(actionId, null, null)
                            }
                        }
                    }.exceptionOrNull()?.let { reportError(scope, it) }
                }
            }
