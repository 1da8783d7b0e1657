/*
 * Drives the order panel screen: it inflates the panel layout, looks up each required view by id
 * into a binding, and wires the route point views, the category, tariff and quick-address lists,
 * the action buttons and the franchise banner to handler objects picked by a kind number. The
 * panel's state comes from several view models whose streams are observed with the view's
 * lifecycle, while a status collection runs from onStart to onStop. Six activity result launchers
 * are registered in onAttach and unregistered in onDetach, and onDestroyView removes the child
 * fragments. handleDeepLink replays a link, retrying after a delay until the buttons it needs have
 * finished loading. Private extensions at the end give some view model members the names the panel
 * reads.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.lifecycleScope

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.priravik.feature.widget.OrderActionButtonView
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.RoutePointView
import com.priravik.feature.widget.SearchJointTripsButton
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.priravik.feature.franchise_banner.FranchiseBannerView
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.tools.ui.PaddingItemDecoration
import com.pyaterochka.client.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ActivityHelpers
import unnamed.SnackDatasetBuilder
import unnamed.OrderPanelTask as ActivityLambda
import unnamed.AnalyticsTracker2
import unnamed.AndroidUtils
import unnamed.AppLog
import unnamed.BaseFragment
import unnamed.BonusViewModel
import kotlinx.coroutines.Job
import unnamed.MultiTaskHandler as CategoriesFactory
import unnamed.ClockProvider
import unnamed.CollectHelper
import unnamed.DeepLinkRetryRunnable as DelayedPost
import unnamed.DesignFeatures
import unnamed.DialogAnalytics
import unnamed.DispatchTask
import unnamed.CompactMode
import unnamed.SuspendStateSwitch as ErrorHandlerLambda
import unnamed.EventLiveData
import unnamed.OrderPanelObserver2 as FlowObserverLambda
import unnamed.FlowOperator
import unnamed.FlowStage
import unnamed.FragmentLambda
import unnamed.FragmentOrderPanelBinding
import unnamed.FunctionLambda
import unnamed.GooglePayChecker
import unnamed.IntentExtras
import unnamed.KasproFeatureConfigurator
import unnamed.KasproViewModel
import com.google.android.material.snackbar.Snackbar
import unnamed.MultiTypeAdapter
import unnamed.OptionsAdapter
import unnamed.OptionsViewModel
import unnamed.OrderMapFragment
import unnamed.OrderPanelClickListener
import unnamed.OrderPanelCoroutine3
import unnamed.OrderPanelHost
import unnamed.OrderPanelListener2
import unnamed.OrderPanelObserver
import unnamed.OrderTracker
import unnamed.OrderViewModel3
import unnamed.PanelCondition
import unnamed.PanelDependency
import androidx.transition.AutoTransition
import unnamed.ParcelDeliveryViewModel
import unnamed.PaymentViewModel
import unnamed.PaymentFlow
import unnamed.PaymentSheetFlow
import unnamed.QuickAddressesViewModel
import unnamed.ScreenViewModelFactory
import unnamed.ResultContract
import unnamed.SuspendTaskLambda2 as ResultCoroutine
import unnamed.CoroutineLauncher
import unnamed.Address
import unnamed.OrderPanelCoroutine2
import unnamed.ResultLauncherLambda
import unnamed.RoutePanelCallback
import unnamed.ServiceAnalytics
import unnamed.SharedHelper
import unnamed.SideEffectSuspendLambda
import unnamed.SpacingDecoration as SpaceItemDecoration
import unnamed.SuspendBranchLambda
import unnamed.SuspendStateSwitch
import unnamed.TaggedHolder
import unnamed.TariffAdapter
import unnamed.TariffCategoryAdapter
import unnamed.OrderPanelLoadLambda
import unnamed.launchSafely
import unnamed.MultiTaskHandler as TariffsFactory
import unnamed.TariffsViewModel
import unnamed.TipJointsListener
import unnamed.ToolbarOwner
import unnamed.TouchListener
import androidx.transition.TransitionManager
import unnamed.TransportHelper
import unnamed.TripStateViewModel
import unnamed.TypefaceCompatBase
import unnamed.DisplayUtils
import unnamed.ViewClickListener
import unnamed.ViewJobLauncher
import unnamed.ViewModelArgs
import unnamed.ViewTypeAdapter
import unnamed.ViewUtils

/**
 * The fragment holds two kinds of state. Binding-backed state is rebuilt on every onCreateView.
 * Construction-time state survives view recreation: the adapters, the two launchers set up in
 * initializers, and the lazily created view models.
 */
class OrderPanelFragment : BaseFragment(), OrderPanelHost, TipJointsListener {
    /**
     * Assigned only after every required view lookup in onCreateView succeeds. showSnackbar,
     * handleDeepLink, showShimmer and the other members that touch views read it. Reading it
     * before that assignment throws, as it does for any unassigned lateinit property.
     */
    lateinit var binding: FragmentOrderPanelBinding

    /**
     * These six are null until onAttach registers them and are unregistered in onDetach.
     * onCreateView passes paymentResultLauncher with !!, so it depends on onAttach having run
     * first, which the fragment lifecycle orders before view creation.
     */
    var paymentResultLauncher: ActivityResultLauncher<Any?>? = null
    var bankCardResultLauncher: ActivityResultLauncher<Any?>? = null
    var addressResultLauncher: ActivityResultLauncher<Any?>? = null
    var detailsResultLauncher: ActivityResultLauncher<Any?>? = null
    var timeResultLauncher: ActivityResultLauncher<Any?>? = null
    var tariffResultLauncher: ActivityResultLauncher<Any?>? = null

    /**
     * This adapter is created on the first category-mode view and kept in this field. A later view
     * therefore reuses the same adapter and its items, and onCreateView checks those items to
     * decide whether to hide the loading placeholders.
     */
    var categoriesAdapter: TariffCategoryAdapter? = null
    /** the services list's adapter (SuspendActionContinuation 15 fills it); nothing sets it yet. */
    lateinit var servicesAdapter: TariffCategoryAdapter
    /**
     * This is the non-category-mode counterpart of categoriesAdapter. It is created once, stored,
     * and reused by later views.
     */
    var newTariffsAdapter: OptionsAdapter? = null

