/*
 * Hosts the order screen's map and drives it from the view models. It adds a child MapFragment,
 * and once the map reports ready it keeps the controller, sets padding, draws the stops and route,
 * and moves the camera. After that, camera gestures and taps are sent as MapEvents to a suspend
 * step. The view models' LiveData and flows control the buttons, the from-point label, the loading
 * bar and the map padding. Map commands are posted only while mapController is non-null: it is set
 * when the map is ready and cleared in onDestroyView, so updates that arrive outside that window
 * are dropped.
 */
package unnamed

import unnamed.TypefaceCompatBase.Companion.applyWindowInsets
import unnamed.DefaultUtils.getColorStateList as getColorStateListCompat

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.pyaterochka.client.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.maps.MapLibreMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import unnamed.SearchRequest
import unnamed.MapViewModelOwner

class OrderMapFragment : BaseFragment() {

    lateinit var binding: FragmentOrderMapBinding

    /**
     * All three view-model properties request OrderMapViewModel with the parent fragment as owner,
     * so they are scoped to the parent rather than to this fragment or its view.
     */
    val orderMapViewModel: OrderMapViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val serviceStateHolder: OrderMapViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val mapSharedViewModel: OrderMapViewModel by viewModels(ownerProducer = { requireParentFragment() })

    @Inject
    lateinit var viewModelFactoryHolder: MapViewModelOwner

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var dialogAnalytics: DialogAnalytics

    @Inject
    lateinit var mapInflater: MapInflater

    @Inject
    lateinit var mapFragment: MapFragment

    /** The shared fields, then this screen's own from the app graph (viewModelFactoryHolder comes from OrderPanelTask, which adds it). */
    override fun inject() {
        // Returns at once once injection has run, so later calls do not replace the fields below
        // with new instances.
        if (injectionDone) return
        super.inject()
        // The cast throws ClassCastException if the generated component is any other
        // implementation.
        val app = (generatedComponent() as FragmentComponentImpl).appComponent
        analyticsTracker = app.analyticsProvider.get() as AnalyticsTracker
        dialogAnalytics = app.newAppStateStore()
        // MapInflater and MapFragment are constructed here rather than taken from the app graph,
        // so each injected fragment owns one MapFragment for its whole life.
        mapInflater = MapInflater()
        mapFragment = MapFragment()
    }

    /**
     * Null until onMapReady and again after onDestroyView; every map-touching method checks it and
     * does nothing while it is null.
     */
    var mapController: MapController? = null
    var routeJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentOrderMapBinding.inflate(inflater, container, false)

        // The view model observes the view's lifecycle, not the fragment's, so it follows each
        // view creation and destruction.
        viewLifecycleOwner.lifecycle.addObserver(orderMapViewModel)
        super.initViews()

        bindViewModel()

