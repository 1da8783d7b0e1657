/*
 * Shows a map with a fixed centre marker over which the user picks the address of one route point,
 * with a bottom panel whose title and icon depend on that point's place in the route, plus zoom,
 * current-location and reset controls. onCreateView binds the views and logs the screen opening.
 * onViewCreated wires the controls and starts loading the map, and setupMapObservers runs only
 * from the map-ready callback: it follows the view models' states and moves the camera to a start
 * point. Each camera stop launches showCenterAddress. The fragment listens to the activity's
 * location center between onStart and onStop, and onDestroyView drops the map references and
 * pending handler work.
 */
package com.priravik.priravik.feature.address_text_search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.MapMarkerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AddressMapSearchAnalytics
import unnamed.AddressPointPanelBinding
import unnamed.AddressSelectionViewModel as AddressSearchViewModel
import unnamed.AddressSelectionViewModel as AddressSharedViewModel
import unnamed.AnalyticsEvent
import unnamed.AddressSource
import unnamed.BaseFragment
import unnamed.CurrentLocationDrawable
import unnamed.FragmentAddressMapSearchBinding
import unnamed.GeoLocation
import unnamed.LocationPermissionListener
import unnamed.LocationUpdateListener
import unnamed.LocationViewModel
import unnamed.MapController
import unnamed.MapDebugOverlay
import unnamed.MapInflater
import unnamed.MapSearchNavigator
import unnamed.MapState
import unnamed.MapStateIdle
import unnamed.MapViewModel
import unnamed.ScreenViewModelFactory
import unnamed.MapZoomControlsBinding
import unnamed.MarkerController
import unnamed.EasingInterpolator as PanelInterpolator
import unnamed.AvatarRenderer.Companion.createBitmap as createPointBitmap
import unnamed.moveCamera
import unnamed.onTapUp
import unnamed.toMapPoint
import java.util.concurrent.atomic.AtomicBoolean

/** The host activity's location center (BaseActivity2.locationCenter), as the text search screen names it too. */
private val AddressMapSearchFragment.locationManager: unnamed.LocationCenter
    get() = (requireActivity() as unnamed.BaseActivity2).locationCenter

/** The center's last known location, in the shape onLocationUpdated takes. */
private fun unnamed.LocationCenter.getLastLocation(): GeoLocation? = getLocation()?.let { GeoLocation(it.latitude, it.longitude) }

/** The selection's result intent, which closes the search screen (AddressSelectionViewModel.result). */
private val AddressSearchViewModel.closeEvent get() = result

/** The center's last position (a map LatLng) as the location the map moves to. */
private fun AddressMapSearchFragment.onLocationUpdated(location: org.maplibre.android.geometry.LatLng?) =
    onLocationUpdated(location?.let { GeoLocation(it.latitude, it.longitude) })

/**
 * Implements both location listener interfaces so the location center (registered in onStart) can
 * reach it, and so AddressTextSearchActivity can pass permission and location-enabled events on to
 * it as the nav host's first child.
 */
