package com.priravik.priravik.feature.trip

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ZoomHandler
import unnamed.ActivityMembersInjector
import unnamed.ActivityTripBinding
import unnamed.review
import unnamed.DispatchRunnable
import unnamed.ServicesDialog
import unnamed.HiltBaseActivity
import unnamed.LiveChatAvailability
import unnamed.ChatNavigator
import unnamed.LogTag
import unnamed.MapController
import unnamed.OrderEventLogger
import unnamed.OrderTripInteractor
import unnamed.OrderViewModel2
import unnamed.ReasonsListener
import unnamed.RouteSettings
import unnamed.SheetStateSync
import unnamed.CoroutineLauncher
import unnamed.TicketType
import unnamed.TicketTypeListener
import unnamed.TripActivityCallbacks
import unnamed.drawRoute
import unnamed.getCurrentBearing

/**
 * The active trip screen: driver offers, waiting, ride, pay and review panels in
 * R.id.trip_container. Opened by SplashScreen, app links, pushes and the tracking service.
 * ActivityMembersInjector case 21 fills its fields.
 */
@AndroidEntryPoint
open class TripActivity : HiltBaseActivity(), ReasonsListener, TicketTypeListener, unnamed.CallMethodsListener {

    override fun injector() = ActivityMembersInjector(this, 21)

    override val logTag: LogTag?
        get() = LogTag("TripActivity")

    lateinit var binding: ActivityTripBinding

    /** The followed order and its actions (the callers' viewModel, getViewModel(), tripViewModel()). */
    val viewModel: OrderViewModel2 by viewModels { unnamed.ScreenViewModelFactory(this, 50) }

    lateinit var orderEventLogger: OrderEventLogger
    /** The trip's analytics: the tracker and the followed order (TripActivityCallback3's SOS event). */
    lateinit var tripAnalytics: OrderEventLogger
    lateinit var tripInteractor: OrderTripInteractor
    lateinit var routeService: RouteSettings
    lateinit var liveChatAvailability: LiveChatAvailability
    /** Set by ActivityMembersInjector case 21. */
    lateinit var chatNavigator: ChatNavigator
    /** The wait-offer panel's analytics (SideEffectSuspendLambda 14's "tWait"); set by ActivityMembersInjector case 21. */
    lateinit var waitDriverOfferAnalytics: unnamed.WaitDriverOfferAnalytics

    /** The map, once it is ready. */
    var mapController: MapController? = null

    /** Zooms the map while a zoom button is held (MapZoomTouchListener); one for each map the screen gets. */
    val zoomHandler: ZoomHandler?
        get() {
            val map = mapController?.map ?: return null
            return zoom?.takeIf { it.first === map }?.second ?: ZoomHandler(map).also { zoom = map to it }
        }
    private var zoom: Pair<org.maplibre.android.maps.MapLibreMap, ZoomHandler>? = null

    /** Whether the driver's marker is on the map; cleared when the trip is cancelled. */
    var driverMarkerShown = false

    /** The trip sheet (scrollView) and its last slide offset, kept by SheetStateSync. */
    var bottomSheet: BottomSheetBehavior<*>? = null
    var sheetSlideOffset = 0f

    /** The speed-up panel's height animation, cancelled before the next one starts. */
    var heightAnimator: ValueAnimator? = null

    /** The badge's running animation, cancelled when the badge hides. */
    var badgeAnimator: Animator? = null