        return binding.root
    }

    /**
     * Worked example: at density 2 the padding is 128px, so a 50px status bar gives top 178. With
     * mapHeight 1600 and markerBottom 700, bottom = 1600 + 178 − 1400 = 378. The values are read
     * from the layout, so they are meaningful only after measuring.
     */
    fun setupMapPadding() {
        val padding = 64.dpToPx(requireContext())
        val mapHeight = binding.flMapContainer.measuredHeight
        val markerBottom = binding.mmvMarker.bottom
        val top = getTopInset() + padding
        // Bottom padding keeps the camera target under the marker
        val bottom = mapHeight + top - markerBottom * 2
        mapController?.let {
            it.commands.post(MapPadding(padding, top, padding, bottom))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mapFragment outlives the view, so after the view is recreated it may already be added,
        // and this check avoids adding it twice. allowStateLoss lets the commit go through even
        // after state has been saved.
        if (!mapFragment.isAdded) {
            childFragmentManager.commit(allowStateLoss = true) {
                add(binding.flMapContainer.id, mapFragment, MapFragment::class.simpleName)
            }
        }

        mapFragment.mapInflater = mapInflater
        // The steps run in order: store the controller first, because setupMapPadding, drawRoute
        // and moveCamera all return early without it. Then apply padding before drawing and
        // moving, so the first camera move already uses it.
        mapFragment.onMapReady = { controller ->
            mapController = controller
            // The controller's route job (the first commit's OrderMapActions else), cancelled with the view.
            OrderMapActions(this, 16).invoke(controller)
            setupMapPadding()
            drawRoute()
            moveCamera(orderMapViewModel.stateLiveData.value)
            // The camera's and the taps' events go to the centre marker's step (first-commit OrderSuspendTask 12).
            val moveRequested = AtomicBoolean()
            val onEvent = { event: MapEvent -> launch { OrderSuspendTask(this@OrderMapFragment, moveRequested, null, 12).invoke(event) }; Unit }
            // Only the rider's moves count: the app's own camera moves start and move the camera unseen.
            var byRider = false
            controller.map.addOnCameraMoveStartedListener {
                // Any other reason, such as the app's own animations, clears byRider, so move
                // events during that motion are not forwarded. Idle events are forwarded either
                // way.
                byRider = it == MapLibreMap.OnCameraMoveStartedListener.REASON_API_GESTURE
                if (byRider) onEvent(MapCameraMoveStarted)
            }
            controller.map.addOnCameraMoveListener { if (byRider) onEvent(MapCameraMoving) }
            controller.map.addOnCameraIdleListener { onEvent(MapCameraIdle) }
            // A tap: the marker icons under it (first-commit SuspendStateDispatcher.refreshMarkerIcons) as a MapClick.
            val mapState = MapTapState(kotlinx.coroutines.flow.MutableStateFlow(null))
            launch { mapState.events.collect { if (it is MapEvent) onEvent(it) } }
            controller.map.addOnMapClickListener { point ->
                launch { SuspendStateDispatcher(null, 0).refreshMarkerIcons(controller.map, point, mapState) }
                // Returning true marks the click as consumed by this listener.
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, not only the first.
        mapSharedViewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller is cleared before the route job is cancelled, so callbacks still in
        // flight find no controller and post nothing.
        mapController = null
        routeJob?.cancel()
        routeJob = null
    }

    fun getTopInset(): Int {
        // Height of the status bar taken from the root window insets
        val insets = ViewCompat.getRootWindowInsets(binding.clOrderMap)
            ?.getInsets(WindowInsetsCompat.Type.statusBars())
        // Returns 0 when the view is not attached or no insets are available.
        return insets?.top ?: 0
    }

    private fun bindViewModel() {
        // The flag is read with a default of false, and each read calls the use case again.
        if (getBooleanSystemParameterUseCase.execute("NEW_DESIGN_ORDER_SCREEN", false)) {
            // INVISIBLE keeps the label's space in the layout and makes isVisible false, so
            // showFromPointLabel will reveal it.
            binding.fromPointLabelContent.visibility = View.INVISIBLE
            setIconDrawable(binding.fromPointLabelSubtitle, R.drawable.ic_chevron_right_small)
            binding.fromPointLabelContent.setOnSafeClickListener {
                orderMapViewModel.onFromPointClick()
            }
        }

        binding.locationTooltipArrow.setImageDrawable(
            TooltipArrowDrawable(requireContext().getColor(R.color.SecondaryColor))
        )

        binding.locationTooltipText.setOnSafeClickListener {
            binding.locationTooltip.isVisible = false
        }

        binding.bMyLocation.setOnSafeClickListener {
            orderMapViewModel.onMyLocationClick()
        }

        binding.bRoute.setOnSafeClickListener {
            orderMapViewModel.onRouteClick()
        }

        binding.bReset.setOnSafeClickListener {
            orderMapViewModel.onResetClick()
        }

        orderMapViewModel.routeTarget.observe(viewLifecycleOwner) { target ->
            viewLifecycleOwner.lifecycleScope.launch {
                updateRouteInfo(target)
            }
        }

        orderMapViewModel.controlsVisible.observe(viewLifecycleOwner) { visible ->
            animateVisibility(binding.bMyLocation, visible, null)
            animateVisibility(binding.bRoute, visible, null)
            animateVisibility(binding.bReset, visible, null)
        }

        orderMapViewModel.fromPointVisible.observe(viewLifecycleOwner) { visible ->
            animateVisibility(binding.fromPointLabel, visible, null)
        }

        orderMapViewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding.pbMapProgress.isVisible = loading
        }

        orderMapViewModel.mapPaddingChanged.observe(viewLifecycleOwner) {
            setupMapPadding()
        }

        // The offset is used directly as the bottom padding, in pixels.
        orderMapViewModel.bottomOffset.observe(viewLifecycleOwner) { offset ->
            updateMapPadding(offset)
        }

        if (getBooleanSystemParameterUseCase.execute("NEW_DESIGN_ORDER_SCREEN", false)) {
            viewLifecycleOwner.lifecycleScope.launch {
                orderMapViewModel.fromPointLabelEvents.collect { showFromPointLabel() }
            }
        }

        // Each service state is forwarded into the order map view model.
        serviceStateHolder.serviceState.observe(viewLifecycleOwner) { state ->
            orderMapViewModel.onServiceChanged(state)
        }

        mapSharedViewModel.locationTitle.observe(viewLifecycleOwner) { title ->
            binding.locationTooltipText.text = title
        }

        mapSharedViewModel.tooltipVisible.observe(viewLifecycleOwner) { visible ->
            binding.locationTooltip.isVisible = visible
        }

        // The draft's stops with the backend's route, and the camera's moves to them (the view model's state and events).
        orderMapViewModel.uiStateLiveData.observe(viewLifecycleOwner) { drawRoute() }
        // Each state value is passed to moveCamera, which ignores anything that is not a camera
        // command.
        orderMapViewModel.stateLiveData.observe(viewLifecycleOwner) { moveCamera(it) }
        // The from-point label draws the view model's address label (first-commit ScreenStateCollector 1: OrderPanelStateLambda 1 while started), in the new design.
        if (getBooleanSystemParameterUseCase.execute("NEW_DESIGN_ORDER_SCREEN", false)) {
            viewLifecycleOwner.lifecycleScope.launch { ScreenStateCollector(1, this@OrderMapFragment).collect() }
        }
    }

    /** The stops and the route's line, as the joint-trip map draws its own; nothing before the map is ready. */
    fun drawRoute() {
        // Both the map-ready callback and the state observer call this, so whichever happens last
        // does the drawing.
        val controller = mapController ?: return
        val state = orderMapViewModel.uiStateLiveData.value ?: return
        MapPointsExtensions.drawPoints(controller, requireContext(), state.points.map { GeoPoint(it.latitude, it.longitude) })
        val route = state.route.allPoints().map { GeoPoint(it.latitude, it.longitude) }
        MapRouteExtensions.drawRoute(controller, requireContext(), emptyList(), emptyList(), route, false)
    }

    /**
     * Null and any other type fall through the when and do nothing.
     */
    fun moveCamera(command: Any?) {
        val controller = mapController ?: return
        when (command) {
            // The route's bounds: the first commit's OrderMapActions 10 pads the map above the panel and fits them.
            is ShowBoundsCommand -> OrderMapActions(this, 10).invoke(command)
            is MoveCameraCommand -> controller.commands.post(SearchRequest(GeoPoint(command.point.latitude, command.point.longitude), command.zoom, command.duration))
        }
    }

    fun showFromPointLabel() {
        with(binding) {
            // Returns when the label is already shown, so repeated events do not restart its
            // animation.
            if (fromPointLabelContent.isVisible) {
                return@with
            }

            // Cancels running animations first, so a new fade is not mixed with one still in
            // progress.
            fromPointLabelContent.animate().cancel()
            fromPointLabelTitle.animate().cancel()
            fromPointLabelSubtitle.animate().cancel()

            fromPointLabelContent.isVisible = true
            fromPointLabelContent.isClickable = true
            // The title fades to full alpha over 200ms, and the subtitle starts 100ms later, so
            // both finish by 300ms. Each animates from its current alpha.
            fromPointLabelTitle
                .animate()
                .setDuration(200)
                .alpha(1.0f)
                .start()
            fromPointLabelSubtitle
                .animate()
                .setStartDelay(100)
                .setDuration(200)
                .alpha(1.0f)
                .start()
        }
    }

    fun setIconDrawable(view: TextView, @DrawableRes id: Int) {
        // Any failure while loading or scaling the drawable yields null, which clears the end icon
        // instead of throwing.
        val icon = runCatching {
            requireContext().getDrawable(id)?.let { drawable ->
                val newBitmap = drawable.toBitmap(
                    16.dpToPx(requireContext()),
                    16.dpToPx(requireContext())
                )
                BitmapDrawable(resources, newBitmap)
            }
        }.getOrNull()

        // Uses the end slot in relative terms, so in right-to-left layouts the icon appears on the
        // left.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)

        view.compoundDrawablePadding = 4.dpToPx(requireContext())
        view.compoundDrawableTintList = getColorStateListCompat(R.color.IconPrimary, requireContext())
    }

    /**
     * f is truncated to whole pixels, so 412.7 becomes a bottom padding of 412.
     */
    fun updateMapPadding(f: Float) {
        val padding = 64.dpToPx(requireContext())

        val context = context ?: return
        // The padding is posted from within applyWindowInsets' block, and the top inset is read at
        // that moment.
        applyWindowInsets(context, binding.clOrderMap) {
            mapController?.let {
                it.commands.post(MapPadding(padding, getTopInset() + padding, padding, f.toInt()))
            }
        }
    }

    suspend fun updateRouteInfo(target: AddressMap) {
        var entrance: GeoPoint? = null
        val radius = target.searchRadius
        // A null, zero or negative radius skips the search, and the camera goes straight to
        // target.point.
        if (radius != null && radius > 0) {
            val points = mapController?.getPoiIndex()
                ?.findPoints(target.point, radius, PoiType.MeetPointAndPoi)
            // findNearest returns a pair: .first is the point and .second is its distance.
            var nearest = points?.let { findNearest(target.point, it) }
            // Only snap to an entrance or meet point found at a positive distance
            if (nearest?.second?.isNaN() != true && !((nearest?.second ?: 0.0) > 0.0)) {
                nearest = null
            } else if (nearest?.first?.type !in listOf("HouseEntrance", "MeetPoint")) {
                nearest = null
            }
            // Takes the first data point of the match. Empty data yields null, which falls back to
            // target.point.
            entrance = nearest?.first?.data?.firstOrNull()
        }

        mapController?.let {
            // The camera moves at the target's zoom over 300ms.
            it.commands.post(SearchRequest(entrance ?: target.point, target.zoom, 300L))
        }
    }

    companion object {

        /**
         * Showing starts from scale 0 after a 500ms delay and takes 300ms, so the view is full
         * size at 800ms and the callback runs at the end. Hiding starts at once, calls the
         * callback when it starts, and sets the view to GONE when it finishes. If the view is
         * already in the requested state, the callback runs immediately with no animation.
         * runCatching swallows any exception.
         */
        fun animateVisibility(view: View, visible: Boolean, callback: ((Boolean) -> Any?)?) {
            runCatching {
                if (visible) {
                    if (view.visibility != View.VISIBLE) {
                        view.animate().cancel()
                        view.scaleX = 0f
                        view.scaleY = 0f
                        view.visibility = View.VISIBLE
                        view.animate()
                            .setStartDelay(500)
                            .setDuration(300)
                            .scaleX(1f)
                            .scaleY(1f)
                            .withEndAction { callback?.invoke(visible) }
                            .start()
                        return@runCatching
                    }
                    callback?.invoke(true)
                } else {
                    // Only VISIBLE counts as shown, so an INVISIBLE view skips the animation and
                    // just gets the callback.
                    if (view.visibility == View.VISIBLE) {
                        view.animate().cancel()
                        view.animate()
                            .setStartDelay(0)
                            .setDuration(300)
                            .scaleX(0f)
                            .scaleY(0f)
                            .withStartAction { callback?.invoke(visible) }
                            .withEndAction { view.isVisible = false }
                            .start()
                        return@runCatching
                    }
                    callback?.invoke(false)
                }
            }
        }
    }
}
