package unnamed

class ScreenStateCollector(private val kind: Int, private val fragment: OrderMapFragment) {
    suspend fun collect() {
        when (kind) {
            0 -> {
                val viewModel = fragment.orderMapViewModel
                val stateFlow = viewModel.stateFlow
                val current = stateFlow.value as MapState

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
                    if ((stateFlow.value as MapState).stops.size <= 1) {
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
}
