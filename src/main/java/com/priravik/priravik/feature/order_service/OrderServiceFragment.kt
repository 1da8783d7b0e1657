/*
 * Drives the order form screen: route points, quick addresses, tariff list, options, comment and
 * phone inputs, payment, time and the price button in the footer. The host graph fills the
 * dependencies in inject, onAttach registers the activity result launchers, and onCreateView binds
 * every view by id before wiring the view models' LiveData and flows to numbered handler objects
 * that update the views and start navigation. The binding, the launchers and the two tariff
 * adapters are shared across these steps, so onAttach must run before onCreateView, and
 * onCreateView before any method that reads binding. onResume and onPause add and remove the
 * scroll listener and start lifecycle coroutines, while deep links wait, by posting retries, until
 * the screen can handle them. The teardown methods unregister what the setup steps registered.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.distinctUntilChanged
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.kaspro.models.SuggestCreateKasproAccountException
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.options.OptionsListView
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.tools.MiUiHelper
import com.priravik.tools.ui.PaddingItemDecoration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import unnamed.SuspendTaskLambda2 as ActivityResultCoroutine
import unnamed.SnackDatasetBuilder
import unnamed.OrderServicePhoneResultHandler as ActivityResultHandler
import unnamed.AddressViewModel
import unnamed.AfterTextChangedWatcher
import unnamed.AnalyticsEvent
import unnamed.EasingInterpolator as AnimationInterpolator
import unnamed.BackPressedCallback
import unnamed.BaseFragment
import androidx.transition.ChangeBounds
import unnamed.CredentialsStore
import unnamed.CityViewModel
import unnamed.OptionsFooterSetup as CommentFooterBinder
import unnamed.CoroutineLauncher
import unnamed.DebugOption
import unnamed.DebugSettings as DebugOptions
import unnamed.DeepLinkRetryRunnable
import unnamed.DialogAnalytics as DefaultDialogAnalytics
import unnamed.DisplayUtils
import unnamed.TypefaceCompatBase
import unnamed.ErrorHandling
import unnamed.FlowObservers
import unnamed.OrderServiceLayoutListener as FooterLayoutListener
import unnamed.OrderServiceTextWatcher as FooterTextWatcher
import unnamed.OrderServiceAction as FragmentAction
import unnamed.OrderServiceActions
import unnamed.FragmentClickListener
import unnamed.OrderServiceActionHandler as FragmentConsumer
import unnamed.OrderServiceSuspendLambda as FragmentCoroutine
import unnamed.ColorUtils
import unnamed.ObserverDispatcher as FragmentObserver
import unnamed.FragmentOrderServiceBinding
import unnamed.FragmentTouchListener
import unnamed.FragmentUriCoroutine
import unnamed.KeyboardUtils
import unnamed.ObserverAdapter as FunctionObserver
import unnamed.SpacingDecoration as HorizontalSpaceDecoration
import unnamed.ViewClickListener as JointTripsButtonListener
import unnamed.KasproCallback
import unnamed.KasproFeatureConfigurator
import unnamed.GooglePayChecker
import unnamed.TaggedHolder
import unnamed.LocationInteractor
import unnamed.NonPointsRouteCallback
import unnamed.RoutePointAdapter
import unnamed.ScreenStateHandler
import unnamed.OptionsActivityCallback
import unnamed.OptionsFooterBinding
import unnamed.OptionsViewModel
import unnamed.OrderTracker as OrderAnalytics
import unnamed.OrderFooterPanelBinding
import unnamed.OrderInteractor
import unnamed.OrderMainContentBinding
import unnamed.OrderServiceUtils
import unnamed.OrderViewModel
import unnamed.ViewTypeAdapter
import unnamed.ParcelViewModel
import unnamed.PaymentViewModel
import unnamed.PaymentsRepository
import unnamed.SortCallback
import unnamed.DateTimeListener
import unnamed.ProfileRepository
import unnamed.MultiTypeAdapter as QuickAddressesAdapter
import unnamed.ReloadEvent
import unnamed.RentCarAgreementViewModel
import unnamed.ResultContract
import unnamed.RoutePanelCallback
import unnamed.RouteViewModel
import unnamed.ActivityHelpers
import unnamed.ScrollChangeListener as ScrollChangedListener
import unnamed.ServiceAnalytics
import unnamed.ServiceViewModel
import unnamed.ShimmerListBinding
import unnamed.TariffCategoryAdapter as SimpleTariffsAdapter
import unnamed.SnackbarAnchorHost
import com.google.android.material.snackbar.Snackbar
import unnamed.TariffClickCallback
import unnamed.TariffCategory
import unnamed.TariffSelectedCallback
import unnamed.OptionsAdapter
import unnamed.TariffsPanelListener
import unnamed.tariffsPanelFactory
import unnamed.TariffsRepository
import unnamed.TariffsViewModel
import unnamed.Errors
import unnamed.TimeActionHost
import unnamed.ToolbarBinding
import androidx.transition.TransitionManager
import unnamed.TwoArgFunctionReference
import unnamed.ViewUtils as ViewExtensions
import unnamed.ViewLifecycleObserver
import unnamed.DispatchTask
import unnamed.applyBadgeShape
import unnamed.serviceConfig

/**
 * A fragment that also serves as the time-picker host (showTimePicker) and the snackbar anchor
 * host (anchorView) for code that takes those interfaces.
 */