    /** Trip editing (TripActivityCallbacks 5: redraws the trip) and the cancel-reasons screen (its reason). */
    val editTripLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TripActivityCallbacks(this, 5))
    val cancelReasonsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TripActivityCallbacks(this, 6))

    /** the drivers' offers in offersList (RouteAdapter's offers mode, on the app's clock); TripActivityCallback 5 diffs the view model's offers into it. */
    var offersAdapter: unnamed.RouteAdapter? = null

    /** The inflated review, waiting, destination and profile panels in panelContainer, null while not shown. */
    var reviewPanel: View? = null
    var waitingPanel: View? = null
    var destinationPanel: View? = null
    var profilePanel: View? = null

    /** Runnables given to runWhenReady before the screen is started (BaseActivity.started); run on onStart. */
    private val pendingRunnables = ArrayList<Runnable>()

    /** Set while the map is being dragged. */
    var isDragging = false

    /** The trip sheet's collapsed height (0 before the sheet is set up). */
    fun peekHeight(): Int = bottomSheet?.peekHeight ?: 0

    /**
     * Shows the map's driver button (zoom controls' extra button, which focuses the driver) only
     * while the driver's position is known; the map collector, the zoom buttons and trip events
     * call it with the driver's car category and whether his location is set. No car-category
     * icons ship with the app, so the category changes nothing here.
     */
    fun updateDriverPosition(categoryCode: String?, hasLocation: Boolean) {
        binding.zoomControls.extraButton.visibility = if (hasLocation) View.VISIBLE else View.GONE
    }

    /** Opens a trip service's dialog (DispatchRunnable 14: flight number, confirm or options panel); null opens none. */
    fun showServicesDialog(dialog: ServicesDialog?) {
        if (dialog != null) {
            DispatchRunnable(14, dialog, this).run()
        }
    }

    /** Whether a fragment (a panel or sheet) with this tag is added. */
    fun isFragmentAdded(tag: String): Boolean = supportFragmentManager.findFragmentByTag(tag) != null

    /** ActionDispatcher's trip branch: the panel to show once the route is visible, the pickup hint's popup and its anchor. */
    var pendingPanel: unnamed.PendingPanel = unnamed.NoRequest
    var hintPopup: unnamed.HintPopup? = null
    fun popupAnchor(): View = binding.root

    /** Closes the panel or sheet added under this tag. */
    fun dismissFragment(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /** A type chosen in the ticket-types sheet (TripActivityCallback2 13): closes it and opens a new ticket bound to this trip. */
    override fun onTicketTypeSelected(ticketType: TicketType) {
        dismissFragment("ticket_types")
        CoroutineLauncher.openTicketScreen(this, viewModel.tripId, ticketType)
    }

    /** Runs at once while the screen is started; otherwise on the next onStart. */
    fun runWhenReady(runnable: Runnable) {
        if (started) {
            runnable.run()
        } else {
            pendingRunnables.add(runnable)
        }
    }

    override fun onStart() {
        super.onStart()
        val waiting = ArrayList(pendingRunnables)
        pendingRunnables.clear()
        waiting.forEach { it.run() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripBinding.bind(layoutInflater.inflate(R.layout.activity_trip, null))
        setContentView(binding.root)
        bottomSheet = BottomSheetBehavior.from(binding.scrollView).apply {
            addBottomSheetCallback(SheetStateSync(this@TripActivity, 1))
        }
        viewModel.orderInfo.observe(this) { showOrderState(it) }
        // an open order is tracked (TripActivityCallback2 0's step: the tracking service starts; it stops itself once none is open).
        viewModel.orderInfo.observe(this) { if (!it.closed) com.priravik.priravik.feature.services.tracking.TrackingService.start(this) }
        viewModel.closeEvent.observe(this) { finish() }
        viewModel.reviewOrderEvent.observe(this) { (tripId, like) -> openReview(tripId, like) }
        binding.fabCancel.setOnClickListener { openCancelReasons() }
        // the suggested card's pick (SuggestCardPaymentPanel, ClickHandler2 11) becomes the order's payment (CoroutineStepLambda 22).
        supportFragmentManager.setFragmentResultListener("DEFAULT_BANK_CARD_KEY", this, TripActivityCallbacks(this, 2))
        // the edit button runs TripActivityCallback2 22 ("bOrderEdit", the edit request), whose event opens the editor (kind 5).
        binding.fabEdit.setOnClickListener { unnamed.TripActivityCallback2(this, 22).invoke(it) }
        viewModel.editTripEvent.observe(this) { unnamed.TripActivityCallback2(this, 5).invoke(it) }
        binding.actionButton.setOnClickListener { viewModel.review(2, true) }
        binding.alternativeActionButton.setOnClickListener { viewModel.review(2, false) }
        // the call panel (TripActivityCallback 18) for the driver's call button and the SOS button
        // (TripActivityCallback3 3: "bSos", then requestSos).
        viewModel.callMethodsEvent.observe(this) { unnamed.TripActivityCallback(this, 18).invoke(it) }
        // the review panel (TripActivityCallback 1) while the view model shows it (checkAndNotify, the thumbs hide it).
        viewModel.reviewPanelVisible.observe(this) { unnamed.TripActivityCallback(this, 1).invoke(it) }
        // the wait block (TripActivityCallback2 1) follows the wait timer's state (BackgroundSyncTask 0, RemainingTimeAction).
        lifecycleScope.launch { viewModel.waitState.collect { unnamed.TripActivityCallback2(this@TripActivity, 1).invoke(it) } }
        binding.fabCallDriver.setOnClickListener { viewModel.requestCall() }
        binding.fabSos.setOnClickListener { unnamed.TripActivityCallback3(this, 3).invoke(it) }
        // inferred: the support button the layout shows (fabCallOperator) had no handler: it runs the first commit's
        // chat-or-ticket step for the followed trip (TripChatLauncher: the live chat, else the ticket-types sheet).
        // through the first commit's chat step, TripActivityCallback2 14 (the trip's id and the ticket-type listener).
        binding.fabCallOperator.setOnClickListener { unnamed.TripActivityCallback2(this, 14).invoke(Pair(viewModel.tripId, this)) }
        // the review's extra options (ReviewLoadCoroutine's optionsData) open the recreate-options dialog (TripActivityCallback2 15).
        viewModel.optionsData.observe(this) { unnamed.TripActivityCallback2(this, 15).invoke(it) }
        // the retry button reads the order again under the progress overlay (TripActivityCallback2 23); the
        // fetching flag shows or hides it (CallbackDispatcher 11, the screen's onProcessingChanged).
        binding.retryButton.setOnClickListener { unnamed.TripActivityCallback2(this, 23).invoke(it) }
        viewModel.fetching.observe(this) { unnamed.CallbackDispatcher(1, this, TripActivity::class.java, "onProcessingChanged", "onProcessingChanged(Z)V", 0, 11).invoke(it) }
        // the view model's offers list (TripActivityCallback 5: the title and the diffed rows).
        offersAdapter = unnamed.RouteAdapter().also { it.host = this; it.helper = unnamed.TimeProvider(); it.items = emptyList(); binding.offersList.adapter = it }
        viewModel.offers.observe(this) { unnamed.TripActivityCallback(this, 5).invoke(it) }
        // a tap on the driver's photo (TripActivityCallback 2) opens it full screen (TripActivityCallback 14).
        binding.driverPhoto.setOnClickListener { unnamed.TripActivityCallback(this, 2).invoke(it) }
        viewModel.openPhotoEvent.observe(this) { unnamed.TripActivityCallback(this, 14).invoke(it) }
        // once a driver has the order, its car info and the driver's photo (TripActivityCallback 15 runs TripSuspendTask 23);
        // the photo shows only while the order has a driver (not after it is cancelled), as the car line follows the order.
        viewModel.orderInfo.observe(this) {
            binding.driverPhoto.visibility = if (it.hasAssignment()) View.VISIBLE else View.GONE
            if (it.hasAssignment()) unnamed.TripActivityCallback(this, 15).invoke(unnamed.OrderCarInfo(it, this))
        }
        lifecycleScope.launch { viewModel.openOrder(followedOrderId) }
        // the wait-offer panel follows the order's events while the screen is started (CoroutineStepLambda 21
        // collects them into SideEffectSuspendLambda 14).
        CoroutineLauncher.launch(lifecycleScope, block = unnamed.CoroutineStepLambda(this, null, 21))
    }

    /*
     * What TripSuspendTask 20 (the trip map's update; CallbackDispatcher 14 launches it, built by nothing) reads:
     * the pulse and car animators, the actions under the map, set by nothing yet (the remote parameters are BaseActivity's clock);
     * the map goes into mapContainer (MapFragment, as the order map does); the route to the start is the one
     * TripCoroutine2 draws; a driver's position marks his marker shown.
     */
    var pulseAnimator: unnamed.DebtInfoBinding? = null
    lateinit var carAnimator: unnamed.CarMovementAnimator
    var actionsAdapter: unnamed.TripActionsAdapter? = null

    fun setupMap() {
        if (isFragmentAdded("trip_map")) return
        val fragment = unnamed.MapFragment()
        fragment.mapInflater = unnamed.MapInflater()
        fragment.onMapReady = { mapController = it }
        supportFragmentManager.beginTransaction().add(binding.mapContainer.id, fragment, "trip_map").commitAllowingStateLoss()
    }

    @Suppress("UNUSED_PARAMETER")
    fun showDriverRoute(route: unnamed.RouteToStartData, path: List<*>) = drawRoute(path, getCurrentBearing())

    fun onDriverPositionChanged() {
        driverMarkerShown = true
    }

    /** TripActivityCallback2 8's web id source (nothing builds that kind): a provider of the rider's web id. */
    lateinit var webIdProvider: unnamed.WebIdProvider
    fun webIdSource(): Any = webIdProvider

    /** TripActivityCallback2 11's active-order banner state (nothing posts one yet; nothing builds that kind). */
    val bannerModel = androidx.lifecycle.MutableLiveData<unnamed.ActiveOrderBannerState>()
    /** The map's bottom padding under the panels (the panel container's height) and its setting. */
    val mapPadding get() = binding.panelContainer.height
    fun updateMapPadding(bottom: Int) {
        mapController?.map?.setPadding(0, 0, 0, bottom)
    }

    /*
     * TripSuspendTask 23's reads (its builder is TripActivityCallback 15; its imageLoader is BaseActivity2's): the car
     * info's setters over the status hint, where the screen shows the car.
     */
    var waitingShown = false
    fun setCarInfo(plate: String?, title: CharSequence, text: String) {
        binding.statusHint.text = title
        binding.statusHint.contentDescription = text
        binding.statusHint.visibility = View.VISIBLE
    }
    fun setCarInfoActive(active: Boolean) { binding.statusHint.isEnabled = active }
    fun setWaitingVisible(visible: Boolean) { waitingShown = visible }

    /** The panels' fragment manager and their showing (TripActivityCallback 18). */
    fun panelFragmentManager() = supportFragmentManager

    fun showPanel(fragmentManager: androidx.fragment.app.FragmentManager, panel: com.google.android.material.bottomsheet.BottomSheetDialogFragment, tag: String) =
        showBottomSheet(fragmentManager, panel, tag)

    /**
     * A call method chosen in the call panel: a "sip" one is placed over the rider's VoIP account while its
     * service is bound (VoIpService.startCall on the account's domain); any other, or sip without it, opens the
     * dialer with its number (as the ticket screen does).
     */
    override fun onCallMethodsChosen(options: unnamed.SearchResult, flag: Boolean) {
        val method = options.items.firstOrNull() ?: return
        val voip = ((applicationContext as unnamed.ComponentHolder).getComponent() as unnamed.AppComponent).telemetryCollectorProvider.get()
        val service = voip.serviceConnection.service
        if (method.type == "sip" && service != null) return service.startCall(voip.domain, method.phone, method.title.orEmpty())
        runCatching { startActivity(android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + android.net.Uri.encode(method.phone)))) }
    }

    /** Closes the panel added under this tag (SideEffectSuspendLambda 14). */
    fun removePanel(tag: String) = dismissFragment(tag)

    /** The followed order's id: the "ride_id" its openers put (a number; the start command's extras are text). */
    val followedOrderId: Long
        get() = intent.getLongExtra("ride_id", -1L).takeIf { it > 0L } ?: intent.getStringExtra("ride_id")?.toLongOrNull() ?: -1L

    /**
     * Shows the order in the state the backend reports: its status, car and price; the cancel button while the
     * order may be cancelled; once it is finished and may be rated, the review's good and bad buttons.
     */
    fun showOrderState(order: unnamed.OrderStatus) {
        binding.statusText.text = order.getStatusSpannable(this, null)
        binding.statusHint.text = order.carInfoShort.orEmpty()
        binding.statusHint.visibility = if (order.carInfoShort.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.paymentTitle.text = order.priceString.orEmpty()
        binding.paymentMethod.text = order.paymentType.orEmpty()
        val cancel = if (order.allowCancel && !order.closed) View.VISIBLE else View.GONE
        binding.fabCancel.visibility = cancel
        binding.fabCancelTitle.visibility = cancel
        binding.fabCancelTitle.setText(R.string.CancelTrip)
        val edit = if (order.closed) View.GONE else View.VISIBLE
        binding.fabEdit.visibility = edit
        binding.fabEditTitle.visibility = edit
        binding.fabEditTitle.setText(R.string.EditOrder)
        val review = if (order.closed && order.allowReview) View.VISIBLE else View.GONE
        binding.actionButton.visibility = review
        binding.actionButton.setText(R.string.Good)
        binding.alternativeActionButton.visibility = review
        binding.alternativeActionButton.setText(R.string.Bad)
        // the driver's call button while the order has his phone (the first commit's buttons update).
        val callDriver = if (order.driverPhone.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.fabCallDriver.visibility = callDriver
        binding.fabCallDriverContainer.visibility = callDriver
        binding.fabCallDriverTitle.visibility = callDriver
        showSubPanels(order)
        showPayment(order)
        updateServicesDialog(order.servicesDialogs?.firstOrNull())
    }

    /** The order's services-dialog button (buttonAction and its title, the dialog's button name; TripClickListener 1), hidden without one. */
    fun updateServicesDialog(dialog: ServicesDialog?) {
        val shown = if (dialog != null) View.VISIBLE else View.GONE
        binding.buttonAction.visibility = shown
        binding.buttonActionTitle.visibility = shown
        binding.buttonActionTitle.text = dialog?.resolveButtonName(this)
        binding.buttonAction.isEnabled = dialog?.loading != true
        binding.buttonAction.setOnClickListener(dialog?.let { unnamed.TripClickListener(this, it, 1) })
    }

    /**
     * inferred: the trip's sheets as the order's state comes. Once a driver is found, the waiting-time
     * notice (TripActivityCallback2 3) shows once per screen; it closes when the driver no longer is on the way.
     */
    fun showSubPanels(order: unnamed.OrderStatus) {
        if (order.isDriverOrCourierSet && !order.closed) {
            if (viewModel.waitNotificationShown.compareAndSet(false, true)) unnamed.TripActivityCallback2(this, 3).invoke(true)
        } else if (isFragmentAdded("wait_time_notification")) {
            unnamed.TripActivityCallback2(this, 3).invoke(false)
        }
    }

    /** The trip's analytics under the name the pay step (DispatchRunnable 13) reads. */
    val analytics: OrderEventLogger get() = tripAnalytics

    /** Set while the finished trip's pay step is still to show; DispatchRunnable 13 clears it as it opens the pay panel. */
    var awaitingPayment = true

    /**
     * inferred: a finished order that carries the Pay2Driver block (the ways to pay the driver) opens
     * the pay panel once per screen (DispatchRunnable 13, posted as its name says).
     */
    fun showPayment(order: unnamed.OrderStatus) {
        val commands = order.pay2Driver
        if (order.isClosedNotCancelled && commands != null && awaitingPayment) binding.root.post(DispatchRunnable(13, this, commands))
    }

    /** A pay command's app could not be opened: [action] tells the rider (TripActivityAction 3, 4). */
    fun showActionError(action: Runnable) = action.run()

    /** The cancel-reasons screen for the followed order; its answer comes back to TripActivityCallbacks 6. */
    fun openCancelReasons() {
        cancelReasonsLauncher.launch(
            android.content.Intent(this, com.priravik.feature.cancel.type.ui.CancelReasonsActivity::class.java)
                .putExtra("ARG_TRIP_ID", viewModel.tripId)
        )
    }

    /** The edit screen for the followed order; its answer comes back to TripActivityCallbacks 5 (the trip redrawn). */
    fun openEditTrip() {
        editTripLauncher.launch(
            android.content.Intent(this, com.priravik.priravik.feature.edittrip.EditTripActivity::class.java)
                .putExtra("extraTripId", viewModel.tripId)
        )
    }

    /** The review screen for a finished trip, liked or not. */
    fun openReview(tripId: Long, like: Boolean) {
        startActivity(
            android.content.Intent(this, com.priravik.priravik.feature.trip.review.ReviewTripActivity::class.java)
                .putExtra("extraTripId", tripId)
                .putExtra("extraLike", like)
        )
    }

    companion object {
        const val REQUEST_CODE = 0
        const val DEFAULT_MODE = 0
        const val INITIAL_STATE = 0
    }

    // members TripActivityCallbacks, TripCoroutine and TripCoroutine2 read (inferred from
    // their names and the callers).
    /** The map action waiting for the camera to settle; a camera event other than 4 drops it (TripCoroutine). */
    var pendingMapAction: Runnable? = null

    /** Runs an action once the screen is started (after the edit-trip result). */
    fun scheduleAction(action: Runnable) = runWhenReady(action)

    /** Shows the followed order again from the state the view model holds. */
    fun refreshViews() = viewModel.showOrder(viewModel.currentOrder)

    /** The speed-up offer picked on the cancel-reasons screen: its dialog; none when the order offers none. */
    fun showSpeedUpSearch(option: ServicesDialog?) = showServicesDialog(option)

    /** Drops the trip's panels when the map reports the order cancelled. */
    fun clearTrip() {
        binding.contentContainer.removeAllViews()
        pendingMapAction = null
    }

    // the trip sheet's reads (SheetStateSync 1; inferred): the floating panel shows unless the
    // screen turns it off; a collapsed sheet fades the floating panel out (the expanded one fades it in) and
    // keeps the sheet's offset; a picked map point is shown or centred by the map's camera.
    var floatingPanelEnabled = true

    fun isFloatingPanelEnabled(): Boolean = floatingPanelEnabled

    fun onSheetCollapsed() {
        sheetSlideOffset = 0f
        binding.floatingPanel.animate().translationY(binding.floatingPanel.height.toFloat()).alpha(0f).setDuration(150L).start()
    }

    fun onSheetExpanded() {
        sheetSlideOffset = 1f
    }

    fun showPoint(point: unnamed.TripMapPoint, animate: Boolean) {
        val map = mapController?.map ?: return
        val update = org.maplibre.android.camera.CameraUpdateFactory.newLatLng(org.maplibre.android.geometry.LatLng(point.latitude, point.longitude))
        if (animate) map.animateCamera(update) else map.moveCamera(update)
    }

    fun centerOnPoint(point: unnamed.TripMapPoint) = showPoint(point, true)

    // what SharedHelper's dismiss listener (a services panel closing) reads (inferred).
    /** A trip service's dialog waiting while another is up; once the panel closes it shows, then it is cleared. */
    @JvmField
    var pendingSelection: ServicesDialog? = null

    val servicesPresenter = ServicesPresenter()

    // what SharedHelper's onAction and coil kind 22 call (the screen has no tabs; the banner is the
    // status line and hint).
    /** The tab onAction last opened. */
    var openedTab: unnamed.TripTab? = null

    fun openTab(tab: unnamed.TripTab?) {
        openedTab = tab
    }

    /** The status banner: its title in the hint line, its text (with the picture) in the status line. */
    fun showStatusBanner(title: String?, text: CharSequence?, description: String?) {
        binding.statusHint.text = title
        binding.statusText.text = text
        binding.statusText.contentDescription = description
    }

    fun applyBannerStyle(style: Int) {
        androidx.core.widget.TextViewCompat.setTextAppearance(binding.statusText, style)
    }

    // what DispatchingFunction's kinds 5 (APP), 28 and else call (no line gives their bodies).
    /** The view model the APP pay command pays through: the trip's own. */
    fun payViewModel(): OrderViewModel2 = viewModel

    /** The pay option kind 28 last picked. */
    var selectedPayOption: unnamed.PayOption? = null

    fun selectPayOption(option: unnamed.PayOption) {
        selectedPayOption = option
    }

    /** A new intent: the order it names is followed. */
    fun handleIntent(intent: android.content.Intent) {
        setIntent(intent)
        lifecycleScope.launch { viewModel.openOrder(followedOrderId) }
    }

    /** The services panel closed: the waiting dialog, if any, shows next. */
    class ServicesPresenter {
        fun dismiss(activity: TripActivity, pending: ServicesDialog?) = activity.showServicesDialog(pending)
    }
}