    /**
     * This is the child fragment whose map view model and hint group onPanelReset and hideMapHint
     * act on. While it is null, both methods leave the child untouched.
     */
    var rentCarAgreementFragment: OrderMapFragment? = null

    /** The map fragment's view models live in this panel's store: its holder builds them (MapViewModelOwner). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.MapViewModelOwner(this, super.defaultViewModelProviderFactory)

    @Inject
    lateinit var callHandle: Job

    @Inject
    lateinit var analytics: OrderTracker

    @Inject
    lateinit var panelAnalytics: ServiceAnalytics

    // The panel helpers (OrderPanelObserver) read it under this name.
    fun orderPanelAnalytics() = panelAnalytics
    // OrderPanelCoroutine4 reads the order analytics so.
    fun analytics(): OrderTracker = analytics
    // The screen config DesignFeatures reads: the system parameters.
    fun getScreenConfig(): unnamed.GetBooleanSystemParameterUseCase = getBooleanSystemParameterUseCase
    // OrderPanelObserver's names: the order view model, the tariff and joint-trip tip analytics, and
    // the panel analytics that local notifications are tracked with.
    fun viewModel() = orderViewModel
    // OrderPanelTask's name: the panel's view exists.
    fun isViewActive() = view != null

    @Inject
    lateinit var tariffsAnalytics: unnamed.TariffsAnalytics

    @Inject
    lateinit var tipJointTripsAnalytics: unnamed.TipJointTripsAnalytics

    /**
     * Returns the same ServiceAnalytics instance as orderPanelAnalytics, under a second name.
     */
    fun notificationAnalytics() = panelAnalytics

    // MultiTaskHandler kind 2's names: the order analytics and the order draft.
    fun getOrderAnalytics(): OrderTracker = analytics
    /**
     * Computed on every read from bottomSheetViewModel instead of being stored, so it reflects the
     * draft at that moment.
     */
    val orderState: unnamed.OrderData? get() = bottomSheetViewModel.draft()

    /**
     * A quick-address chip was picked (quickAddressAdapter): reported, then applied as route point 1
     * (OrderPanelCoroutine2 1), as OrderServiceFragment's selectQuickAddress does.
     */
    fun selectQuickAddress(index: Int, address: Address) {
        analytics.logSuggestChip(index, address)
        // Launched in the fragment's lifecycleScope, not the view's, so it is cancelled only when
        // the fragment itself is destroyed.
        lifecycleScope.launch { OrderPanelCoroutine2(this@OrderPanelFragment, address, 1).invokeSuspend() }
    }

    @Inject
    lateinit var panelDependency: PanelDependency

    /**
     * The shared fields, then the panel's own from the app graph, as the other panels' Hilt bases
     * fill theirs (Hilt_TariffsPanel, AppComponent2.createPaymentGateway for the configurator).
     */
    override fun inject() {
        // When injectionDone is already set, the method returns before touching any field, so
        // repeated calls do not reassign them.
        if (injectionDone) return
        super.inject()
        // The cast assumes the generated component is a FragmentComponentImpl. Any other component
        // type throws ClassCastException here.
        val component = generatedComponent() as unnamed.FragmentComponentImpl
        val app = component.appComponent
        val tracker = app.analyticsProvider.get() as unnamed.AnalyticsTracker
        analytics = app.orderAnalytics()
        // The user id is passed as a lambda rather than a value, so ServiceAnalytics gets a way to
        // read it instead of an id captured at injection time.
        panelAnalytics = ServiceAnalytics(tracker) { buildConfiguration.userId() }
        tipJointTripsAnalytics = unnamed.TipJointTripsAnalytics(tracker, app.bindingProvider())
        dialogHelper = app.orderAnalyticsTracker()
        locationProvider = app.tariffCacheProvider.get() as GooglePayChecker
        defaultDialogAnalytics = app.newAppStateStore()
        settingsRepository = app.contextTaggedHolder()
        // onAttach calls attach on this configurator. That call needs this assignment to have
        // happened already.
        kasproFeatureConfigurator = component.activityComponent.createPaymentGateway()
        tariffsAnalytics = app.createTariffsAnalytics()
        // Built directly from buildConfiguration here, unlike the other fields, which come from
        // the component graph.
        panelDependency = PanelDependency(buildConfiguration)
    }

    @Inject
    lateinit var dialogHelper: AnalyticsTracker2

    @Inject
    lateinit var locationProvider: GooglePayChecker

    @Inject
    lateinit var defaultDialogAnalytics: DialogAnalytics

    @Inject
    lateinit var settingsRepository: TaggedHolder

    @Inject
    lateinit var kasproFeatureConfigurator: KasproFeatureConfigurator

    /**
     * Each owner producer carries its own FragmentLambda kind. The two view models with a
     * factoryProducer get ScreenViewModelFactory with their own numbers. The rest use the owner's
     * default factory. Every view model is created on first access, not when the fragment is
     * constructed.
     */
    val addressViewModel: TripStateViewModel by viewModels<TripStateViewModel>(ownerProducer = FragmentLambda(this, 2))
    val bottomSheetViewModel: OptionsViewModel by viewModels<OptionsViewModel>(ownerProducer = FragmentLambda(this, 8))
    val paymentViewModel: KasproViewModel by viewModels<KasproViewModel>(ownerProducer = FragmentLambda(this, 0))
    val optionsViewModel: TariffsViewModel by viewModels<TariffsViewModel>(ownerProducer = FragmentLambda(this, 1))
    val rentCarViewModel: ParcelDeliveryViewModel by viewModels<ParcelDeliveryViewModel>(ownerProducer = FragmentLambda(this, 3))
    val orderViewModel: OrderViewModel3 by viewModels<OrderViewModel3>(ownerProducer = FragmentLambda(this, 4))
    val tariffViewModel: BonusViewModel by viewModels<BonusViewModel>(ownerProducer = FragmentLambda(this, 5))
    val bonusViewModel: PaymentViewModel by viewModels<PaymentViewModel>(ownerProducer = FragmentLambda(this, 6), factoryProducer = { ScreenViewModelFactory(this, 61) })
    val offerViewModel: QuickAddressesViewModel by viewModels<QuickAddressesViewModel>(ownerProducer = FragmentLambda(this, 7), factoryProducer = { ScreenViewModelFactory(this, 59) })
    /** The tariff button's choice (OrderPanelObserver 26), built by the panel's factory (MapViewModelOwner). */
    val tariffSelection: unnamed.TariffsViewModel2 by viewModels<unnamed.TariffsViewModel2>()
    // The franchise banner's listener (OrderPanelClickListener) reads the order view model so.
    @JvmField
    val panelViewModel: Lazy<OrderViewModel3> = lazy { orderViewModel }