class OrderServiceFragment : BaseFragment(), TimeActionHost, SnackbarAnchorHost {
    /**
     * Assigned only at the end of the view binding in onCreateView; reading it earlier (for
     * example from showSnackbar, anchorView or onPause before a view exists) throws
     * UninitializedPropertyAccessException. onDestroyView does not clear it, so it keeps the last
     * view tree until the next onCreateView replaces it.
     */
    lateinit var binding: FragmentOrderServiceBinding
    /**
     * Set in onAttach, then handed to both route pickers in onCreateView, so onAttach has to come
     * first or onCreateView throws on the lateinit read.
     */
    lateinit var routeLauncher: ActivityResultLauncher<Any?>
    /**
     * This launcher and the five below are registered in onAttach, each with its own
     * ActivityResultHandler second argument, and are unregistered again in onDetach.
     */
    var paymentLauncher: ActivityResultLauncher<Any?>? = null
    var optionsLauncher: ActivityResultLauncher<Any?>? = null
    var commentLauncher: ActivityResultLauncher<Any?>? = null
    var phoneLauncher: ActivityResultLauncher<Any?>? = null
    var timeLauncher: ActivityResultLauncher<Any?>? = null
    var tariffLauncher: ActivityResultLauncher<Any?>? = null
    /**
     * The controller that setupNonRoutePointsList returns in onCreateView; it stays null until the
     * first view is created.
     */
    var nonPointsRouteController: RoutePointAdapter? = null
    /**
     * Only one of the two tariff adapters is built for a view, by the isSimpleTariffsMode branch
     * in onCreateView. Each is created lazily and kept in its field, so a recreated view
     * reattaches the same adapter instance instead of building a new one.
     */
    var simpleTariffsAdapter: SimpleTariffsAdapter? = null
    var tariffsAdapter: OptionsAdapter? = null
    /**
     * An alias of nonPointsRouteController, so it is null under the same conditions.
     */
    val routePointAdapter get() = nonPointsRouteController
    val orderTracker get() = viewModel.orderTracker
    /**
     * The value passed as the navigator argument to both route-point setup calls in onCreateView.
     */
    fun navigator() = stringResources()
    /**
     * This field and those through googlePayManager are assigned only in inject; reading any of
     * them before inject has run throws UninitializedPropertyAccessException.
     */
    lateinit var orderInteractor: OrderInteractor
    lateinit var analytics: OrderAnalytics
    lateinit var serviceEventsAnalytics: ServiceAnalytics
    /**
     * serviceEventsAnalytics is assigned this same instance in inject, so both names report to one
     * object.
     */
    lateinit var serviceAnalytics: ServiceAnalytics
    lateinit var locationRepository: LocationInteractor
    lateinit var cityRepository: CredentialsStore
    lateinit var profileRepository: ProfileRepository
    lateinit var tariffsRepository: TariffsRepository
    lateinit var paymentsRepository: PaymentsRepository
    lateinit var defaultDialogAnalytics: DefaultDialogAnalytics
    lateinit var kasproWalletAnalytics: TaggedHolder
    lateinit var kasproFeatureConfigurator: KasproFeatureConfigurator
    // The Google Pay client the payment dialog event (OrderServiceActionHandler 11, StartPayment) requests through.
    lateinit var googlePayManager: GooglePayChecker

    /**
     * The shared fields, then the screen's own from the app graph, as the order panel fills its
     * (OrderPanelFragment.inject); the order form's events and the profile are the ones its view
     * model is built with (ScreenViewModelFactory 220).
     */
    override fun inject() {
        // The injectionDone guard makes repeat calls return at once, so the fields below are
        // assigned once per fragment instance; super.inject runs before any of them.
        if (injectionDone) return
        super.inject()
        // The cast assumes the generated component is FragmentComponentImpl; any other component
        // type makes it throw ClassCastException.
        val component = generatedComponent() as unnamed.FragmentComponentImpl
        val app = component.appComponent
        val tracker = app.analyticsProvider.get() as unnamed.AnalyticsTracker
        analytics = app.orderAnalytics()
        // The user id is read inside a lambda, so it is read whenever ServiceAnalytics invokes
        // that lambda, not fixed when inject runs.
        serviceAnalytics = ServiceAnalytics(tracker) { buildConfiguration.userId() }
        serviceEventsAnalytics = serviceAnalytics
        cityRepository = app.cityRepositoryProvider.get()
        paymentsRepository = app.paymentsRepositoryProvider.get()
        defaultDialogAnalytics = app.newAppStateStore()
        kasproWalletAnalytics = app.contextTaggedHolder()
        kasproFeatureConfigurator = component.activityComponent.createPaymentGateway()
        googlePayManager = app.tariffCacheProvider.get()
        // Reading addressViewModel here creates that view model through
        // defaultViewModelProviderFactory, because the viewModels delegate is lazy. It then
        // receives its repository from the graph.
        addressViewModel.orderRepository = app.tripStatusProvider.get()
        // A new OrderFormEvents instance is built for each fragment instead of one taken from the
        // app graph.
        orderInteractor = unnamed.OrderFormEvents()
        locationRepository = app.locationServiceProvider.get()
        // The profile repository wraps the user repository from the graph, so a new wrapper exists
        // for each injected fragment.
        profileRepository = ProfileRepository(app.userRepositoryProvider.get())
        tariffsRepository = app.tripRepositoryProvider.get()
    }

    /**
     * Lazily created and scoped to this fragment, through the factory below.
     */
    val viewModel: OrderViewModel by viewModels()
    /** the screen's view models come from its own factory (OrderServiceViewModels; OrderViewModel: ScreenViewModelFactory 220). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = OrderServiceViewModels(this, super.defaultViewModelProviderFactory)
    // The screen's helpers (OrderServiceActionHandler, SuspendActionContinuation) call it as a function.
    fun viewModel() = viewModel
    // The names the screen's helpers read: ObserverDispatcher 4/5 fill the footer's tariff
    // adapters and SelectedItemScroller 0/1 scrolls them; settings.isNewDesign() is the options
    // view model's flag; the dialog buttons (OrderServiceAction) track through analytics().
    val optionsAdapter get() = tariffsAdapter
    val tariffCategoryAdapter get() = simpleTariffsAdapter
    /**
     * favoritesAdapter and optionsAdapter both return tariffsAdapter, and servicesAdapter and
     * tariffCategoryAdapter both return simpleTariffsAdapter. The null one of each pair depends on
     * which branch onCreateView took.
     */
    val favoritesAdapter get() = tariffsAdapter
    val servicesAdapter get() = simpleTariffsAdapter
    val settings get() = optionsViewModel
    /**
     * The JVM getter of this property would be named getOrderViewModel and would clash with the
     * function getOrderViewModel() below, so the getter is renamed for the JVM.
     */
    @get:JvmName("orderViewModelValue")
    val orderViewModel get() = viewModel
    fun orderViewModel() = viewModel
    fun getOrderViewModel() = viewModel
    val panelAnalytics get() = serviceAnalytics
    // The comment and other-phone inputs report through the service analytics (OrderServiceTextWatcher 0/1).
    val eopAnalytics get() = serviceAnalytics
    val otherPhoneAnalytics get() = serviceAnalytics
    /**
     * The dialog analytics assigned in inject from app.newAppStateStore().
     */
    fun analytics() = defaultDialogAnalytics
    // The local dialogs' shown events (OrderServiceActionHandler 11) go through the same analytics.
    fun analyticsHolder() = defaultDialogAnalytics
    // The remote configuration (the base's remoteConfig) under the name onCreateView reads it by.
    val getIntSystemParameter get() = remoteConfig
    /**
     * All of these are lazy viewModels() delegates on the fragment's store, each created on first
     * read through OrderServiceViewModels.
     */
    val routeViewModel: RouteViewModel by viewModels()
    val serviceViewModel: ServiceViewModel by viewModels()
    val tariffsViewModel: TariffsViewModel by viewModels()
    val rentCarAgreementViewModel: RentCarAgreementViewModel by viewModels()
    val optionsViewModel: OptionsViewModel by viewModels()
    val parcelViewModel: ParcelViewModel by viewModels()
    val cityViewModel: CityViewModel by viewModels()
    val paymentViewModel: PaymentViewModel by viewModels()
    val addressViewModel: AddressViewModel by viewModels()