@AndroidEntryPoint
class AddressMapSearchFragment :
    BaseFragment(),
    LocationPermissionListener,
    LocationUpdateListener {

    // Assigned only in onCreateView; any member that reads it earlier, such as hideBottomControls,
    // throws because it is lateinit.
    lateinit var binding: FragmentAddressMapSearchBinding
    lateinit var navigator: MapSearchNavigator
    lateinit var mapInflater: MapInflater
    // Null until mapInflater delivers the map and again after onDestroyView; callers use ?. on it,
    // so camera moves requested in those gaps are dropped.
    var map: MapController? = null
    var markerController: MarkerController? = null
    var mapOverlay: MapDebugOverlay? = null
    var maxFraction = 0f
    lateinit var analytics: AddressMapSearchAnalytics
    /** ScreenViewModelFactory 0's factory scope (AddressMapSearchViewModel); nothing builds that kind yet. */
    lateinit var searchViewModelFactory: unnamed.ViewModelFactoryScope
    /** SearchMapCallback 1, 6 and 8's reads: the results' source, the app's theme for their icons, the click
     * log and the last device location another version of this screen held; nothing sets them (nothing builds those kinds). */
    lateinit var self_search_provider: unnamed.SearchResultsSource
    lateinit var themeProvider: unnamed.AppInfoProvider
    lateinit var screenLogger: unnamed.ScreenLogger
    lateinit var lastLocation: androidx.lifecycle.LiveData<android.location.Location?>
    /** SuspendingActionLambda 1's reads: the signed-in user's data (the app graph's, SP 345) and the screen's
     * selection view model. */
    lateinit var legacyLoginDataHolder: unnamed.LegacyLoginDataHolder
    // Public alias of searchViewModel, the same object.
    val viewModel: AddressSearchViewModel get() = searchViewModel
    // The analytics and the map's inflater from the app graph, as AddressTextSearchFragment takes its analytics.
    override fun inject() {
        // Returns early once injectionDone is set, so a repeated call does not replace analytics,
        // the login data holder or the inflater.
        if (injectionDone) return
        super.inject()
        // analytics must be set here, before onCreateView, which writes to it before inflating
        // anything.
        analytics = (generatedComponent() as unnamed.FragmentComponentImpl).appComponent.createLocationSettings()
        legacyLoginDataHolder = (generatedComponent() as unnamed.FragmentComponentImpl).appComponent.provider345.get() as unnamed.LegacyLoginDataHolder
        // A new inflater per injection; onViewCreated attaches it to the map container.
        mapInflater = MapInflater()
    }
    var mapReady: Boolean = false

    // Keyed by class in the activity's store and built by the activity's default factory, exactly
    // as activityViewModels() does, so this and sharedViewModel below are the same
    // AddressSelectionViewModel instance, also shared with AddressTextSearchActivity.
    private val searchViewModel: AddressSearchViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    // Scoped to this fragment, unlike the selection model, so each new fragment instance gets its
    // own location and map view models.
    private val locationViewModel: LocationViewModel by viewModels { ScreenViewModelFactory(this, 32) }

    val mapViewModel: MapViewModel by viewModels { ScreenViewModelFactory(this, 31) }

    val sharedViewModel: AddressSharedViewModel by activityViewModels()

    val mapLazyHolder by lazy { Runnable { hideBottomControls() } }
    val isMapMoving = AtomicBoolean(false)
    // onDestroyView clears every callback and message on this handler, so nothing posted to it
    // runs after the view is gone.
    val mainHandler = Handler(Looper.getMainLooper())
    private var mapState: MapState = MapStateIdle

    // Animates the reset button, bottom panel and zoom controls out over 250 ms each; every
    // animation first cancels one already running on the same view, so a repeated call restarts
    // from the current values instead of stacking.
    fun hideBottomControls() {
        val currentBinding = binding
        val resetButton = currentBinding.bReset
        val bottomPanel = currentBinding.bottomPanel.root
        val zoomControls = currentBinding.zoomControls.root
        resetButton.animate().cancel()
        // Scales the button to zero and fades it, then makes it INVISIBLE so it stops taking taps
        // but keeps its layout space.
        resetButton.animate().setInterpolator(AccelerateDecelerateInterpolator()).setDuration(250L).scaleX(0f).scaleY(0f)
            .alpha(0f).withStartAction(null).withEndAction { currentBinding.bReset.visibility = View.INVISIBLE }.start()
        bottomPanel.animate().cancel()
        // Moves the panel down by its own measured height, e.g. a 300 px panel ends at
        // translationY 300, fully below its laid-out place; an unmeasured panel has height 0, does
        // not move and only turns invisible at the end.
        bottomPanel.animate().setInterpolator(PanelInterpolator(0)).setStartDelay(0L).setDuration(250L)
            .translationY(bottomPanel.measuredHeight.toFloat())
            .withStartAction(null).withEndAction { currentBinding.bottomPanel.root.visibility = View.INVISIBLE }.start()
        // In RTL layouts the controls sit on the opposite edge, so the sign flips: a 120 px wide
        // control moves by -120 instead of +120.
        val isRtl = zoomControls.layoutDirection == View.LAYOUT_DIRECTION_RTL
        zoomControls.animate().cancel()
        // Slide the zoom controls off the screen edge they are attached to
        zoomControls.animate().translationX(zoomControls.measuredWidth * (if (isRtl) -1f else 1f)).setDuration(250L).start()
    }

    // Starts observeRouteButton in a coroutine and returns at once.
    fun updateZoomControls() {
        val zoomControls = binding.zoomControls
        launch { observeRouteButton(zoomControls) }
    }

    // All observers are bound to viewLifecycleOwner, so they are removed with the view and a new
    // view gets a fresh set when its map loads.
    fun setupMapObservers() {
        searchViewModel.addressState.observe(viewLifecycleOwner) { handleAddressState(it) }
        searchViewModel.progressState.observe(viewLifecycleOwner) { handleProgressState(it) }
        searchViewModel.closeEvent.observe(viewLifecycleOwner) { handleCloseEvent(it) }
        locationViewModel.locationState.observe(viewLifecycleOwner) { handleLocationState(it) }
        mapViewModel.cameraState.observe(viewLifecycleOwner) { handleCameraState(it) }
        mapViewModel.zoomState.observe(viewLifecycleOwner) { handleZoomState(it) }
        // The centre marker appears only once the map exists.
        binding.mmvMarker.visibility = View.VISIBLE
        updateZoomControls()
        // the map opens on the edited point's address, else where the rider is, else the rider's city; each
        // stop of the camera shows the address under the marker on the address panel (showCenterAddress).
        val point: GeoLocation? = sharedViewModel.mapOptions.value?.address?.address?.location?.takeIf { it.latitude != null && it.longitude != null }
        // If all three sources give null, onLocationUpdated leaves the camera where it is.
        onLocationUpdated(point ?: locationManager.getLastLocation()?.let { GeoLocation(it.latitude, it.longitude) } ?: sharedViewModel.cityCenter())
        // Registered after the first camera move is requested; each idle event starts its own
        // coroutine, so quick successive stops each trigger a showCenterAddress.
        map?.map?.addOnCameraIdleListener { launch { showCenterAddress() } }
    }

    // Does nothing for a null location, or before the map is ready since map is null then.
    override fun onLocationUpdated(location: GeoLocation?) {
        if (location != null) {
            map?.moveCamera(location.toMapPoint())
        }
    }

    // Availability is rechecked in both cases; on grant the hint is hidden and the shared model is
    // told location is ready, otherwise a dialog is shown whose callback handles the denial.
    override fun onLocationPermissionResult(granted: Boolean) {
        mapViewModel.checkLocationAvailability()
        if (granted) {
            binding.zoomControls.locationHintGroup.visibility = View.GONE
            sharedViewModel.onLocationReady()
            return
        }
        showLocationPermissionDialog { handleLocationPermissionDenied() }
    }

    // Same steps as a granted permission, reached when the activity reports that location services
    // were turned on.
    override fun onLocationServicesEnabled() {
        mapViewModel.checkLocationAvailability()
        binding.zoomControls.locationHintGroup.visibility = View.GONE
        sharedViewModel.onLocationReady()
    }

    // Logs the opening before inflating, then looks up each required child by id; missingId always
    // holds the id being looked up, so the exception at the end names the first one not found.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val extras = activity?.intent?.extras
        analytics.isScreenOpened = true
        // Read from the host activity's intent; stays null when the activity has no extras or the
        // extra is absent.
        analytics.source = if (extras != null) {
            BundleCompat.getParcelable(extras, "extraSource", AddressSource::class.java)
        } else {
            null
        }
        val uid = analytics.uid()
        val design = analytics.design()
        // Runs on every view creation, so coming back to this fragment from the back stack logs
        // the opening again.
        analytics.tracker.track(AnalyticsEvent(4, "pSearchAddressMapOpen", mapOf("uid" to uid, "design" to design)))

        val root = inflater.inflate(R.layout.fragment_address_map_search, container, false)
        var missingId = R.id.bReset
        val bReset = ViewBindings.findChildViewById<FloatingActionButton>(root, R.id.bReset)
        if (bReset != null) {
            missingId = R.id.bottom_panel
            val bottomPanelView = ViewBindings.findChildViewById<View>(root, R.id.bottom_panel)
            if (bottomPanelView != null) {
                val bottomPanel = AddressPointPanelBinding.bind(bottomPanelView)
                missingId = R.id.flMapContainer
                val flMapContainer = ViewBindings.findChildViewById<FrameLayout>(root, R.id.flMapContainer)
                if (flMapContainer != null) {
                    missingId = R.id.mmvMarker
                    val mmvMarker = ViewBindings.findChildViewById<MapMarkerView>(root, R.id.mmvMarker)
                    if (mmvMarker != null) {
                        missingId = R.id.pbMapProgress
                        val pbMapProgress = ViewBindings.findChildViewById<CustomProgressBar>(root, R.id.pbMapProgress)
                        if (pbMapProgress != null) {
                            missingId = R.id.zoom_controls
                            val zoomControlsView = ViewBindings.findChildViewById<View>(root, R.id.zoom_controls)
                            if (zoomControlsView != null) {
                                val zoomControls = MapZoomControlsBinding.bind(zoomControlsView)
                                // The layout's root is cast to ConstraintLayout; a different root
                                // type would throw ClassCastException here.
                                val rootLayout = root as ConstraintLayout
                                binding = FragmentAddressMapSearchBinding(
                                    rootLayout, bReset, bottomPanel, flMapContainer, mmvMarker, pbMapProgress, zoomControls, 6
                                )
                                return rootLayout
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    // Clearing the map references turns onLocationUpdated and other map?. calls into no-ops until
    // a new view receives a map; the overlay is released before its reference is dropped.
    override fun onDestroyView() {
        super.onDestroyView()
        map = null
        markerController = null
        mapOverlay?.release()
        mapOverlay = null
        locationManager.removeListener(this)
        // A null token removes every pending callback and message on the handler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    // Only for the first route point (index 0) does it restart the address update job and request
    // the device location; other points only recheck availability.
    override fun onStart() {
        super.onStart()
        locationManager.addListener(this)
        if (sharedViewModel.currentPointIndex() == 0) {
            val viewModel = searchViewModel
            // Any earlier job is cancelled before a new one starts; when updates are disabled the
            // cancelled job stays in the field and nothing replaces it.
            viewModel.addressUpdateJob?.cancel()
            if (viewModel.isAddressUpdateEnabled) {
                // Runs updateAddress on the IO dispatcher through the view model's launch; onStop
                // cancels it.
                viewModel.addressUpdateJob = viewModel.launch(Dispatchers.IO) { viewModel.updateAddress() }
            }
        }
        mapViewModel.checkLocationAvailability()
        if (sharedViewModel.currentPointIndex() == 0) {
            mapViewModel.requestLocation("AddressMapSearchFragment")
        }
    }

    // Mirrors onStart: unregisters from the location center and cancels and clears the address
    // job, so no address update runs while the screen is stopped.
    override fun onStop() {
        super.onStop()
        locationManager.removeListener(this)
        val viewModel = searchViewModel
        viewModel.addressUpdateJob?.cancel()
        viewModel.addressUpdateJob = null
    }

    // Controls that need no map are wired at once and the map is attached afterwards, so the zoom
    // buttons can reach mapViewModel before the map and its observers exist.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed here rather than in setupMapObservers, so map options are followed even before
        // the map loads.
        searchViewModel.mapOptions.observe(
            viewLifecycleOwner,
            this::handleMapOptions
        )
        // Lift the marker by its own height so that its tip points at the map center
        val params = binding.mmvMarker.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            // measure(0, 0) passes UNSPECIFIED specs, giving the marker's natural height before
            // layout; e.g. a 48 px marker with a 10 px margin gets a 58 px bottom margin.
            binding.mmvMarker.measure(0, 0)
            val bottomMargin = params.bottomMargin
            params.bottomMargin = binding.mmvMarker.measuredHeight + bottomMargin
        }
        binding.bReset.setOnClickListener { sharedViewModel.resetAddress() }
        binding.zoomControls.root.visibility = View.VISIBLE
        binding.zoomControls.bOptional.visibility = View.GONE
        // Handles touches itself and returns true: pressed is set on ACTION_DOWN (0) and cleared
        // on ACTION_UP (1) or ACTION_CANCEL (3), and the zoom and performClick happen only on UP,
        // so a cancelled gesture does not zoom.
        binding.zoomControls.bZoomIn.setOnTouchListener { v, event ->
            if (event.action == 0 || event.action == 1 || event.action == 3) v.isPressed = event.action == 0
            if (event.action == 1) {
                mapViewModel.zoomIn()
                v.performClick()
            }
            true
        }

        // Same touch handling as zoom in, calling zoomOut instead.
        binding.zoomControls.bZoomOut.setOnTouchListener { v, event ->
            if (event.action == 0 || event.action == 1 || event.action == 3) v.isPressed = event.action == 0
            if (event.action == 1) {
                mapViewModel.zoomOut()
                v.performClick()
            }
            true
        }
        val iconColor = requireContext().getColor(R.color.SecondaryColor)
        binding.zoomControls.ivZoomToCurrent.setImageDrawable(CurrentLocationDrawable(iconColor))
        binding.zoomControls.tvZoomToCurrent.onTapUp(this::moveToCurrentPositionClicked)
        binding.zoomControls.bZoomToRoute.onTapUp(this::moveToRouteClicked)
        // The map field, marker controller and overlay are set once the map's style has loaded; a
        // null map field means there is no map yet.
        mapInflater.attach(binding.flMapContainer, viewLifecycleOwner) { map ->
            markerController = MarkerController(map)
            mapOverlay = MapDebugOverlay(requireContext(), map, debugManager)
            this.map = map
            setupMapObservers() // the states are followed once the map is there (nothing else calls it)
        }

        val bottomPanel = binding.bottomPanel
        val pointIndex = sharedViewModel.currentPointIndex()
        val pointsCount = sharedViewModel.pointsCount
        val title = bottomPanel.tvTitle
        val icon = bottomPanel.ivPointIcon
        val titleIndex = sharedViewModel.currentPointIndex()
        // With 4 points (indices 0–3), index 0 gets WhereYouGoFrom, index 1 gets
        // IntermediateAddress, and indices 2 and 3 both get WhereYouGo, since the last and
        // second-to-last indices both fall to the else branch.
        title.text = when {
            titleIndex == 0 -> stringProvider.getString(R.string.WhereYouGoFrom)
            titleIndex != pointsCount - 1 && titleIndex != pointsCount - 2 ->
                stringProvider.getString(R.string.IntermediateAddress)
            else -> stringProvider.getString(R.string.WhereYouGo)
        }
        // Only the first point tints the panel icon with IconFromPoint; every other point clears
        // that filter and tints the centre marker SecondaryColor instead.
        if (pointIndex == 0) {
            icon.setColorFilter(requireContext().getColor(R.color.IconFromPoint))
        } else {
            icon.setColorFilter(null)
            binding.mmvMarker.setMarkerTint(requireContext().getColor(R.color.SecondaryColor))
        }
        // iconRes stays 0 for intermediate points, so setImageResource(0) leaves the icon empty
        // until the numbered bitmap below replaces it; the two index ranges match.
        var iconRes = 0
        if (pointIndex == 0) {
            iconRes = R.drawable.ic_route_point
        } else if (pointIndex == pointsCount - 1 || pointIndex == pointsCount - 2) {
            iconRes = R.drawable.ic_route_point_finish
        }
        icon.setImageResource(iconRes)
        // Intermediate points are shown with their number instead of an icon
        if (pointsCount > 2 && pointIndex > 0 && pointIndex < pointsCount - 2) {
            val pointColor = requireContext().getColor(R.color.IconToPoint)
            val number = pointIndex.toString()
            val context = requireContext()
            // For 5 points, indices 1 and 2 get bitmaps labelled "1" and "2", while indices 3 and
            // 4 keep the finish icon.
            icon.setImageBitmap(createPointBitmap(24, pointColor, -1, number, 14, false, context))
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view and each new view
        // adds exactly one.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) { handleBackPressed() }
    }
}
