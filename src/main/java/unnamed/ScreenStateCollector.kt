package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import unnamed.LocationPoint as MapState

class ScreenStateCollector(private val kind: Int, private val fragment: OrderMapFragment) {
    suspend fun collect() {
        when (kind) {
            0 -> {
                val viewModel = fragment.orderMapViewModel
                val stateFlow = viewModel.stateFlow
                val current = stateFlow.value

                // Does nothing when the state has no point.
                current.point?.let { point ->
                    viewModel.mapCommands.set(
                        MapCommand(
                            point = point,
                            zoom = viewModel.distanceProvider.getZoom().toFloat(),
                            pinConfig = null
                        )
                    )
                    // The state is read again here rather than reusing the earlier snapshot.
                    // Reverse geocoding runs only with zero or one stop.
                    if (stateFlow.value.stops.size <= 1) {
                        viewModel.reverseGeocode(point, null, null)
                    }
                }
            }

            else -> {
                // Any kind other than 0 lands here. Addresses are collected only while the view
                // lifecycle is at least STARTED.
                CollectHelper.collect(
                    flow = FlowLifecycleKt.flowWithLifecycle(
                        fragment.orderMapViewModel.addressStateFlow,
                        fragment.viewLifecycleOwner.lifecycle,
                        androidx.lifecycle.Lifecycle.State.STARTED
                    ),
                    action = AddressCollector(fragment, null, 1)
                )
            }
        }
    }

    /** The map state's stops: the order map's drawn stops. */
    private val MapState.stops get() = fragment.orderMapViewModel.uiStateLiveData.value?.points.orEmpty()
}

// The names above as the build holds them: the map state is the map centre, a LocationPoint (OrderMapViewModel.stateFlow),
// a map command the camera's move event (MoveCameraCommand on stateLiveData, which the fragment's moveCamera takes),
// the zoom the map settings' zoom, the address state the pin's address label, collected by OrderPanelStateLambda 1.
private val MapState.point: MapState? get() = this
private val OrderMapViewModel.mapCommands get() = stateLiveData
private fun MapCommand(point: MapState, zoom: Float, pinConfig: Any?) = MoveCameraCommand(point, zoom)
private fun RouteSettings.getZoom() = mapZoom()
private val OrderMapViewModel.addressStateFlow get() = addressLabelFlow
private fun AddressCollector(fragment: OrderMapFragment, continuation: Any?, branch: Int) = OrderPanelStateLambda(fragment, branch)
private suspend fun CollectHelper.collect(flow: Flow<Any?>, action: suspend (Any?) -> Unit) = flow.collect { action(it) }
private object FlowLifecycleKt {
    fun <T> flowWithLifecycle(flow: Flow<T>, lifecycle: Lifecycle, state: Lifecycle.State) = flow.flowWithLifecycle(lifecycle, state)
}
