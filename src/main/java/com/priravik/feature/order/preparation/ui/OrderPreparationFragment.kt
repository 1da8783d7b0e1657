/*
 * Runs the order preparation screen as a fragment. On attach it injects its dependencies. In
 * onViewCreated it sets up a category grid, an item list and several tap targets, then routes
 * store state and news to render and handleNews. The component manager and the injected context
 * wrapper are each built once on first use and then shared by getContext, both onAttach overloads
 * and the layout inflater. onAttach must run before onViewCreated, because onViewCreated reads
 * analytics and only initializeInjection assigns it.
 */
package com.priravik.feature.order.preparation.ui

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.pyaterochka.client.R
import com.priravik.feature.order.preparation.ui.widget.CategoryGridLayoutManager
import com.priravik.priravik.feature.route.NonScrollingLayoutManager
import java.util.Objects
import unnamed.AnalyticsEvent
import unnamed.TaggedFragment
import unnamed.LegacyOrderPreparation
import unnamed.ScreenStateHandler as BoundFunctionReference
import unnamed.CategoriesAdapter
import unnamed.ChatRepositories
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.FragmentOrderPreparationBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.GeneratedComponentOwner
import unnamed.InjectedContextWrapper
import unnamed.LogTag
import unnamed.OrderTracker as OrderAnalytics
import unnamed.OrderPreparationCallbacks
import unnamed.OrderPreparationInjector
import unnamed.CallbackDispatcher5 as ResultCallbacks
import unnamed.ResultContract
import unnamed.ScreenLifecycleObserver
import com.priravik.tea.Store
import unnamed.StoreFactory
import unnamed.ThunkDispatcher
import androidx.recyclerview.widget.DefaultItemAnimator
import unnamed.GridSpacingDecoration
import unnamed.ViewTypeAdapter
import unnamed.Address
import unnamed.ChooseQuickAddress
import unnamed.MultiTypeAdapter
import unnamed.PreparationActionTask
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.TypefaceCompatBase.Companion.applyWindowInsets as applyInsets
import unnamed.applyLogoStyle
import unnamed.AndroidUtils
import unnamed.Preconditions.checkState
import unnamed.dpToPx
import unnamed.AppUtils2.isFragmentGetContextFixDisabled as isGetContextFixDisabled
import unnamed.HashCombiner.mapOfEntry
import unnamed.onClick
import com.priravik.tea.StoreDelegates.create as storeDelegate

class OrderPreparationFragment : TaggedFragment(R.layout.fragment_order_preparation), GeneratedComponentOwner {

    /**
     * Built on the first getContext or onAttach call and never replaced, so a later attach must
     * come from the same activity.
     */
    private var componentContext: InjectedContextWrapper? = null

    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager that another thread
     * published under the lock.
     */
    @Volatile
    private var componentManager: ComponentManager? = null

    lateinit var navigator: ChatRepositories

    lateinit var analytics: OrderAnalytics

    lateinit var storeFactory: StoreFactory

    /** OrderSuspendTask 18/19's reads: the legacy preparation and the address search launcher another
     * version of this screen held; nothing in the build sets them (nothing builds kinds 18 and 19). */
    lateinit var legacyOrderPreparation: LegacyOrderPreparation

    lateinit var addressSearchLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>

    /**
     * Read once from the base context when componentContext is first built. When true, getContext
     * returns the wrapper even while the fragment has no host context.
     */
    private var contextFixDisabled = false

    private val componentManagerLock = Any()

    /**
     * Makes injection happen once, even though both onAttach overloads can run for a single
     * attach.
     */
    private var injected = false

    private val store: Store by storeDelegate(ThunkDispatcher(this, 19))

    private val binding: FragmentOrderPreparationBinding by FragmentViewBindingDelegate(this, 12)

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. onDetach unregisters it.
     */
    private val resultLauncher = registerForActivityResult(ResultContract(2), ResultCallbacks(this, 8))

    /**
     * Both adapters are built once per fragment instance, so they outlive any single view and are
     * reattached each time onViewCreated runs.
     */
    private val categoriesAdapter = CategoriesAdapter(0, OrderPreparationCallbacks(this, 2))
    val itemsAdapter = ViewTypeAdapter(OrderPreparationCallbacks(this, 3))

    override fun getLogTag(): LogTag = LogTag("OrderPreparationFragment")

    override fun generatedComponent(): Any {
        // Double-checked locking. Once the manager exists, this first test skips the lock. The
        // second test, inside the lock, keeps two racing threads from each creating a manager.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    // Returns null before attachment unless the context fix is disabled
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        // Building the wrapper here lets callers get the injected context before onAttach, but
        // only when contextFixDisabled lets execution reach this line.
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // The check passes on the first attach, when the wrapper is still null, and on
        // re-attaching to the same activity. It fails for a different activity, because the
        // wrapper keeps wrapping the first context.
        checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        initializeInjection()
    }

