/*
 * A bottom-sheet fragment that lists payment methods held by a view model, shows loaders while
 * they load, and reports the chosen method to a callback. onAttach connects the configurator and
 * registers four activity-result launchers. onCreateView binds the layout's views by hand.
 * onViewCreated attaches to the parent bottom sheet, tracks an open event, builds the list,
 * observes the view model and starts its first load. The binding, adapter, loader animator and
 * resultDelivered flag are shared between these steps and the teardown in onDestroy and onDetach.
 */
package com.priravik.priravik.feature.payments.panel

import androidx.viewbinding.ViewBindings
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import java.util.Collections
import java.util.WeakHashMap
import javax.inject.Inject
import unnamed.FragmentPaymentMethodsPanelBinding
import unnamed.AnalyticsEvent
import unnamed.HideRunnable
import unnamed.AppInfoProvider
import unnamed.BundleUtils
import unnamed.CallbackAdapter3
import unnamed.ColorResolver
import unnamed.CoroutineHelper
import unnamed.CoroutineLauncher
import unnamed.CollectHelper
import android.view.animation.DecelerateInterpolator
import unnamed.ExternalResultCallback
import unnamed.OnEachFlow
import unnamed.updates
import unnamed.HomeLoadCoroutine
import unnamed.InitialLoadCoroutine
import unnamed.KasproFeatureConfigurator
import unnamed.LineFeatureMapper
import unnamed.LoaderHeightListener
import unnamed.SwitchAnimatorListener as LoaderVisibilityListener
import unnamed.AppLog
import kotlinx.coroutines.Dispatchers
import unnamed.PaymentMethodsPanelCallback
import unnamed.PanelSheetCallback
import unnamed.PaymentMethodAdapter
import unnamed.PaymentMethodDto
import unnamed.PaymentMethodsViewModel
import unnamed.PaymentsAnalytics
import unnamed.PaymentsRepository
import unnamed.ProfileChecks
import unnamed.PreferencesStore
import unnamed.PaymentResultCallback
import unnamed.PaymentPanelCallback
import unnamed.SwitchAnimatorListener
import unnamed.Errors
import unnamed.ViewStateCoroutine
import unnamed.ListDividerDecoration
import unnamed.ResultContract
import androidx.activity.result.ActivityResultLauncher
import unnamed.ObserverAdapter

class PaymentMethodsPanel : Hilt_PaymentMethodsPanel() {
    @Inject
    lateinit var buildConfiguration: AppInfoProvider

    @Inject
    lateinit var paymentsAnalytics: PaymentsAnalytics

    @Inject
    lateinit var kasproFeatureConfigurator: KasproFeatureConfigurator

    /** Set by Hilt_PaymentMethodsPanel.inject(). */
    lateinit var preferencesStore: PreferencesStore

    /** Set by Hilt_PaymentMethodsPanel.inject(): the methods with their binding, and the profile checks (ScreenViewModelFactory 40). */
    lateinit var paymentMethodsSource: PaymentsRepository
    lateinit var paymentMethodsHandler: ProfileChecks

    /**
     * Assigned only in onCreateView, and only when all six child views are found; reading it
     * earlier, or after a failed lookup, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPaymentMethodsPanelBinding
    /**
     * Told the current selection in onDestroy unless resultDelivered is set; onDetach clears it,
     * and while null nothing is reported.
     */
    var callback: PaymentPanelCallback? = null
    /**
     * Stays null if the parent sheet lookup in onViewCreated throws, so the callback removal in
     * onDestroy is then skipped.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var adapter: PaymentMethodAdapter? = null
    var fadeAnimator: ValueAnimator? = null
    /**
     * The running loader-height animation; setLoaderVisible cancels it first so two animations
     * never write the container's height at once.
     */
    var heightAnimator: ValueAnimator? = null
    val viewModel: PaymentMethodsViewModel by viewModels()
    /**
     * False by default, so a panel closed without an explicit result still hands its current
     * selection to the callback in onDestroy.
     */
    var resultDelivered: Boolean = false
    /**
     * Kept as a field so the same instance added to the behavior in onViewCreated can be removed
     * again in onDestroy.
     */
    val bottomSheetCallback = PanelSheetCallback(this, 15)