    /**
     * Registered while the fragment is being constructed, unlike the seven launchers that onAttach
     * registers.
     */
    val accountLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 7))
    /**
     * The item callback is a two-argument reference to selectQuickAddress, taking an Int and a
     * RouteAddress as its descriptor string states.
     */
    val quickAddressesAdapter = QuickAddressesAdapter(
        TwoArgFunctionReference(
            2, this, OrderServiceFragment::class.java, "selectQuickAddress",
            "selectQuickAddress(ILcom/priravik/domain/model/route/RouteAddress;)V", 0, 15
        )
    )
    /**
     * Set as the adapter of rvParcelDeliveryTariffs in onCreateView and filled by the
     * parcelViewModel.tariffs observer.
     */
    val parcelTariffsAdapter = ViewTypeAdapter(OrderServiceActions(this, 5))
    /**
     * Run once directly in onCreateView, and otherwise attached to the scroll view's tree observer
     * only between onResume and onPause.
     */
    val scrollChangedListener = ScrollChangedListener(this, 8)
    /**
     * Added to the activity's back dispatcher in onCreateView.
     */
    val backPressedCallback = BackPressedCallback(this, 5)

    /**
     * Lifts the snackbar above the price button when that button is visible. For example, a 56 px
     * measured height gives a translationY of -56. The snackbar is returned unchanged if the base
     * class shows none.
     */
    override fun showSnackbar(function: (SnackDatasetBuilder) -> Unit): Snackbar? {
        val snackbar = super.showSnackbar(function) ?: return null
        val view = snackbar.view
        if (binding.footerPanel.priceButton.visibility == View.VISIBLE) {
            view.translationY = -1f * binding.footerPanel.priceButton.measuredHeight
            return snackbar
        }
        // Explicitly reset to 0 when the price button is not visible, so the snackbar sits at its
        // default position.
        view.translationY = 0f
        return snackbar
    }

    /**
     * Reloads the payment state with the current context, then calls
     * rxEBOrder.unregisterSafety(this), the same call onDestroyView makes.
     */
    override fun onReload(event: ReloadEvent) {
        paymentViewModel.reload(requireContext())
        rxEBOrder.unregisterSafety(this)
    }

    // Runs the deep link action once the screen is ready, otherwise retries it after the delay.
    fun handleDeepLink(action: String, uri: Uri?, condition: () -> Any?, delay: Long) {
        // condition returns Any?, so only a Boolean true lets the action run; null or any other
        // value falls through to the delayed retry at the end. Every branch returns, so the retry
        // is posted only while the screen is not ready.
        if (isActivityReady() && condition() == true) {
            when (action) {
                "account", "addbankcard" -> {
                    // Account links open PaymentAccountActivity, with the link as its data, only
                    // once a payment method is loaded and the payment badge is hidden or fully
                    // transparent.
                    val paymentBadge: View = binding.footerPanel.paymentBadge
                    if (paymentViewModel.paymentMethod.value != null &&
                        (paymentBadge.visibility != View.VISIBLE || paymentBadge.alpha == 0f)
                    ) {
                        val intent = Intent(requireContext(), PaymentAccountActivity::class.java)
                        intent.putExtra("owned_payment", true)
                        intent.data = uri
                        startActivity(intent)
                        return
                    }
                    // While the badge is still showing, the call repeats with a new condition
                    // object and a delay of one second. No retry count is kept, so the link keeps
                    // waiting until its condition yields true.
                    handleDeepLink(action, uri, DispatchTask(20, this, paymentBadge), 1000L)
                    return
                }
                "tariff" -> {
                    // Tariff links wait until the tariff shimmer is hidden and the payment state
                    // reports loaded. The keyboard is hidden before the coroutine that receives
                    // the link starts.
                    if (binding.footerPanel.shimmerTariffs.shimmerLayout.visibility != View.VISIBLE) {
                        if (paymentViewModel.isLoaded.value == true) {
                            KeyboardUtils.hideKeyboard(this, binding.footerPanel.root)
                            CoroutineLauncher.launch(this, null, null, FragmentUriCoroutine(this, uri, null, 13), 3)
                            return
                        }
                    }
                    handleDeepLink(action, uri, FragmentAction(this, 21), 1000L)
                    return
                }
                "payment" -> {
                    // Reads the id query parameter as an int. A missing parameter gives null, and
                    // a non-numeric one such as id=x makes parseInt throw, which runCatching turns
                    // into null; id=42 gives 42.
                    val paymentId = runCatching {
                        uri?.getQueryParameter("id")?.let { Integer.parseInt(it) }
                    }.getOrNull()
                    if (paymentId == null) {
                        // With no id, a visible, non-transparent payment badge defers the link by
                        // one second; otherwise the payment button's click is run directly.
                        if (binding.footerPanel.paymentBadge.visibility == View.VISIBLE) {
                            if (binding.footerPanel.paymentBadge.alpha != 0f) {
                                handleDeepLink(action, uri, FragmentAction(this, 20), 1000L)
                                return
                            }
                        }
                        binding.footerPanel.paymentButton.callOnClick()
                        return
                    }
                    return
                }
                "time" -> {
                    // Time links act only when the time button is visible; otherwise the link is
                    // dropped without a retry.
                    if (binding.footerPanel.timeButton.visibility == View.VISIBLE) {
                        binding.footerPanel.timeButton.callOnClick()
                        return
                    }
                    return
                }
                else -> {
                    // Any other action starts a coroutine on this fragment without the link.
                    CoroutineLauncher.launch(this, null, null, FragmentCoroutine(this, null, 12), 3)
                    return
                }
            }
        }
        // Reposts the same action, link, condition and delay through the scroll view, so a retry
        // runs only while that view is attached and handling posted work.
        binding.mainContent.scrollView.postDelayed(DeepLinkRetryRunnable(this, action, uri, condition, 3), delay)
    }

    /**
     * Builds the tariffs panel for the category and shows it under FRAGMENT_DIALOG_TAG; when the
     * factory returns null, nothing is shown and no error is reported.
     */
    suspend fun showTariffsPanel(group: TariffCategory) {
        val error = runCatching {
            val panel = tariffsViewModel.tariffsPanelFactory.create(
                group, false, TariffsPanelListener(this, this, group, 18), false
            )
            if (panel != null) {
                panel.showSafely(childFragmentManager, "FRAGMENT_DIALOG_TAG")
                Unit
            } else {
                null
            }
        }.exceptionOrNull()
        if (error != null) {
            // runCatching also catches coroutine cancellation, so the exception is rethrown;
            // swallowing it would keep the calling coroutine running after it was cancelled.
            if (error is CancellationException) {
                throw error
            }
            // The account-suggestion exception tracks a dialog event and shows the dialog that
            // OrderServiceUtils builds, not the error. Every other failure goes to
            // ErrorHandling.showError.
            if (error is SuggestCreateKasproAccountException) {
                kasproWalletAnalytics.tracker.track(AnalyticsEvent(4, "pKasproCreateWalletDialog", emptyMap()))
                ColorUtils.show(this, OrderServiceUtils.buildDialog(OrderServiceActions(this, 3)), "FRAGMENT_DIALOG_TAG")
            } else {
                ErrorHandling.showError(this, error)
            }
        }
    }

    /**
     * Switches the form between its hidden loading look and its animated reveal. Both branches
     * walk every child of the scroll container by index.
     */
    fun setInitialLoading(loading: Boolean) {
        if (loading) {
            val childCount = binding.mainContent.clScrollContainer.childCount
            for (index in 0 until childCount) {
                binding.mainContent.clScrollContainer.getChildAt(index)?.alpha = 0f
                // Each child starts further to the left the lower it sits: index 0 moves -32 dp,
                // and index 2 moves -(3 × 32) = -96 dp.
                binding.mainContent.clScrollContainer.getChildAt(index)?.translationX =
                    DisplayUtils.dpToPx((index + 1) * 32, requireContext()) * -1f
            }
            binding.pbInitLoader.visibility = View.VISIBLE
            binding.vToolbarShadow.alpha = 1f
            binding.footerPanel.root.alpha = 0f
            val footerRoot: View = binding.footerPanel.root
            // Before the footer has been measured its height is 0, so 160 dp is used to push it
            // below the screen instead.
            val height = footerRoot.measuredHeight.takeIf { it > 0 } ?: DisplayUtils.dpToPx(160, requireContext())
            footerRoot.translationY = height.toFloat()
            return
        }
        val childCount = binding.mainContent.clScrollContainer.childCount
        for (index in 0 until childCount) {
            // Running animations are cancelled first, so repeated calls restart them instead of
            // stacking them. Each child then slides back over 500 ms, delayed by 50 ms per index,
            // which starts child 3 at 150 ms.
            binding.mainContent.clScrollContainer.getChildAt(index)?.animate()?.cancel()
            binding.mainContent.clScrollContainer.getChildAt(index)?.animate()
                ?.setInterpolator(AnimationInterpolator(2))
                ?.alpha(1f)
                ?.translationX(0f)
                ?.setDuration(500L)
                ?.setStartDelay(index * 50L)
                ?.start()
        }
        // INVISIBLE keeps the loader's layout space. The toolbar shadow alpha set in the loading
        // branch is not changed here.
        binding.pbInitLoader.visibility = View.INVISIBLE
        binding.footerPanel.root.animate().cancel()
        binding.footerPanel.root.animate().alpha(1f).translationY(0f).setDuration(350L)
            .setInterpolator(AnimationInterpolator(2)).start()
    }

    override fun showTimePicker() {
        // Delegates to the time button's debounced click listener set up in onCreateView, so it
        // behaves exactly like a tap on that button.
        binding.footerPanel.timeButton.callOnClick()
    }

    /** The price details' request (OrderServiceCallback): the order goes out for drivers' offers; its slot and time stay the draft's. */
    suspend fun launchBid(vipid: String?, length: Int, startTime: String?, endTime: String?) = viewModel.createOrder(false, false)

    /**
     * Snackbars anchor to the price button, the same view that showSnackbar offsets against.
     */
    override fun anchorView(): View = binding.footerPanel.priceButton

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 991 is handled here; its result code and data go to a coroutine
        // started on the fragment. Every other result reaches only super.
        if (requestCode == 991) {
            CoroutineLauncher.launch(this, null, null, ActivityResultCoroutine(this, resultCode, data, null, 5), 3)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Uses kasproFeatureConfigurator, which inject assigns, so inject has to have run by the
        // time super.onAttach returns. The matching detach is in onDetach.
        kasproFeatureConfigurator.attach(context, this, KasproCallback(21))
        // Registering here is before the fragment is created, which registerForActivityResult
        // requires. Each launcher gets its own handler index and is unregistered in onDetach.
        routeLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 0))
        paymentLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 1))
        optionsLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 2))
        commentLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 3))
        phoneLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 4))
        timeLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 5))
        tariffLauncher = registerForActivityResult(ResultContract(2), ActivityResultHandler(this, 6))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view returned by super is discarded; this method inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        val rootView = inflater.inflate(R.layout.fragment_order_service, container, false)
        // Binds the views of the layout, reporting the first missing one.
        var missingId = R.id.footerPanel
        // Looks up each required view in order and returns null at the first one missing.
        // missingId always names the view being looked up, so the error below can report it.
        val screenBinding = run bind@{
            val footerPanelView = ViewBindings.findChildViewById<View>(rootView, R.id.footerPanel) ?: return@bind null
            val footerPanel = OrderFooterPanelBinding.bind(footerPanelView)
            missingId = R.id.mainContent
            val mainContentView = ViewBindings.findChildViewById<View>(rootView, R.id.mainContent) ?: return@bind null
            var missingContentId = R.id.clScrollContainer
            // The scroll content is bound the same way, with its own missingContentId.
            val mainContent = run content@{
                val clScrollContainer = ViewBindings.findChildViewById<ConstraintLayout>(mainContentView, R.id.clScrollContainer)
                    ?: return@content null
                missingContentId = R.id.flOptionsFooter
                // This lookup's result is not kept, but the view must still exist or the binding
                // fails.
                ViewBindings.findChildViewById<FrameLayout>(mainContentView, R.id.flOptionsFooter) ?: return@content null
                missingContentId = R.id.flQuickAddresses
                val flQuickAddresses = ViewBindings.findChildViewById<FrameLayout>(mainContentView, R.id.flQuickAddresses)
                    ?: return@content null
                missingContentId = R.id.groupGeneralTariff
                val groupGeneralTariff = ViewBindings.findChildViewById<Group>(mainContentView, R.id.groupGeneralTariff)
                    ?: return@content null
                missingContentId = R.id.groupParcelDelivery
                val groupParcelDelivery = ViewBindings.findChildViewById<Group>(mainContentView, R.id.groupParcelDelivery)
                    ?: return@content null
                missingContentId = R.id.groupServiceTariff
                val groupServiceTariff = ViewBindings.findChildViewById<Group>(mainContentView, R.id.groupServiceTariff)
                    ?: return@content null
                missingContentId = R.id.olvAllOptions
                val olvAllOptions = ViewBindings.findChildViewById<OptionsListView>(mainContentView, R.id.olvAllOptions)
                    ?: return@content null
                missingContentId = R.id.olvRequiredOptions
                val olvRequiredOptions = ViewBindings.findChildViewById<OptionsListView>(mainContentView, R.id.olvRequiredOptions)
                    ?: return@content null
                missingContentId = R.id.optionsFooter
                val optionsFooterView = ViewBindings.findChildViewById<View>(mainContentView, R.id.optionsFooter)
                    ?: return@content null
                val optionsFooter = OptionsFooterBinding.bind(optionsFooterView)
                missingContentId = R.id.route_bottomBarrier
                // Like flOptionsFooter, only checked for presence; the same applies to
                // tvParcelDeliveryTitle below.
                ViewBindings.findChildViewById<Barrier>(mainContentView, R.id.route_bottomBarrier) ?: return@content null
                missingContentId = R.id.rpvFrom
                val rpvFrom = ViewBindings.findChildViewById<RoutePointView>(mainContentView, R.id.rpvFrom)
                    ?: return@content null
                missingContentId = R.id.rpvTo
                val rpvTo = ViewBindings.findChildViewById<RoutePointView>(mainContentView, R.id.rpvTo)
                    ?: return@content null
                missingContentId = R.id.rvNonPointsRoute
                val rvNonPointsRoute = ViewBindings.findChildViewById<RecyclerView>(mainContentView, R.id.rvNonPointsRoute)
                    ?: return@content null
                missingContentId = R.id.rvParcelDeliveryTariffs
                val rvParcelDeliveryTariffs = ViewBindings.findChildViewById<RecyclerView>(mainContentView, R.id.rvParcelDeliveryTariffs)
                    ?: return@content null
                missingContentId = R.id.rvQuickAddresses
                val rvQuickAddresses = ViewBindings.findChildViewById<RecyclerView>(mainContentView, R.id.rvQuickAddresses)
                    ?: return@content null
                missingContentId = R.id.shimmerQuickAddresses
                val shimmerQuickAddressesView = ViewBindings.findChildViewById<View>(mainContentView, R.id.shimmerQuickAddresses)
                    ?: return@content null
                val shimmerQuickAddresses = ShimmerListBinding.bind(shimmerQuickAddressesView)
                missingContentId = R.id.tvParcelDeliveryTitle
                ViewBindings.findChildViewById<TextView>(mainContentView, R.id.tvParcelDeliveryTitle) ?: return@content null
                missingContentId = R.id.vRoutePointsBackground
                val vRoutePointsBackground = ViewBindings.findChildViewById<View>(mainContentView, R.id.vRoutePointsBackground)
                    ?: return@content null
                // The root of the scroll content is cast to NestedScrollView and passed to
                // OrderMainContentBinding twice, as its root and as its scrollView. A different
                // root type throws ClassCastException.
                val scrollView = mainContentView as NestedScrollView
                missingContentId = R.id.vSeparator1
                val vSeparator1 = ViewBindings.findChildViewById<View>(mainContentView, R.id.vSeparator1)
                    ?: return@content null
                missingContentId = R.id.vSeparator2
                val vSeparator2 = ViewBindings.findChildViewById<View>(mainContentView, R.id.vSeparator2)
                    ?: return@content null
                missingContentId = R.id.vSeparator3
                val vSeparator3 = ViewBindings.findChildViewById<View>(mainContentView, R.id.vSeparator3)
                    ?: return@content null
                missingContentId = R.id.vSeparatorParcelDeliveryBottom
                val vSeparatorParcelDeliveryBottom = ViewBindings.findChildViewById<View>(
                    mainContentView, R.id.vSeparatorParcelDeliveryBottom
                ) ?: return@content null
                missingContentId = R.id.vSeparatorParcelDeliveryTop
                val vSeparatorParcelDeliveryTop = ViewBindings.findChildViewById<View>(
                    mainContentView, R.id.vSeparatorParcelDeliveryTop
                ) ?: return@content null
                OrderMainContentBinding(
                    scrollView, clScrollContainer, flQuickAddresses, groupGeneralTariff,
                    groupParcelDelivery, groupServiceTariff, olvAllOptions, olvRequiredOptions, optionsFooter, rpvFrom,
                    rpvTo, rvNonPointsRoute, rvParcelDeliveryTariffs, rvQuickAddresses, shimmerQuickAddresses,
                    vRoutePointsBackground, scrollView, vSeparator1, vSeparator2, vSeparator3,
                    vSeparatorParcelDeliveryBottom, vSeparatorParcelDeliveryTop
                )
            }
            // A missing content view is reported by its resource name; the return null is reached
            // only if throwNullPointer returns.
            if (mainContent == null) {
                Errors.throwNullPointer(
                    "Missing required view with ID: " + mainContentView.resources.getResourceName(missingContentId)
                )
                return null
            }
            missingId = R.id.pbInitLoader
            val pbInitLoader = ViewBindings.findChildViewById<CustomProgressBar>(rootView, R.id.pbInitLoader)
                ?: return@bind null
            missingId = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(rootView, R.id.toolbar) ?: return@bind null
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = R.id.vToolbarShadow
            val vToolbarShadow = ViewBindings.findChildViewById<View>(rootView, R.id.vToolbarShadow) ?: return@bind null
            // The layout root must be a FrameLayout for this cast to succeed.
            FragmentOrderServiceBinding(rootView as FrameLayout, footerPanel, mainContent, pbInitLoader, toolbar, vToolbarShadow)
        }
        // A missing top-level view is reported through its missingId resource name in the same
        // way.
        if (screenBinding == null) {
            Errors.throwNullPointer("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
            return null
        }
        binding = screenBinding

        TypefaceCompatBase.applyWindowInsets(requireContext(), binding.root, FragmentConsumer(this, 0))
        // Runs the scroll handler once so its effect matches the starting scroll position; the
        // listener itself is attached to the tree observer only in onResume.
        scrollChangedListener.onScrollChanged()
        binding.mainContent.rpvFrom.setPreLayoutChangesListener(FragmentAction(this, 15))
        binding.mainContent.rpvTo.setPreLayoutChangesListener(FragmentAction(this, 17))
        paymentViewModel.closeEvent.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 9)))
        paymentViewModel.errorEvent.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 12)))
        FlowObservers.toLiveData(paymentViewModel.routeState).observe(viewLifecycleOwner, FragmentObserver(this, 17))
        // Reads routeLauncher, so onAttach must already have assigned it.
        ActivityHelpers.bindRoutePointViews(
            requireActivity(), navigator(), this, this, childFragmentManager,
            routeLauncher, binding.mainContent.rpvFrom, binding.mainContent.rpvTo, null, routeViewModel, null,
            RoutePanelCallback(this, 1)
        )
        nonPointsRouteController = ActivityHelpers.setupNonRoutePointsList(
            requireActivity(), navigator(), this, childFragmentManager,
            routeLauncher, binding.mainContent.rvNonPointsRoute, routeViewModel, NonPointsRouteCallback(this)
        )
        // isLoaded is observed twice, by handler 21 here and handler 22 below, so each change
        // reaches both.
        paymentViewModel.isLoaded.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 21)))
        FlowObservers.toLiveData(serviceViewModel.services).observe(viewLifecycleOwner, FragmentObserver(this, 18))
        FlowObservers.toLiveData(serviceViewModel.serviceEvents).observe(viewLifecycleOwner, FragmentObserver(this, 19))
        FlowObservers.toLiveData(viewModel.state).observe(viewLifecycleOwner, FragmentObserver(this, 20))
        paymentViewModel.isLoaded.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 22)))
        // Registered on the view's lifecycle, so it is removed together with the view.
        viewLifecycleOwner.lifecycle.addObserver(ViewLifecycleObserver(this, 4))

        // Keeps the scroll content clear of the footer panel.
        val footerRoot: View = binding.footerPanel.root
        // A freshly inflated view has not been laid out, so on first creation the listener branch
        // is the usual path.
        if (footerRoot.isLaidOut && !footerRoot.isLayoutRequested) {
            val scrollContainer = binding.mainContent.clScrollContainer
            val footerHeight = binding.footerPanel.root.measuredHeight
            val withTopMargin = footerHeight +
                ((binding.footerPanel.root.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            val withBottomMargin = withTopMargin +
                ((binding.footerPanel.root.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            val withPaddingTop = binding.footerPanel.root.paddingTop + withBottomMargin
            // The bottom padding sums measured height, both margins and both paddings. For
            // example, 200 + 8 + 8 + 4 + 4 gives 224 px.
            ViewExtensions.setPaddingBottom(scrollContainer, binding.footerPanel.root.paddingBottom + withPaddingTop)
        } else {
            footerRoot.addOnLayoutChangeListener(FooterLayoutListener(this, 0))
        }

        ViewExtensions.setupBackNavigation(binding.toolbar.toolbar, requireContext())
        binding.toolbar.toolbar.setNavigationContentDescription(R.string.back)
        binding.toolbar.toolbar.setNavigationOnClickListener(FragmentClickListener(this, 0))
        FlowObservers.toLiveData(paymentViewModel.toolbarState).observe(viewLifecycleOwner, FragmentObserver(this, 0))
        // One listener instance handles changes from both the required and the full option lists.
        val optionChangedListener = OptionsActivityCallback(this, 29)
        binding.mainContent.olvRequiredOptions.setOptionChangedListener(optionChangedListener)
        binding.mainContent.olvAllOptions.setOptionChangedListener(optionChangedListener)
        val optionsFooter = binding.mainContent.optionsFooter
        val maxCommentLength = getIntSystemParameter.get(250, "ORDER_COMMENT_MAX_LENGTH")
        // The let block ignores debugManager and reads DebugOptions directly; comparing with true
        // turns a null result into false.
        val isCommentDebug = debugManager.let { DebugOptions.get(DebugOption.COMMENT_INPUT) } == true
        CommentFooterBinder.bind(
            optionsFooter, maxCommentLength, isCommentDebug, childFragmentManager,
            "FRAGMENT_DIALOG_TAG", FragmentAction(this, 16)
        )
        val commentText: TextView = binding.mainContent.optionsFooter.comment
        // Each input gets two watchers: an after-text-changed handler and the footer watcher with
        // the matching index.
        commentText.addTextChangedListener(AfterTextChangedWatcher(FragmentConsumer(this, 1)))
        commentText.addTextChangedListener(FooterTextWatcher(this, 0))
        val phoneText: TextView = binding.mainContent.optionsFooter.phone
        phoneText.addTextChangedListener(AfterTextChangedWatcher(FragmentConsumer(this, 2)))
        phoneText.addTextChangedListener(FooterTextWatcher(this, 1))

        // Quick addresses scroll horizontally with 8 dp spacing, and their shimmer container is
        // switched to horizontal to match.
        binding.mainContent.rvQuickAddresses.adapter = quickAddressesAdapter
        binding.mainContent.rvQuickAddresses.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.mainContent.rvQuickAddresses.addItemDecoration(
            HorizontalSpaceDecoration(DisplayUtils.dpToPx(8, requireContext()), 8388613)
        )
        ViewExtensions.addScrollListener(binding.mainContent.rvQuickAddresses, FragmentConsumer(this, 3))
        binding.mainContent.rvQuickAddresses.setOnTouchListener(FragmentTouchListener(this, 7))
        val quickAddressesShimmer = binding.mainContent.shimmerQuickAddresses
        quickAddressesShimmer.shimmerLayout.showPlaceholders(7, 3, quickAddressesShimmer.container)
        binding.mainContent.shimmerQuickAddresses.container.orientation = LinearLayout.HORIZONTAL

        binding.footerPanel.searchJointTripsButton.setButtonClickListener(JointTripsButtonListener(this, 1))
        ViewExtensions.setDebouncedClickListener(binding.footerPanel.extraActionButton, FragmentConsumer(this, 4))
        ViewExtensions.applyBadgeShape(binding.footerPanel.extraActionBadge, requireContext())
        ViewExtensions.applyBadgeShape(binding.footerPanel.paymentBadge, requireContext())
        ViewExtensions.setDebouncedClickListener(binding.footerPanel.paymentButton, FragmentConsumer(this, 5))
        ViewExtensions.setDebouncedClickListener(binding.footerPanel.timeButton, FragmentConsumer(this, 6))
        binding.footerPanel.rvTariffs.recycledViewPool.clear()
        val tariffsList = binding.footerPanel.rvTariffs
        // The tariff adapter kind depends on the service configuration. The adapter is created
        // only if its field is still null, so it survives view recreation.
        if (OrderServiceUtils.isSimpleTariffsMode(serviceConfig())) {
            var adapter = simpleTariffsAdapter
            if (adapter == null) {
                adapter = SimpleTariffsAdapter(TariffSelectedCallback(this, 3))
                simpleTariffsAdapter = adapter
            }
            tariffsList.adapter = adapter
        } else {
            var adapter = tariffsAdapter
            if (adapter == null) {
                // The price-visibility flag is read from the configuration only when the adapter
                // is first created, so later configuration changes do not reach an existing
                // adapter.
                adapter = OptionsAdapter(TariffClickCallback(this), OrderServiceUtils.isPriceVisible(serviceConfig()), 1000L)
                tariffsAdapter = adapter
            }
            tariffsList.adapter = adapter
        }
        // The tariffs scroll horizontally with 16 dp padding on both sides, and their shimmer
        // container is switched to horizontal too.
        binding.footerPanel.rvTariffs.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.footerPanel.rvTariffs.addItemDecoration(
            PaddingItemDecoration(1, DisplayUtils.dpToPx(16, requireContext()), DisplayUtils.dpToPx(16, requireContext()))
        )
        val tariffsShimmer = binding.footerPanel.shimmerTariffs
        tariffsShimmer.shimmerLayout.showPlaceholders(3, 5, tariffsShimmer.container)
        binding.footerPanel.shimmerTariffs.container.orientation = LinearLayout.HORIZONTAL
        binding.footerPanel.tvRentCarAgreement.setText(R.string.RentCarAgreementDescriptionOrder)
        binding.footerPanel.priceButton.setState(0, false)
        binding.footerPanel.priceButton.setCallbacks(SortCallback(this, 0) as DateTimeListener)
        // With no movement method, the agreement text does not handle taps on links itself; taps
        // go to the debounced click listener on the next line.
        binding.footerPanel.tvRentCarAgreement.movementMethod = null
        ViewExtensions.setDebouncedClickListener(binding.footerPanel.tvRentCarAgreement, FragmentConsumer(this, 7))
        binding.footerPanel.additionalActionButton.setOnClickListener(FragmentClickListener(this, 1))

        // Agreement visibility goes to updateRentCarAgreement, taking a Boolean, through a
        // function reference.
        rentCarAgreementViewModel.isAgreementRequired.observe(
            viewLifecycleOwner,
            FunctionObserver(
                8,
                ScreenStateHandler(
                    1, this, OrderServiceFragment::class.java,
                    "updateRentCarAgreement", "updateRentCarAgreement(Z)V", 0, 19
                )
            )
        )
        paymentViewModel.rentCarAgreementEvent.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 8)))
        // Each of the flows below is turned into LiveData and dispatched to FragmentObserver under
        // its own index, all tied to the view's lifecycle.
        FlowObservers.toLiveData(tariffsViewModel.loading).observe(viewLifecycleOwner, FragmentObserver(this, 1))
        FlowObservers.toLiveData(paymentViewModel.timeState).observe(viewLifecycleOwner, FragmentObserver(this, 2))
        FlowObservers.toLiveData(tariffsViewModel.selectedTariff).observe(viewLifecycleOwner, FragmentObserver(this, 3))
        FlowObservers.toLiveData(tariffsViewModel.tariffsLoading).observe(viewLifecycleOwner, FragmentObserver(this, 4))
        FlowObservers.toLiveData(tariffsViewModel.tariffsError).observe(viewLifecycleOwner, FragmentObserver(this, 5))
        FlowObservers.toLiveData(paymentViewModel.commentState).observe(viewLifecycleOwner, FragmentObserver(this, 6))
        FlowObservers.toLiveData(paymentViewModel.phoneState).observe(viewLifecycleOwner, FragmentObserver(this, 7))
        FlowObservers.toLiveData(paymentViewModel.orderButtonState).observe(viewLifecycleOwner, FragmentObserver(this, 8))
        FlowObservers.toLiveData(paymentViewModel.tariffsState).observe(viewLifecycleOwner, FragmentObserver(this, 9))
        FlowObservers.toLiveData(paymentViewModel.optionsState).observe(viewLifecycleOwner, FragmentObserver(this, 10))
        FlowObservers.toLiveData(paymentViewModel.requiredOptionsState).observe(viewLifecycleOwner, FragmentObserver(this, 11))
        FlowObservers.toLiveData(paymentViewModel.quickAddressesState).observe(viewLifecycleOwner, FragmentObserver(this, 12))
        FlowObservers.toLiveData(paymentViewModel.paymentMethod).observe(viewLifecycleOwner, FragmentObserver(this, 13))
        FlowObservers.toLiveData(paymentViewModel.paymentBadgeState).observe(viewLifecycleOwner, FragmentObserver(this, 14))
        FlowObservers.toLiveData(paymentViewModel.priceState).observe(viewLifecycleOwner, FragmentObserver(this, 15))
        paymentViewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 10)))
        paymentViewModel.dialogEvent.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 11)))
        // the order's own dialog events (its pre-check's answers) go to the same handler; null is a closed dialog.
        viewModel.dialogEvent.observe(viewLifecycleOwner) { event -> if (event != null) FragmentConsumer(this, 11).invoke(event) }
        // a created order (its state is posted twice) opens its trip, as the order panel's order does.
        viewModel.orderCreationState.distinctUntilChanged().observe(viewLifecycleOwner) { state ->
            (state as? unnamed.OrderCreationCompleted)?.order?.orderId?.takeIf { it > 0 }?.let { startActivity(Intent(requireContext(), com.priravik.priravik.feature.trip.TripActivity::class.java).putExtra("ride_id", it)) }
        }
        // Joint-trip state uses observer index 16, continuing the numbering of the flows above.
        FlowObservers.toLiveData(paymentViewModel.jointTripsState).observe(viewLifecycleOwner, FragmentObserver(this, 16))
        paymentViewModel.navigationEvent.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 13)))
        paymentViewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 14)))
        optionsViewModel.events.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 15)))
        addressViewModel.addresses.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 16)))
        addressViewModel.addressEvents.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 17)))
        // Started in the view's lifecycle scope, so this coroutine is cancelled when the view is
        // destroyed.
        CoroutineLauncher.launch(viewLifecycleOwner.lifecycleScope, null, null, FragmentCoroutine(this, null, 5), 3)
        binding.mainContent.rvParcelDeliveryTariffs.adapter = parcelTariffsAdapter
        parcelViewModel.tariffs.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 18)))
        parcelViewModel.visibility.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 19)))
        cityViewModel.city.observe(viewLifecycleOwner, FunctionObserver(8, FragmentConsumer(this, 20)))
        // Tied to the fragment's lifecycle rather than the view's, so the dispatcher drops the
        // callback when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        tariffsViewModel.attach(requireContext(), this)
        // Unlike the coroutine above, this one runs in the fragment's own scope on Main.immediate,
        // so it can outlive the current view.
        CoroutineLauncher.launch(this, Dispatchers.Main.immediate, null, FragmentUriCoroutine(this, null, 12), 2)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the same registration that onReload removes.
        rxEBOrder.unregisterSafety(this)
        lifecycle.removeObserver(paymentViewModel)
        // The window changes below are made only when the payment state never reported loaded.
        if (paymentViewModel.isLoaded.value != true) {
            val window = requireActivity().window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (
                !isDarkThemeUseCase.isDarkTheme() &&
                !MiUiHelper.isEmUi() &&
                !MiUiHelper.isMiUi()
            ) {
                // The xor flips the light status bar bit rather than setting it, so the outcome
                // depends on the bit's current value. It is skipped in dark theme and on the two
                // ROMs that MiUiHelper detects.
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            (requireActivity() as? MainActivityV2)?.enableDrawerLayoutLockMode(true, false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the attach in onAttach.
        kasproFeatureConfigurator.detach()
        // Each launcher registered in onAttach is unregistered here; the safe calls also accept
        // the launchers that are still null.
        routeLauncher?.unregister()
        paymentLauncher?.unregister()
        optionsLauncher?.unregister()
        commentLauncher?.unregister()
        phoneLauncher?.unregister()
        timeLauncher?.unregister()
        tariffLauncher?.unregister()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so scroll events reach the listener only while
        // the fragment is resumed.
        binding.mainContent.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        // While the payment state is not yet loaded, pausing also starts a coroutine on the
        // fragment.
        if (paymentViewModel.isLoaded.value != true) {
            CoroutineLauncher.launch(this, null, null, FragmentCoroutine(this, null, 10), 3)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mainContent.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        // Every resume starts a coroutine on the fragment, whatever the loading state.
        CoroutineLauncher.launch(this, null, null, FragmentCoroutine(this, null, 11), 3)
    }

    companion object {
        /**
         * JvmStatic makes the helper callable from Java as a static method of the fragment class.
         */
        @JvmStatic
        fun beginLayoutTransition(layout: ConstraintLayout?) {
            // Animates the layout's next bound changes over 150 ms. A null layout does nothing,
            // and any exception from starting the transition is swallowed by runCatching.
            runCatching {
                if (layout != null) {
                    val transition = ChangeBounds()
                    transition.duration = 150L
                    TransitionManager.beginDelayedTransition(layout, transition)
                }
            }
        }
    }
}