    override fun onDetach() {
        // Unregistered before super.onDetach, so the launcher is not left registered while the
        // fragment is detached.
        resultLauncher.unregister()
        super.onDetach()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater carries the injected wrapper, so views inflated for this fragment
        // get that wrapper as their context.
        return inflater.cloneInContext(InjectedContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Depends on analytics, which initializeInjection has already set by this point.
        analytics.tracker.track(AnalyticsEvent(4, "pNewOrderScreen", mapOfEntry("uid", analytics.userId())))
        applyInsets(requireContext(), binding.nestedScroll, OrderPreparationCallbacks(this, 4))
        applyLogoStyle(binding.logo, false)

        binding.logo.scaleX = 1.15f
        binding.logo.scaleY = 1.15f

        val adapter = categoriesAdapter
        binding.categories.layoutManager = CategoryGridLayoutManager(Objects.requireNonNull(requireContext()), adapter)
        // Adds spacing of 10 dp and 8 dp, converted with the current context's density, plus a
        // third argument of 0.
        binding.categories.addItemDecoration(
            GridSpacingDecoration(
                dpToPx(10, requireContext()),
                dpToPx(8, requireContext()),
                0
            )
        )
        // Item animations are off for the category grid, while the item list below keeps
        // DefaultItemAnimator.
        binding.categories.itemAnimator = null
        binding.categories.adapter = adapter
        binding.banner.root.onClick(OrderPreparationCallbacks(this, 5))
        binding.card.onClick(OrderPreparationCallbacks(this, 6))
        binding.title.onClick(OrderPreparationCallbacks(this, 7))
        binding.footer.root.onClick(OrderPreparationCallbacks(this, 0))
        binding.action.onClick(OrderPreparationCallbacks(this, 1))
        binding.items.layoutManager = NonScrollingLayoutManager(Objects.requireNonNull(requireContext()))
        binding.items.itemAnimator = DefaultItemAnimator()
        binding.items.adapter = itemsAdapter
        // Registered on the view lifecycle rather than the fragment's, so the observer is tied to
        // this view instance.
        viewLifecycleOwner.lifecycle.addObserver(ScreenLifecycleObserver(this))
        val currentStore = store
        val owner = viewLifecycleOwner
        // The view lifecycle owner is passed, so a recreated view binds its own render and
        // handleNews handlers.
        AndroidUtils.observe(
            currentStore,
            owner,
            BoundFunctionReference(
                1, this, OrderPreparationFragment::class.java, "render",
                "render(Lcom/priravik/feature/order/preparation/presentation/State;)V", 0, 17
            ),
            BoundFunctionReference(
                1, this, OrderPreparationFragment::class.java, "handleNews",
                "handleNews(Lcom/priravik/feature/order/preparation/presentation/News;)V", 0, 18
            )
        )
    }

    fun initializeComponentContext() {
        if (componentContext == null) {
            // super.getContext() can be null here when getContext is called before attachment with
            // the fix disabled. The wrapper is still built then, and it is never rebuilt later.
            componentContext = InjectedContextWrapper(super.getContext(), this)
            contextFixDisabled = isGetContextFixDisabled(super.getContext())
        }
    }

    // Field injection from the generated fragment component
    fun initializeInjection() {
        if (!injected) {
            injected = true
            // Requires the generated component to implement both types; if it does not, the cast
            // throws a ClassCastException.
            val component = (generatedComponent() as OrderPreparationInjector) as FragmentComponentImpl
            val appComponent = component.appComponent
            navigator = appComponent.chatRepositories()
            analytics = appComponent.orderAnalytics()
            // Unlike the two fields above, which come from the app-level component, this one comes
            // from the activity-level component's provider.
            storeFactory = component.activityComponent.storeFactoryProvider.get() as StoreFactory
        }
    }

    /**
     * Performs the same two steps as the Activity overload, and relies on the two flags to make
     * any repeat a no-op.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        initializeInjection()
    }

    // What render/handleNews (ScreenStateHandler 17/18) read: the binding and the quick addresses,
    // a tap on one taken as ChooseQuickAddress.
    fun requireBinding(): FragmentOrderPreparationBinding = binding

    /**
     * Each tap starts a PreparationActionTask in the fragment's lifecycleScope, not the view's.
     * The casts throw if the callback passes anything other than an Int and an Address.
     */
    val quickAddressesAdapter = MultiTypeAdapter { position: Any?, address: Any? ->
        lifecycleScope.launch(block = PreparationActionTask(this, ChooseQuickAddress(position as Int, address as Address), null, 18))
    }

    // the screen's store under the name CallbackDispatcher5 8 posts the picked contact to.
    val viewModel: Store get() = store

    // The delegated properties (store, binding) as ShimmerStartTask reads them.
    companion object {
        /**
         * The order is store first, then binding. Code that reads this array by index depends on
         * that order.
         */
        @JvmField
        val properties: Array<kotlin.reflect.KProperty<*>> = arrayOf(OrderPreparationFragment::store, OrderPreparationFragment::binding)
    }
}