    @JvmField
    var cardAddLauncher: ActivityResultLauncher<Any?>? = null
    var cardEditLauncher: ActivityResultLauncher<Any?>? = null
    var bankLinkLauncher: ActivityResultLauncher<Any?>? = null
    var bankUnlinkLauncher: ActivityResultLauncher<Any?>? = null

    /** The state collector's list (PaymentMethodsPanelCoroutine 1): the adapter shows [paymentMethods]. */
    fun buildPaymentMethods(paymentMethods: List<PaymentMethodDto>) {
        // Replaces the whole list and rebinds every row; does nothing before onViewCreated has
        // created the adapter.
        adapter?.run {
            items = paymentMethods
            notifyDataSetChanged()
        }
    }

    /**
     * The animated path grows the container from 0 to the height stored in its tag, or shrinks it
     * from that height to 0, over 200 ms. Example: tag 120 and visible true gives 0 to 120;
     * visible false gives 120 to 0. The plain path only switches visibility and leaves the height
     * alone.
     */
    fun setLoaderVisible(visible: Boolean, animated: Boolean) {
        heightAnimator?.cancel()
        if (animated) {
            val flLoaderContainer = binding.flLoaderContainer
            var startValue = 0
            var targetValue = 0
            if (visible) {
                // Height is zeroed before the view becomes VISIBLE, so it does not draw at full
                // size before the first animation frame.
                flLoaderContainer.layoutParams?.height = 0
                targetValue = flLoaderContainer.tag as? Int ?: 0
                flLoaderContainer.visibility = View.VISIBLE
            } else {
                flLoaderContainer.layoutParams?.let {
                    // Resetting to the stored height first means a hide always starts from full
                    // height, even if a show animation was cancelled halfway.
                    it.height = flLoaderContainer.tag as? Int ?: 0
                }
                startValue = flLoaderContainer.layoutParams?.height ?: 0
            }
            val animator = ValueAnimator.ofInt(
                startValue,
                targetValue
            ).apply {
                // A factor of 2 makes the motion start fast and slow down strongly near the end.
                interpolator = DecelerateInterpolator(2f)
                duration = 200
                addUpdateListener(LoaderHeightListener(this@PaymentMethodsPanel, 1))
                // The listener gets the requested visibility so its handling can tell a show from
                // a hide.
                addListener(LoaderVisibilityListener(3, this@PaymentMethodsPanel, visible))
            }
            heightAnimator = animator
            animator.start()
        } else {
            if (visible) {
                binding.flLoaderContainer.visibility = View.VISIBLE
            } else {
                // GONE also frees the container's space in the layout, unlike INVISIBLE.
                binding.flLoaderContainer.visibility = View.GONE
            }
        }
    }

    /** One step of the list's fade-in (PaymentMethodsPanelCallback 2): the list's height follows the animator. */
    fun onFadeUpdate(animator: ValueAnimator) {
        // The cast needs an animator built with ofInt; requestLayout is needed because changing
        // layoutParams alone does not trigger a new layout pass.
        binding.rvPayments.layoutParams?.height = animator.animatedValue as Int
        binding.rvPayments.requestLayout()
    }