    /** OrderPanelSheetLambda's pending show/hide of the panel's views after the sheet expands: only the latest runs. */
    var navigationHelper: Job? = null

    // OrderPanelCoroutine3's names: the search state the view model collects becomes the panel's
    // search switch; a repeated calculation still pending is dropped when a new tariff is bound.
    fun applySearchState(enabled: Boolean) {
        // Unlike onCreateView, which switches to postValue when off the main thread, this assigns
        // value directly. It is therefore meant for main-thread callers.
        orderViewModel.searchEnabled.value = enabled
    }
    var repeatCalculationDisposable: kotlinx.coroutines.DisposableHandle? = null

    // A payment provider's card flows (OrderPanelObserver 26): none is in the build, so neither is set.
    var paymentSheetFlow: PaymentSheetFlow? = null
    var paymentFlow: PaymentFlow? = null

    /**
     * These two launchers are registered from property initializers, while the fragment is being
     * constructed. They use ResultLauncherLambda kinds 6 and 7. The onAttach launchers use kinds 0
     * to 5.
     */
    val offerResultLauncher: ActivityResultLauncher<Any?> =
        registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 6))
    val routeResultLauncher: ActivityResultLauncher<Any?> =
        registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 7))

    /**
     * The required-profile and identity screens the panel's observers open (OrderPanelObserver 16, 17).
     * The required profile's answer (saved or skipped) goes on with the order it stopped (OrderPanelCoroutine3 0);
     * the identity screens' results are not read here.
     */
    val requiredProfileLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) {
            // Any result other than RESULT_OK, including a cancel, stops here, and the profile
            // checks are left as they were.
            if (it.resultCode != android.app.Activity.RESULT_OK) return@registerForActivityResult
            // profileChecks may be null. In that case only the coroutine below runs.
            orderViewModel.profileChecks?.filled(unnamed.ORDER_PLACE_OF_CHECK)
            launch(block = OrderPanelCoroutine3(this, null, 0))
        }
    val identityLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { }

    /**
     * The adapters are built with the fragment and outlive any one view. Passing the method
     * reference means a chip tap calls selectQuickAddress with the chip's index and address.
     */
    val quickAddressAdapter: MultiTypeAdapter = MultiTypeAdapter(::selectQuickAddress)
    val newCategoriesAdapter: ViewTypeAdapter = ViewTypeAdapter(ViewModelArgs(this, 5))
    val tariffAdapter: TariffAdapter = TariffAdapter(CompactMode, ViewModelArgs(this, 8), OrderPanelObserver(this, 1))

    /**
     * Returns null when the base class shows nothing. Otherwise it shifts the bar by the order
     * button's measured height while that button is visible. For example, a 168 px button gives
     * translationY -168. When the button is INVISIBLE or GONE, the bar sits at 0.
     */
    override fun showSnackbar(function: (SnackDatasetBuilder) -> Unit): Snackbar? {
        val messageBar = super.showSnackbar(function)
        if (messageBar != null) {
            val visibility = binding.bOrder.visibility
            val barView = messageBar.view
            if (visibility == View.VISIBLE) {
                // Keep the message above the order button
                barView.translationY = -1.0f * binding.bOrder.measuredHeight
                return messageBar
            }
            barView.translationY = 0f
            return messageBar
        }
        return null
    }

    /**
     * Animates the next layout change of the panel's parent over 300 ms. It is called from the
     * route point views just before their layout changes. When the root has no ViewGroup parent,
     * nothing happens, and any failure while starting the transition is swallowed.
     */
    fun beginTransition() {
        try {
            (binding.root.parent as? ViewGroup)?.let { rootView ->
                val transition = AutoTransition().apply {
                    duration = 300L
                    // The list containers, the from-point label and both new lists are excluded.
                    // For the lists, both the views and their children are excluded, so item
                    // updates inside them are not animated by this transition.
                    excludeTarget(binding.flCategoriesContainer, true)
                    excludeTarget(binding.flQuickAddresses, true)
                    excludeTarget(R.id.from_point_label, true)
                    excludeChildren(binding.rvNewCategories, true)
                    excludeChildren(binding.rvNewTariffs, true)
                    excludeTarget(binding.rvNewCategories, true)
                    excludeTarget(binding.rvNewTariffs, true)
                }
                TransitionManager.beginDelayedTransition(rootView, transition)
            }
        } catch (e: Throwable) {
        }
    }

    fun hideBottomPanel() {
        // Any running banner animation is cancelled first, so it cannot keep changing alpha or
        // translation after the reset below. Alpha and translation then go back to rest, so the
        // next show starts from the normal position.
        binding.franchiseBanner.animate().cancel()
        binding.franchiseBanner.visibility = View.GONE
        binding.franchiseBanner.alpha = 1F
        binding.franchiseBanner.translationY = 0F
    }

    /**
     * function is a readiness predicate, and only a result of exactly true counts as ready. If the
     * activity or the predicate is not ready, the same link is posted to run again after `long`
     * ms. The branches that wait for loading re-enter with a new predicate and 1000 ms. That call
     * checks the new predicate at once and posts a retry only if it is not true.
     */
    fun handleDeepLink(
        mode: String,
        uri: Uri?,
        function: () -> Any?,
        long: Long
    ) {
        if (isActivityReady() && function() == true) {
            when (mode) {
                "account", "addbankcard" -> {
                    val mp = binding.bPaymentShimmer
                    // The account screen opens only when an order item exists and the payment
                    // shimmer is hidden or fully transparent. The link's uri becomes the intent
                    // data, and owned_payment is set to true. Otherwise the link is retried.
                    if (orderViewModel.orderItem.value != null && (mp.visibility != View.VISIBLE || mp.alpha == 0F)) {
                        val intent = Intent(requireContext(), PaymentAccountActivity::class.java).apply {
                            putExtra("owned_payment", true)
                            data = uri
                        }
                        startActivity(intent)
                    } else {
                        handleDeepLink(mode, uri, DispatchTask(16, this, mp), 1000)
                    }
                }

                "tariff" -> {
                    // An opaque, visible tariff shimmer while rvNewTariffs is hidden means the
                    // tariffs are still loading, so the link waits. Otherwise the panel container
                    // is prepared and branch 4 receives the uri.
                    if (binding.bTariffShimmer.visibility == View.VISIBLE && binding.bTariffShimmer.alpha != 0F && binding.rvNewTariffs.visibility != View.VISIBLE) {
                        handleDeepLink(mode, uri, PanelCondition(this, 11), 1000)
                    } else {
                        ViewJobLauncher.prepare(this, binding.clPanelContainer)
                        launch(block = SuspendBranchLambda(this, uri, null, 4))
                    }
                }

                "payment" -> {
                    // A link with a payment id is left alone here
                    if (runCatching { uri?.getQueryParameter("id")?.toInt() }.getOrNull() == null) {
                        // This is the same loading test as the tariff branch, with bNewPayment
                        // standing for the loaded state.
                        if (binding.bPaymentShimmer.visibility == View.VISIBLE && binding.bPaymentShimmer.alpha != 0F && binding.bNewPayment.visibility != View.VISIBLE) {
                            handleDeepLink(mode, uri, PanelCondition(this, 10), 1000)
                        } else {
                            // callOnClick runs the listener set on bPayment in onCreateView, so
                            // the link behaves exactly like a tap on that button.
                            binding.bPayment.callOnClick()
                        }
                    }
                }

                "time" -> {
                    // The old time button takes priority over the new button row. If neither is
                    // visible, the link is dropped with no retry.
                    if (binding.bTime.visibility == View.VISIBLE) {
                        binding.bTime.callOnClick()
                    } else if (binding.newActionButtonsContainer.visibility == View.VISIBLE) {
                        binding.bNewTime.callOnClick()
                    }
                }

                else -> launch(block = OrderPanelCoroutine3(this, null, 14))
            }
        } else {
            // The retry is posted on clPanelContainer with DelayedPost kind 2. It carries the same
            // mode, uri and predicate.
            binding.clPanelContainer.postDelayed(DelayedPost(this, mode, uri, function, 2), long)
        }
    }

    /**
     * true shows the loading state. The tariff button is made transparent and disabled while its
     * shimmer is opaque, and vice versa. The category list goes INVISIBLE, not GONE, so it keeps
     * its space and the panel height does not jump when loading ends.
     */
    // OrderPanelObserver2 kind 5 hands the flag on as it comes; null hides the placeholders.
    fun showShimmer(show: Boolean?) = showShimmer(show == true)

    /**
     * Only the tariff button and the category list are switched. The payment and details shimmers
     * are untouched. While loading, the tariff button is also disabled, so taps do not reach it
     * behind the placeholder.
     */
    fun showShimmer(takecaretestimonial: Boolean) {
        if (takecaretestimonial) {
            binding.bTariffShimmer.alpha = 1f
            binding.bTariff.alpha = 0f
            binding.bTariff.isEnabled = false

            (binding.shimmerCategories.target as ShimmerPriravikLayout).visibility = View.VISIBLE

            binding.rvCategories.visibility = View.INVISIBLE
        } else {
            binding.bTariffShimmer.alpha = 0f
            binding.bTariff.alpha = 1f
            binding.bTariff.isEnabled = true

            (binding.shimmerCategories.target as ShimmerPriravikLayout).visibility = View.INVISIBLE

            binding.rvCategories.visibility = View.VISIBLE
        }
    }

    /**
     * Follows the same priority as the "time" deep link: the old button, then the new row,
     * otherwise nothing.
     */
    override fun openTimeSelection() {
        if (binding.bTime.visibility == View.VISIBLE) {
            binding.bTime.callOnClick()
        } else if (binding.newActionButtonsContainer.visibility == View.VISIBLE) {
            binding.bNewTime.callOnClick()
        }
    }

    /**
     * With x true, the child's map hint is also hidden and coroutine kind 12 runs. With x false,
     * only the child's map view model is reset. In both cases the child is touched only while it
     * is added and has a view.
     */
    override fun onPanelReset(x: Boolean) {
        // Inside apply, `binding` and orderMapViewModel resolve against the child fragment first,
        // because it is the apply receiver.
        rentCarAgreementFragment?.apply {
            if (isAdded && view != null) {
                orderMapViewModel.reset()
                if (x) {
                    binding.hintGroup.visibility = View.GONE
                }
            }
        }
        if (x) {
            launch(block = OrderPanelCoroutine3(this, null, 12))
        }
    }

    /**
     * Runs whenever the child is non-null, with no added-state or view check, and always hides the
     * hint after resetting the map view model.
     */
    override fun hideMapHint() {
        rentCarAgreementFragment?.apply {
            orderMapViewModel.reset()
            binding.hintGroup.visibility = View.GONE
        }
    }

    /**
     * Relies on binding being assigned, so it is valid only after onCreateView has succeeded.
     */
    override fun getOrderButton(): View {
        return binding.bOrder
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 991 is handled. The result code and data go to coroutine kind 4,
        // started with launcher mode 3. Other codes go only to the base class.
        if (requestCode == 991) {
            CoroutineLauncher.launch(this, null, null, ResultCoroutine(this, resultCode, data, null, 4), 3)
        }
    }

    /**
     * The configurator is attached before the six launchers are registered. onDetach reverses both
     * steps, detaching it and unregistering each launcher, so every attach starts from a fresh
     * set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        kasproFeatureConfigurator.attach(
            context,
            this,
            FunctionLambda(21)
        )
        paymentResultLauncher = registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 0))
        bankCardResultLauncher = registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 1))
        addressResultLauncher = registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 2))
        detailsResultLauncher = registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 3))
        timeResultLauncher = registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 4))
        tariffResultLauncher = registerForActivityResult(ResultContract(2), ResultLauncherLambda(this, 5))
    }

    /**
     * Runs in this order: inflate, look up each required view, build the binding, configure the
     * lists and buttons, register observers, start collectors, and possibly navigate. The success
     * path returns from inside the run block. Falling out of it means a lookup failed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_order_panel, container, false)
        // Each lookup records its id so a missing view can be reported
        var id = R.id.bDetails
        // return@bind leaves only the run block. Execution then continues to the failure report
        // with id still holding the missing view. For example, if rvNewTariffs were absent, the
        // message would name that resource.
        run bind@{
            val bDetails = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bDetailsShimmer
            val bDetailsShimmer = ViewBindings.findChildViewById<ShapeableImageView>(rootView, id) ?: return@bind
            id = R.id.bNewDetails
            val bNewDetails = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bNewPayment
            val bNewPayment = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bNewTime
            val bNewTime = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bOrder
            val bOrder = ViewBindings.findChildViewById<PriceTextAccentButton>(rootView, id) ?: return@bind
            id = R.id.bPayment
            val bPayment = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bPaymentShimmer
            val bPaymentShimmer = ViewBindings.findChildViewById<ShapeableImageView>(rootView, id) ?: return@bind
            id = R.id.bSearchJointTrips
            val bSearchJointTrips = ViewBindings.findChildViewById<SearchJointTripsButton>(rootView, id) ?: return@bind
            id = R.id.bTariff
            val bTariff = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bTariffShimmer
            val bTariffShimmer = ViewBindings.findChildViewById<ShapeableImageView>(rootView, id) ?: return@bind
            id = R.id.bTime
            val bTime = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bTipJointTrips
            val bTipJointTrips = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.bWarning
            val bWarning = ViewBindings.findChildViewById<OrderActionButtonView>(rootView, id) ?: return@bind
            id = R.id.barrierActionButtons
            // The barriers and the end-icon views are looked up only to check that they exist. The
            // results are discarded and are not part of the binding.
            ViewBindings.findChildViewById<Barrier>(rootView, id) ?: return@bind
            id = R.id.barrierPoints
            ViewBindings.findChildViewById<Barrier>(rootView, id) ?: return@bind
            id = R.id.barrierTariffsAndOptions
            ViewBindings.findChildViewById<Barrier>(rootView, id) ?: return@bind
            id = R.id.clPanelContainer
            val clPanelContainer = ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) ?: return@bind
            id = R.id.flButtonEndFirstIcon
            ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind
            id = R.id.flCategoriesContainer
            val flCategoriesContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind
            id = R.id.flMapContainer
            val flMapContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind
            id = R.id.flQuickAddresses
            val flQuickAddresses = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind
            id = R.id.franchise_banner
            val franchiseBanner = ViewBindings.findChildViewById<FranchiseBannerView>(rootView, id) ?: return@bind
            id = R.id.groupActionButtons
            val groupActionButtons = ViewBindings.findChildViewById<Group>(rootView, id) ?: return@bind
            id = R.id.ivButtonEndFirstIcon
            ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@bind
            id = R.id.ivDemand
            val ivDemand = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@bind
            id = R.id.newActionButtonsContainer
            val newActionButtonsContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@bind
            id = R.id.rpvEmpty
            val rpvEmpty = ViewBindings.findChildViewById<CardView>(rootView, id) ?: return@bind
            id = R.id.rpvFrom
            val rpvFrom = ViewBindings.findChildViewById<RoutePointView>(rootView, id) ?: return@bind
            id = R.id.rpvTo
            val rpvTo = ViewBindings.findChildViewById<RoutePointView>(rootView, id) ?: return@bind
            id = R.id.rvCategories
            val rvCategories = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@bind
            id = R.id.rvNewCategories
            val rvNewCategories = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@bind
            id = R.id.rvNewTariffs
            val rvNewTariffs = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@bind
            id = R.id.rvQuickAddresses
            val rvQuickAddresses = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@bind
            id = R.id.shimmerCategories
            // The shimmer views are wrapped by SharedHelper.bind. Later code reads the wrapper's
            // target and extra fields and casts them to ShimmerPriravikLayout and LinearLayout.
            val shimmerCategories = SharedHelper.bind(ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind)
            id = R.id.shimmerQuickAddresses
            val shimmerQuickAddresses = SharedHelper.bind(ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind)
            id = R.id.tvRentCarAgreement
            val tvRentCarAgreement = ViewBindings.findChildViewById<MaterialTextView>(rootView, id) ?: return@bind
            id = R.id.vOrderSpace
            val vOrderSpace = ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind

            // The arguments are positional, so their order must stay in step with
            // FragmentOrderPanelBinding's constructor. The root cast assumes the layout's root is
            // a ConstraintLayout.
            binding = FragmentOrderPanelBinding(
                rootView as ConstraintLayout, bDetails, bDetailsShimmer, bNewDetails, bNewPayment,
                bNewTime, bOrder, bPayment, bPaymentShimmer, bSearchJointTrips,
                bTariff, bTariffShimmer, bTime, bTipJointTrips, bWarning,
                clPanelContainer, flCategoriesContainer, flMapContainer, flQuickAddresses,
                franchiseBanner, groupActionButtons, ivDemand, newActionButtonsContainer, rpvEmpty,
                rpvFrom, rpvTo, rvCategories, rvNewCategories, rvNewTariffs,
                rvQuickAddresses, shimmerCategories, shimmerQuickAddresses, tvRentCarAgreement, vOrderSpace
            )

            // If the host activity is not a ToolbarOwner, the toolbar is left as it is.
            val toolbarOwner = requireActivity() as? ToolbarOwner
            toolbarOwner?.apply {
                setToolbarVisible(false)
                setToolbarElevation(0f)
            }

            binding.rpvFrom.setPreLayoutChangesListener { beginTransition() }
            binding.rpvTo.setPreLayoutChangesListener { beginTransition() }

            binding.rvCategories.recycledViewPool.clear()

            binding.rvCategories.apply {
                // The mode is decided on each view creation. The adapter for that mode is taken
                // from its field, or created and stored there. The other mode's adapter is left
                // untouched.
                if (DesignFeatures.isCategoryMode(getScreenConfig())) {
                    adapter = categoriesAdapter ?: TariffCategoryAdapter(CategoriesFactory(this@OrderPanelFragment, 2)).also { categoriesAdapter = it }
                } else {
                    adapter = newTariffsAdapter ?: OptionsAdapter(TariffsFactory(this@OrderPanelFragment, 2), DesignFeatures.isCompactMode(getScreenConfig()), 1000L).also { newTariffsAdapter = it }
                }
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                // Both paddings are 16 dp converted to pixels for this context. For example, at
                // density 2.0 each is 32 px.
                addItemDecoration(PaddingItemDecoration(1, DisplayUtils.dpToPx(16, requireContext()), DisplayUtils.dpToPx(16, requireContext())))
            }
            ViewUtils.addScrollCallback(binding.rvCategories, OrderPanelObserver(this, 9))

            binding.rvQuickAddresses.apply {
                adapter = quickAddressAdapter
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(SpaceItemDecoration(DisplayUtils.dpToPx(8, requireContext()), Gravity.END))
            }

            val quickAddressesContext = requireContext()
            // The offset is 0 dp when NEW_DESIGN_ORDER_SCREEN is true and 12 dp otherwise. Because
            // the default is false, a missing parameter gives 12 dp.
            ViewUtils.setOffset(
                binding.flQuickAddresses,
                DisplayUtils.dpToPx(
                    if (getBooleanSystemParameterUseCase.getBoolean(
                            "NEW_DESIGN_ORDER_SCREEN",
                            false
                        )
                    ) 0 else 12, quickAddressesContext
                )
            )
            ViewUtils.addScrollCallback(binding.rvQuickAddresses, OrderPanelObserver(this, 13))
            binding.rvQuickAddresses.setOnTouchListener(TouchListener(this, 6))

            val categoriesShimmer = binding.shimmerCategories
            (categoriesShimmer.target as ShimmerPriravikLayout).addPlaceholders(3, 5, categoriesShimmer.extra as LinearLayout)
            (binding.shimmerCategories.extra as LinearLayout).orientation = LinearLayout.HORIZONTAL

            val quickAddressesShimmer = binding.shimmerQuickAddresses
            (quickAddressesShimmer.target as ShimmerPriravikLayout).addPlaceholders(7, 3, quickAddressesShimmer.extra as LinearLayout)
            (binding.shimmerQuickAddresses.extra as LinearLayout).orientation = LinearLayout.HORIZONTAL

            // The placeholders are hidden right away only when an adapter kept from an earlier
            // view already has items. With a fresh adapter, they stay as inflated until an
            // observer changes them.
            if (DesignFeatures.isCategoryMode(getScreenConfig())) {
                if ((categoriesAdapter?.items?.size ?: 0) > 0) {
                    showShimmer(false)
                }
            } else {
                if ((newTariffsAdapter?.items?.size ?: 0) > 0) {
                    showShimmer(false)
                }
            }

            ViewUtils.applyShimmer(binding.bPaymentShimmer, requireContext())
            ViewUtils.applyShimmer(binding.bTariffShimmer, requireContext())
            ViewUtils.applyShimmer(binding.bDetailsShimmer, requireContext())

            // The old action buttons use OrderPanelObserver kinds 24 to 28, and the new row uses
            // kinds 2 and 3. handleDeepLink and openTimeSelection reach these same handlers
            // through callOnClick.
            ViewUtils.setOnClick(binding.bPayment, OrderPanelObserver(this, 24))
            ViewUtils.setOnClick(binding.bTime, OrderPanelObserver(this, 25))
            ViewUtils.setOnClick(binding.bTariff, OrderPanelObserver(this, 26))
            ViewUtils.setOnClick(binding.bDetails, OrderPanelObserver(this, 27))
            ViewUtils.setOnClick(binding.bNewDetails, OrderPanelObserver(this, 28))

            ViewUtils.setOnClick(binding.bNewTime, OrderPanelObserver(this, 2))
            ViewUtils.setOnClick(binding.bNewPayment, OrderPanelObserver(this, 3))

            // With the item animators off and the transition excluding both lists, item changes in
            // the new lists appear without animation.
            binding.rvNewCategories.apply {
                adapter = newCategoriesAdapter
                itemAnimator = null
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            }
            binding.rvNewTariffs.apply {
                adapter = tariffAdapter
                itemAnimator = null
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(SpaceItemDecoration(DisplayUtils.dpToPx(8, requireContext()), Gravity.END))
            }
            ViewUtils.setOnClick(binding.bTipJointTrips, OrderPanelObserver(this, 4))

            // Every observer here is tied to viewLifecycleOwner. Each new view therefore registers
            // a fresh set, and the old set stops with the destroyed view. The kind number on each
            // observer object selects its handler.
            orderViewModel.tariffShimmerVisible.observe(viewLifecycleOwner, OrderPanelObserver(this, 5))
            orderViewModel.onlyBuildingsMode.observe(viewLifecycleOwner, OrderPanelObserver(this, 6))
            IntentExtras.wrap(orderViewModel.promoCodeState).observe(viewLifecycleOwner, FlowObserverLambda(this, 0))

            // Gets paymentResultLauncher with !!, which holds because onAttach has already
            // registered it.
            ActivityHelpers.bindRoutePointViews(
                requireActivity(),
                stringProvider,
                this,
                this,
                childFragmentManager,
                paymentResultLauncher!!,
                binding.rpvFrom,
                binding.rpvTo,
                binding.rpvEmpty,
                bottomSheetViewModel,
                "button",
                RoutePanelCallback(this, 0)
            )
            binding.tvRentCarAgreement.setText(R.string.RentCarAgreementDescriptionOrder)
            binding.bOrder.setState(0, true)
            binding.bOrder.setCallbacks(OrderPanelListener2(this))

            IntentExtras.wrap(orderViewModel.pickupTimeType).observe(viewLifecycleOwner, FlowObserverLambda(this, 1))
            orderViewModel.jointTripsPrice.observe(viewLifecycleOwner, OrderPanelObserver(this, 7))
            binding.bSearchJointTrips.setButtonClickListener(ViewClickListener(this, 0))
            // Clearing movementMethod stops the text from handling link taps itself. Taps on the
            // whole text then go to the click handler of kind 8.
            binding.tvRentCarAgreement.movementMethod = null
            ViewUtils.setOnClick(binding.tvRentCarAgreement, OrderPanelObserver(this, 8))

            // The method reference means a null flag hides the agreement text, just as false does.
            rentCarViewModel.rentCarAgreementVisible.observe(viewLifecycleOwner, ::updateRentCarAgreement)

            IntentExtras.wrap(optionsViewModel.bonusDetails).observe(viewLifecycleOwner, FlowObserverLambda(this, 2))
            IntentExtras.wrap(optionsViewModel.packageOrder).observe(viewLifecycleOwner, FlowObserverLambda(this, 3))
            IntentExtras.wrap(optionsViewModel.selectedTariff).observe(viewLifecycleOwner, FlowObserverLambda(this, 4))
            IntentExtras.wrap(optionsViewModel.parkingLocation).observe(viewLifecycleOwner, FlowObserverLambda(this, 5))

            IntentExtras.wrap(orderViewModel.tariffToOpen).observe(viewLifecycleOwner, FlowObserverLambda(this, 6))
            IntentExtras.wrap(orderViewModel.orderItem).observe(viewLifecycleOwner, FlowObserverLambda(this, 7))
            IntentExtras.wrap(orderViewModel.paymentMethodsRequest).observe(viewLifecycleOwner, FlowObserverLambda(this, 8))
            IntentExtras.wrap(orderViewModel.paymentMethodsLoaded).observe(viewLifecycleOwner, FlowObserverLambda(this, 9))
            IntentExtras.wrap(orderViewModel.paymentMethodsFailed).observe(viewLifecycleOwner, FlowObserverLambda(this, 10))
            IntentExtras.wrap(orderViewModel.duePaymentId).observe(viewLifecycleOwner, FlowObserverLambda(this, 11))
            IntentExtras.wrap(orderViewModel.bonusPaymentId).observe(viewLifecycleOwner, FlowObserverLambda(this, 12))
            IntentExtras.wrap(paymentViewModel.paymentCard).observe(viewLifecycleOwner, FlowObserverLambda(this, 13))
            IntentExtras.wrap(paymentViewModel.paymentRequired).observe(viewLifecycleOwner, FlowObserverLambda(this, 14))

            addressViewModel.tripState.observe(viewLifecycleOwner, OrderPanelObserver(this, 10))
            IntentExtras.wrap(optionsViewModel.optionsChanged).observe(viewLifecycleOwner, FlowObserverLambda(this, 15))
            IntentExtras.wrap(orderViewModel.paymentReset).observe(viewLifecycleOwner, FlowObserverLambda(this, 16))
            IntentExtras.wrap(orderViewModel.bottomSheetRefresh).observe(viewLifecycleOwner, FlowObserverLambda(this, 17))
            IntentExtras.wrap(orderViewModel.bottomSheetExpanded).observe(viewLifecycleOwner, FlowObserverLambda(this, 18))
            orderViewModel.highlightedTariff.observe(viewLifecycleOwner, OrderPanelObserver(this, 11))
            bonusViewModel.highlightedItem.observe(viewLifecycleOwner, OrderPanelObserver(this, 12))
            IntentExtras.wrap(orderViewModel.routeState).observe(viewLifecycleOwner, FlowObserverLambda(this, 19))
            orderViewModel.actionsLocked.observe(viewLifecycleOwner, OrderPanelObserver(this, 14))
            orderViewModel.routeLocked.observe(viewLifecycleOwner, OrderPanelObserver(this, 15))
            orderViewModel.warningVisible.observe(viewLifecycleOwner, OrderPanelObserver(this, 16))
            orderViewModel.tariffButtonEnabled.observe(viewLifecycleOwner, OrderPanelObserver(this, 17))
            tariffViewModel.activateResult.observe(viewLifecycleOwner, OrderPanelObserver(this, 18))
            tariffViewModel.activateError.observe(viewLifecycleOwner, OrderPanelObserver(this, 19))
            binding.franchiseBanner.setOnClickListener(OrderPanelClickListener(this, 0))
            binding.franchiseBanner.setOnCloseClickListener(OrderPanelClickListener(this, 1))
            bottomSheetViewModel.features.observe(viewLifecycleOwner, OrderPanelObserver(this, 20))
            offerViewModel.addresses.observe(viewLifecycleOwner, OrderPanelObserver(this, 21))
            offerViewModel.message.observe(viewLifecycleOwner, OrderPanelObserver(this, 22))

            orderViewModel.quickAddresses.observe(viewLifecycleOwner, OrderPanelObserver(this, 23))

            // These two coroutines run in the view's scope, so each new view starts them again and
            // they end with the view.
            viewLifecycleOwner.lifecycleScope.launch(block = OrderPanelCoroutine3(this, null, 6))
            viewLifecycleOwner.lifecycleScope.launch(block = OrderPanelCoroutine3(this, null, 7))
            runWhenAttached(ActivityLambda(this, 0))

            // Here the fragment itself is the scope, not viewLifecycleOwner.lifecycleScope as used
            // by the collectors below.
            optionsViewModel.attach(requireContext(), this)

            val viewModel = orderViewModel
            val panelContext = requireContext()
            AndroidUtils.launchSafely(viewModel.dispatcher, viewModel, null, OrderPanelLoadLambda(viewModel, panelContext, null, 0), 10)
            val searchEnabled = viewModel.searchEnabled
            // The initial search flag is the repository's current value, or false when it has
            // none. It is set with value on the main thread and with postValue elsewhere, because
            // LiveData allows setValue only on the main thread.
            val enabled = viewModel.searchStateRepository.current()?.enabled ?: false
            if (Looper.getMainLooper().isCurrentThread) {
                searchEnabled.value = enabled
            } else {
                searchEnabled.postValue(enabled)
            }
            val eventsFlow = TypefaceCompatBase.readOnlyState((viewModel.eventSource as EventLiveData).events)
            val eventsOperator = FlowOperator(eventsFlow, OrderPanelLoadLambda(viewModel, panelContext, null, 1), 3)
            // Event and settings collection are tied to the view's lifecycle, so they stop when the
            // view is destroyed.
            CollectHelper.launchIn(FlowStage(1, eventsOperator, SuspendStateSwitch(3, 4, null)), viewLifecycleOwner.lifecycleScope)
            val settingsFlow = TypefaceCompatBase.readOnlyState(viewModel.settingsSource.updates)
            // Settings updates pass through ClockProvider before reaching SideEffectSuspendLambda
            // kind 8. Events go straight to load lambda kind 1.
            val settingsOperator = FlowOperator(ClockProvider(settingsFlow, 15), SideEffectSuspendLambda(viewModel, panelContext, null, 8), 3)
            CollectHelper.launchIn(FlowStage(1, settingsOperator, SuspendStateSwitch(3, 5, null)), viewLifecycleOwner.lifecycleScope)

            // Navigation fails when no NavController is found or the action does not apply from
            // the current destination. The error is then logged, and ActivityLambda kind 1 runs
            // once the fragment is attached.
            if (orderViewModel.preparationOrder.isPending()) {
                runCatching {
                    NavHostFragment.findNavController(this)
                        .navigate(R.id.action_to_preparation_order, null, null)
                }.exceptionOrNull()?.let { error ->
                    AppLog.logError(this, error)
                    runWhenAttached(ActivityLambda(this, 1))
                }
            }

            return binding.root
        }
        // Reached only after a failed lookup. id names the missing view, and null is returned
        // after the report.
        TransportHelper.fail("Missing required view with ID: " + rootView.resources.getResourceName(id))
        return null
    }

    /**
     * All child fragments are removed in one transaction, committed with state loss allowed so it
     * can run after the state is saved. Any failure is swallowed, and no child outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            childFragmentManager.commit(true) {
                childFragmentManager.fragments.forEach {
                    remove(it)
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * The configurator is detached and the six onAttach launchers are unregistered. The two
     * launchers created in initializers are not part of this step.
     */
    override fun onDetach() {
        super.onDetach()
        kasproFeatureConfigurator.detach()
        paymentResultLauncher?.unregister()
        bankCardResultLauncher?.unregister()
        addressResultLauncher?.unregister()
        detailsResultLauncher?.unregister()
        timeResultLauncher?.unregister()
        tariffResultLauncher?.unregister()
    }

    override fun onResume() {
        super.onResume()
        // Coroutine kind 13 runs again on every resume, not just the first.
        launch(block = OrderPanelCoroutine3(this, null, 13))
    }

    /**
     * The status collection runs in the view model's scope, which outlives the started state.
     * onStop cancels the job stored here, so each start and stop pair leaves one collector at
     * most.
     */
    override fun onStart() {
        super.onStart()
        val viewModel = orderViewModel
        val panelContext = requireContext()
        viewModel.launch(block = SuspendBranchLambda(viewModel, panelContext, null, 7))
        val statusFlow = TypefaceCompatBase.readOnlyShared(viewModel.statusSource.status)
        val statusOperator = FlowOperator(statusFlow, SuspendBranchLambda(viewModel, null, 8), 3)
        viewModel.statusJob = CollectHelper.launchIn(FlowStage(1, statusOperator, ErrorHandlerLambda(3, 6, null)), viewModel)
    }

    /** The rent agreement text under the order button follows the rent car flag (null hides it). */
    fun updateRentCarAgreement(visible: Boolean?) {
        // Only true shows the text. Both false and null hide it.
        binding.tvRentCarAgreement.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * Cancels the status job from onStart and unregisters the tracker. panelVisible is then set to
     * false, using the same thread check as in onCreateView, and the pending action is cleared.
     */
    override fun onStop() {
        super.onStop()
        val viewModel = orderViewModel
        viewModel.statusJob?.cancel(null)
        viewModel.tracker.unregister(viewModel)
        val panelVisible = viewModel.panelVisible
        if (Looper.getMainLooper().isCurrentThread) {
            panelVisible.value = false
        } else {
            panelVisible.postValue(false)
        }
        viewModel.pendingAction.value = null
    }
}

/** The tariffs observation the panel starts for its lifetime (TariffsViewModel.observeTariffs; OrderServiceFragment calls it attach too). */
private fun TariffsViewModel.attach(context: android.content.Context, scope: kotlinx.coroutines.CoroutineScope) = observeTariffs(context, scope)

/** The market host that QuickAddressesViewModel.checkAddressInput emits; OrderPanelObserver 22 opens it as a deep link. */
private val QuickAddressesViewModel.message get() = messagesView

/** The trip state's advice button the panel shows (observer 10): TripStateViewModel's state. */
private val TripStateViewModel.tripState get() = state

/** The rent car view model's one flag is what the panel shows the rent agreement by (inferred). */
private val ParcelDeliveryViewModel.rentCarAgreementVisible get() = loadingState

/** The quick-address step outcomes OrderPanelObserver 21 acts on (web page or address search; WebViewState is both kinds of event). */
private val QuickAddressesViewModel.addresses get() = eventsView