    /** A panel that cannot attach to its bottom sheet closes. */
    fun dismissOnError() = dismissAllowingStateLoss()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs right after super.onAttach, so the configurator is attached before any launcher is
        // registered.
        kasproFeatureConfigurator.attach(context, this, PaymentMethodsPanelCallback(this, 0))
        cardAddLauncher = registerForActivityResult(ResultContract(2), PaymentResultCallback(this, context, 0))
        cardEditLauncher = registerForActivityResult(ResultContract(2), PaymentResultCallback(this, context, 1))
        bankLinkLauncher = registerForActivityResult(ResultContract(2), ExternalResultCallback(this, 0))
        bankUnlinkLauncher = registerForActivityResult(ResultContract(2), ExternalResultCallback(this, 1))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        inject()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, viewGroup, bundle)
        val inflateView = inflater.inflate(
            R.layout.fragment_payment_methods_panel, viewGroup, false
        )
        // missingId always holds the ID being looked up, so the error names the first view not
        // found; if header is absent it still holds R.id.header.
        var missingId = R.id.flLoaderContainer
        val flLoaderContainer = ViewBindings.findChildViewById(inflateView, R.id.flLoaderContainer) as FrameLayout?
        if (flLoaderContainer != null) {
            missingId = R.id.header
            val header = ViewBindings.findChildViewById(inflateView, R.id.header) as LinearLayout?
            if (header != null) {
                missingId = R.id.headerImage
                val headerImage = ViewBindings.findChildViewById(inflateView, R.id.headerImage) as ImageView?
                if (headerImage != null) {
                    missingId = R.id.headerText
                    val headerText = ViewBindings.findChildViewById(inflateView, R.id.headerText) as TextView?
                    if (headerText != null) {
                        missingId = R.id.pbSmallLoader
                        val pbSmallLoader =
                            ViewBindings.findChildViewById(inflateView, R.id.pbSmallLoader) as CustomProgressBar?
                        if (pbSmallLoader != null) {
                            missingId = R.id.rvPayments
                            val rvPayments =
                                ViewBindings.findChildViewById(inflateView, R.id.rvPayments) as RecyclerView?
                            if (rvPayments != null) {
                                // Throws ClassCastException if the layout's root is not a
                                // LinearLayout.
                                val root = inflateView as LinearLayout
                                binding = FragmentPaymentMethodsPanelBinding(
                                    root,
                                    flLoaderContainer,
                                    header,
                                    headerImage,
                                    headerText,
                                    pbSmallLoader,
                                    rvPayments
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        Errors.missingView(
            "Missing required view with ID: " + inflateView.resources.getResourceName(missingId)
        )
        // Reached only when a view is missing and Errors.missingView returns; binding then stays
        // unassigned.
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops the behavior from holding a reference to this destroyed
        // panel.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        if (!resultDelivered) {
            callback?.let { callback ->
                callback.onResult(viewModel.selectedPaymentMethod.value?.second)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared after onDestroy has already run, so onDestroy can still deliver through it.
        callback = null
        kasproFeatureConfigurator.detach()
        cardAddLauncher?.unregister()
        cardEditLauncher?.unregister()
        bankLinkLauncher?.unregister()
        bankUnlinkLauncher?.unregister()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        try {
            // BottomSheetBehavior.from throws if the root's parent has no such behavior; the catch
            // logs it and dismisses, then setup continues.
            bottomSheetBehavior = BottomSheetBehavior.from(binding.root.parent as View).apply {
                // With skipCollapsed, hiding the sheet goes straight to hidden without stopping in
                // the collapsed state.
                skipCollapsed = true
                addBottomSheetCallback(bottomSheetCallback)
            }
            // Posted to the root's message queue for 200 ms later, and only when the sheet lookup
            // succeeded.
            binding.root.postDelayed(HideRunnable(this, 9), 200L)
        } catch (createNullPointerCallback: Throwable) {
            AppLog.log(this, createNullPointerCallback)
            dismissOnError()
        }
        val analytics = paymentsAnalytics
        // Analytics uses a default of 0 for a missing trip ID, while the view model below maps a
        // missing ID to null.
        val analyticsTripId = arguments?.getLong("extraTripId", 0L)
        analytics.tripId = analyticsTripId
        // A blank resolved UID falls back to the user ID provider.
        val uid = analytics.uidResolver.resolve(analyticsTripId).takeUnless { it.isBlank() }
        analytics.tracker.track(
            AnalyticsEvent(
                4,
                "tPaymentMethodsOpen",
                mapOf("uid" to (uid ?: analytics.userIdProvider.getUid()))
            )
        )
        binding.rvPayments.addItemDecoration(ListDividerDecoration(requireContext(), 0))
        binding.rvPayments.setLayoutManager(LinearLayoutManager(requireContext()))

        // A new adapter is made for each created view, since the old one belongs to the destroyed
        // RecyclerView.
        adapter = PaymentMethodAdapter(
            requireContext(),
            imageLoader,
            CallbackAdapter3(this, 0)
        ).also { adapter ->
            adapter.initialize()
        }
        binding.rvPayments.setAdapter(adapter)

        // Remember the expanded height for the loader animation
        binding.flLoaderContainer.run {
            // Stores the layout height before any animation touches it, giving setLoaderVisible a
            // full height to grow back to.
            tag = layoutParams.height
        }

        // View model observers
        viewModel.paymentMethods.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 8)))
        // Observers are bound to the view's lifecycle, so they are removed when the view is
        // destroyed and a re-created view does not register twice.
        viewModel.loaderVisible.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 11)))
        viewModel.smallLoaderVisible.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 12)))
        viewModel.selectionState.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 1)))
        viewModel.selectedPaymentMethod.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 2)))
        viewModel.updatedItem.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 3)))
        viewModel.addCardRequest.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 4)))
        viewModel.editCardRequest.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 5)))
        viewModel.linkRequest.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 6)))
        viewModel.unlinkRequest.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 7)))
        viewModel.messageEvent.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 9)))
        viewModel.closeEvent.observe(viewLifecycleOwner, ObserverAdapter(11, PaymentMethodsPanelCallback(this, 10)))

        val paymentsViewModel = viewModel
        val context = getContext()
        val args = arguments
        // The -1 default marks a missing trip ID, which becomes null.
        val tripId = args?.getLong("extraTripId", -1L)?.takeIf { it != -1L }
        // Initialize view model
        paymentsViewModel.tripId = tripId
        val selectedPaymentMethod = args?.let {
            BundleUtils.getParcelable(it, "extraSelectedPaymentMethod", PaymentMethodDto::class.java)
        }
        // Null when the arguments carry no tariff list.
        paymentsViewModel.selectedTariffs = args?.getIntegerArrayList("extraSelectedTariffs")
        // Starts the initial load, once per view model, on the immediate main dispatcher with the
        // preselected method from the arguments, which may be null.
        if (startedViewModels.add(paymentsViewModel)) {
            CoroutineLauncher.launch(
                paymentsViewModel,
                Dispatchers.Main.immediate,
                null,
                InitialLoadCoroutine(paymentsViewModel, selectedPaymentMethod, context, null),
                2
            )

            // Collects card repository updates in the view model's own scope; it is started inside
            // the same check as the initial load, so a view model gets only one collector.
            CollectHelper.launchIn(
                OnEachFlow(
                    paymentsViewModel.cardRepository.updates(),
                    HomeLoadCoroutine(paymentsViewModel, null, 1),
                    3
                ),
                paymentsViewModel
            )
        }

        // The header image shows or hides based on ColorResolver's answer for this build
        // configuration.
        binding.headerImage.visibility = if (ColorResolver.showsHeaderImage(buildConfiguration)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Launched on each created view in the view's lifecycle scope, so it is cancelled when
        // that view is destroyed.
        CoroutineLauncher.launch(
            CoroutineHelper.lifecycleScope(viewLifecycleOwner),
            null,
            null,
            ViewStateCoroutine(this, null, 1),
            3
        )
    }

    companion object {
        @JvmField
        val viewHolderFactory = LineFeatureMapper(19)

        /**
         * Weak keys let the set remember a view model without keeping it alive. Example: after a
         * rotation viewModels() returns the same instance, add returns false, and the load is not
         * started again.
         */
        private val startedViewModels: MutableSet<PaymentMethodsViewModel> =
            Collections.newSetFromMap(WeakHashMap())
    }
}
