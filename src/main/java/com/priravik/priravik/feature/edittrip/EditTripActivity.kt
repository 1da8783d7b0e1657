/*
 * Runs the screen for editing an existing order or for adding or editing a favorite ride, chosen
 * by the launch intent's "extraMode" extra. onCreate binds each required view by id, records a
 * screen-open analytics event, registers two result launchers and then calls initViews, which
 * wires click handlers and subscribes the views to the edit-trip, route, order and shared view
 * models. Only after that does it pick the title and launch LoadTripTask. The dependency component
 * is made lazily under a lock and attached in createWithInjector, which runs before initViews
 * first reads a view model. The scroll listener is added in onResume and removed in onPause, and
 * wallet payment results arrive through onActivityResult.
 */
package com.priravik.priravik.feature.edittrip

import unnamed.ColorUtils
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.ViewModelProvider

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.OrderActionButtonView
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.RoutePointView
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.options.OptionsListView
import com.priravik.tools.ui.PaddingItemDecoration
import unnamed.EditTripCallback
import unnamed.ActivityCallback
import unnamed.ActivityEditTripBinding
import unnamed.EditTripUiObserver as ActivityObserver
import unnamed.AnalyticsTracker
import unnamed.AnalyticsEvent
import unnamed.AndroidUtils
import unnamed.AppConfigUtils
import unnamed.BaseActivity
import androidx.transition.ChangeBounds
import unnamed.CatchFlow
import unnamed.ClickHandler
import unnamed.CommonUtils
import unnamed.DisplayUtils
import unnamed.ComponentHolder
import unnamed.ComponentManager
import unnamed.ConfirmDialogs
import unnamed.ActivityInjector as ContextReadyListener
import unnamed.DataFlow
import unnamed.DataTransforms
import unnamed.TripEditInteractor
import unnamed.EditTripViewModel
import unnamed.Errors
import unnamed.EventData
import unnamed.FavoriteAnalytics
import unnamed.FavoriteNameBinding
import unnamed.FlowUtils
import unnamed.FooterPanelBinding
import unnamed.FunctionRef
import unnamed.IgnoreErrorsTask
import unnamed.EditTripResultHandler
import unnamed.LayoutTask
import androidx.lifecycle.ViewModelLazy
import unnamed.LoadTripTask
import unnamed.LoaderBinding
import kotlin.collections.mapOf
import unnamed.MutableData
import unnamed.OrderStateStoreImpl
import unnamed.ObservableData
import unnamed.ObserverAdapter
import unnamed.OnEachFlow
import unnamed.OptionChangeListener
import unnamed.OrderUpdatesTask
import unnamed.OrderViewModel
import unnamed.HashCombiner
import unnamed.PaymentTask
import unnamed.PriceButtonCallbacks
import unnamed.ResultContract
import unnamed.ScreenCommand
import unnamed.NavigationHandler
import androidx.activity.result.ActivityResultLauncher
import unnamed.RouteChipClickHandler
import unnamed.RouteChipsAdapter
import unnamed.RouteListAdapter
import unnamed.RouteListCallback
import unnamed.RoutePointsCallback
import unnamed.RouteServices
import unnamed.RouteViewModel
import unnamed.RouteViewsBinder
import unnamed.RouteWatcher
import unnamed.ScreenInfo
import unnamed.ScrollListener
import unnamed.SharedViewModel
import unnamed.ShimmerBinding
import unnamed.StringManager as StringProvider
import unnamed.MultiTextWatcher
import unnamed.ToolbarBinding
import unnamed.UidProvider
import unnamed.ViewUtils as ViewExtensions
import unnamed.ViewModelProducer
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.google.android.gms.wallet.PaymentData

/**
 * Also a ComponentHolder, so getComponent hands the component built by getInjector to whoever asks
 * for it.
 */
class EditTripActivity : BaseActivity(), ComponentHolder {
    override fun screenInfo(): ScreenInfo {
        return ScreenInfo(
            "EditTripActivity"
        )
    }

    fun isMainActivity(): Boolean = false

    /**
     * Volatile so a thread that sees a non-null value in the unlocked check of getInjector also
     * sees the fully built ComponentManager.
     */
    @Volatile
    @JvmField
    var injector: ComponentManager? = null

    /**
     * Monitor used only by getInjector to serialise the first creation of the component manager.
     */
    @JvmField
    val lock = Any()

    // Lazily creates the component manager with double-checked locking
    fun getInjector(): ComponentManager {
        // The first check skips locking once the manager exists; the second one, inside the lock,
        // stops two threads that both saw null from each building a manager.
        if (injector == null) {
            synchronized(lock) {
                if (injector == null) {
                    injector = ComponentManager(this)
                }
            }
        }
        // Cannot be null here, because the field is only ever assigned a new ComponentManager
        // above.
        return injector!!
    }

    override fun getComponent(): Any {
        return getInjector().generatedComponent()
    }

    // The name ActivityInjector (21) asks the component by.
    fun generatedComponent(): Any = getComponent()

    /**
     * Any other command, including one whose source is null, goes to NavigationHandler.
     */
    override fun onCommand(
        event: ScreenCommand,
    ) {
        // Saving a favorite is not handled by the default result handling
        if (event.source?.code == "SAVE_FAVORITE_RESULT") {
            return
        }

        NavigationHandler.handle(this, event)
    }

    @JvmField
    var injected = false

    /**
     * A getter, so each read builds a new ScreenViewModelFactory rather than caching one.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return unnamed.ScreenViewModelFactory(this, 52)
    }

    /**
     * The footer's price button serves as the content view.
     */
    override val contentView: View get() {
        return (binding.footerPanel as FooterPanelBinding).priceButton as PriceTextAccentButton
    }

    /**
     * Called from onCreate only after binding and both result launchers have been assigned.
     * bindRoutePoints and bindRouteList receive secondActivityResultLauncher, which would still be
     * null if this ran earlier.
     */
    override fun initViews() {
        super.initViews()

        ((binding.favoriteName as FavoriteNameBinding).tiName).hint =
            strings().getString(R.string.TitleRide)

        ((binding.favoriteName as FavoriteNameBinding).etName)
            .addTextChangedListener(MultiTextWatcher(this, 8))

        (binding.rpvFrom as RoutePointView).setPreLayoutChangesListener(ActivityCallback(this, 5))

        (binding.rpvTo as RoutePointView).setPreLayoutChangesListener(ActivityCallback(this, 1))

        // Connects the from and to cards to the route view model and the second result launcher.
        RouteViewsBinder.bindRoutePoints(
            this,
            strings(),
            this,
            this,
            routeServices(),
            secondActivityResultLauncher,
            binding.rpvFrom as RoutePointView,
            binding.rpvTo as RoutePointView,
            null,
            routeViewModel,
            null,
            RoutePointsCallback(this)
        )
        // the pick-up card shows the trip's first address (no first-commit binding writes its title).
        routeViewModel.points.observe(this) { (binding.rpvFrom as RoutePointView).setButtonTitle(it.firstOrNull()?.pointData?.title ?: "") }

        // Keeps the watcher returned for the route list so it can be reached later through
        // routeWatcher.
        routeWatcher = RouteViewsBinder.bindRouteList(
            this,
            strings(),
            this,
            routeServices(),
            secondActivityResultLauncher,
            binding.root,
            routeViewModel,
            RouteListCallback(this)
        )

        val toolbar = (binding.toolbar as ToolbarBinding).toolbar as Toolbar
        toolbar.setNavigationContentDescription(R.string.back)
        ViewExtensions.setupNavigationIcon(toolbar, this)
        toolbar.setNavigationOnClickListener(ClickHandler(this, 17))
        toolbarView = toolbar
        // Must come before onCreate sets supportActionBar?.title; without it supportActionBar is
        // null and the safe call drops the title.
        setSupportActionBar(toolbar)

        (binding.requiredOptions as OptionsListView).setOptionChangedListener(OptionChangeListener(this))

        ((binding.footerPanel as FooterPanelBinding).primaryActionButton as OrderActionButtonView).visibility =
            View.VISIBLE
        // The three footer buttons share EditTripCallback and differ only in the index passed to
        // it.
        ViewExtensions.onBtnClick(
            (binding.footerPanel as FooterPanelBinding).primaryActionButton as OrderActionButtonView,
            EditTripCallback(this, 9)
        )

        ViewExtensions.onBtnClick(
            (binding.footerPanel as FooterPanelBinding).secondaryActionButton as OrderActionButtonView,
            EditTripCallback(this, 10)
        )

        ViewExtensions.onBtnClick(
            (binding.footerPanel as FooterPanelBinding).tertiaryActionButton as OrderActionButtonView,
            EditTripCallback(this, 11)
        )

        ViewExtensions.setDrawableRTLSupport(
            (binding.footerPanel as FooterPanelBinding).leadingIcon as ShapeableImageView,
            this
        )
        ViewExtensions.setDrawableRTLSupport(
            (binding.footerPanel as FooterPanelBinding).trailingIcon as ShapeableImageView,
            this
        )

        ((binding.footerPanel as FooterPanelBinding).servicesList as RecyclerView).recycledViewPool.clear()

        val servicesList = (binding.footerPanel as FooterPanelBinding).servicesList as RecyclerView
        // Picks the footer list adapter by route mode and caches it in a field, so a later
        // initViews reuses the same instance. A simple route gets a RouteListAdapter in
        // nonPointsAdapter; any other config gets a RouteChipsAdapter in pointsAdapter. The pool
        // is cleared just above so views recycled by one adapter type are not handed to the other.
        if (AppConfigUtils.hasSimpleRoute(appConfig())) {
            var adapter = nonPointsAdapter
            if (adapter == null) {
                adapter = RouteListAdapter(LoaderBinding(this, 13))
                nonPointsAdapter = adapter
            }
            servicesList.adapter = adapter
        } else {
            var adapter = pointsAdapter
            if (adapter == null) {
                adapter = RouteChipsAdapter(
                    RouteChipClickHandler(this),
                    AppConfigUtils.isWhiteLabel(appConfig()),
                    1000L
                )
                pointsAdapter = adapter
            }
            servicesList.adapter = adapter
        }

        ((binding.footerPanel as FooterPanelBinding).servicesList as RecyclerView).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )

        ((binding.footerPanel as FooterPanelBinding).servicesList as RecyclerView).addItemDecoration(
            PaddingItemDecoration(
                1,
                DisplayUtils.dpToPx(16, this),
                DisplayUtils.dpToPx(16, this)
            )
        )

        // Fills the shimmer container with placeholder views while real footer items are absent;
        // the container is then laid out horizontally to match the list below it.
        val shimmer = (binding.footerPanel as FooterPanelBinding).shimmer as ShimmerBinding
        (shimmer.shimmer as ShimmerPriravikLayout).showPlaceholders(
            3,
            5,
            shimmer.container as LinearLayout
        )

        (((binding.footerPanel as FooterPanelBinding).shimmer as ShimmerBinding).container as LinearLayout).orientation =
            LinearLayout.HORIZONTAL

        ((binding.footerPanel as FooterPanelBinding).agreementText as MaterialTextView).setText(
            R.string.RentCarAgreementDescriptionOrder
        )

        ((binding.footerPanel as FooterPanelBinding).priceButton as PriceTextAccentButton).setCallbacks(
            PriceButtonCallbacks(this)
        )

        ((binding.footerPanel as FooterPanelBinding).agreementText as MaterialTextView).movementMethod =
            null

        // The movement method is cleared just above, so a tap on the agreement text reaches this
        // click handler instead of being taken as a link press.
        ViewExtensions.onBtnClick(
            (binding.footerPanel as FooterPanelBinding).agreementText as MaterialTextView,
            EditTripCallback(this, 12)
        )

        val footerRoot = (binding.footerPanel as FooterPanelBinding).root as ConstraintLayout
        // Runs LayoutTask once the footer root has a measured size, since work that needs that
        // size cannot run before layout.
        ViewExtensions.whenLaidOut(
            footerRoot,
            LayoutTask(12, footerRoot, this)
        )

        // Value streams are wrapped by DataTransforms.distinct before being observed, while event
        // streams such as errorEvent, closeEvent and navigationEvent are observed directly. Every
        // observer is bound to this activity's lifecycle.
        DataTransforms.distinct(editTripViewModel.routeState).observe(
            this,
            ActivityObserver(this, 9)
        )

        // Errors are observed raw and go to EditTripCallback index 13.
        val errorEvent: EventData = editTripViewModel.errorEvent
        errorEvent.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 13))
        )

        DataTransforms.distinct(editTripViewModel.fromPoint).observe(
            this,
            ActivityObserver(this, 10)
        )

        DataTransforms.distinct(editTripViewModel.toPoint).observe(
            this,
            ActivityObserver(this, 11)
        )

        DataTransforms.distinct(editTripViewModel.requiredOptions).observe(
            this,
            ActivityObserver(this, 12)
        )

        DataTransforms.distinct(editTripViewModel.favoriteName).observe(
            this,
            ActivityObserver(this, 13)
        )

        // Order-level values come from orderViewModel, not editTripViewModel.
        DataTransforms.distinct(orderViewModel.orderPrice).observe(
            this,
            ActivityObserver(this, 14)
        )

        // Price info is observed without the distinct wrapper.
        val priceInfo: ObservableData = editTripViewModel.priceInfo
        priceInfo.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 0))
        )

        DataTransforms.distinct(editTripViewModel.paymentMethod).observe(
            this,
            ActivityObserver(this, 0)
        )

        DataTransforms.distinct(editTripViewModel.tariff).observe(
            this,
            ActivityObserver(this, 1)
        )

        DataTransforms.distinct(editTripViewModel.comment).observe(
            this,
            ActivityObserver(this, 2)
        )

        DataTransforms.distinct(orderViewModel.orderOptions).observe(
            this,
            ActivityObserver(this, 3)
        )

        DataTransforms.distinct(orderViewModel.carClass).observe(
            this,
            ActivityObserver(this, 4)
        )

        DataTransforms.distinct(orderViewModel.paymentType).observe(
            this,
            ActivityObserver(this, 5)
        )

        // The strings give updateSaveOrderButton's name and its JVM descriptor (one boolean,
        // returning void), so they must stay in step with that method's name and parameter.
        orderViewModel.saveOrderEnabled.observe(
            this,
            ObserverAdapter(
                23,
                FunctionRef(
                    1,
                    this,
                    EditTripActivity::class.java,
                    "updateSaveOrderButton",
                    "updateSaveOrderButton(Z)V",
                    0,
                    23
                )
            )
        )

        DataTransforms.distinct(editTripViewModel.services).observe(
            this,
            ActivityObserver(this, 6)
        )

        DataTransforms.distinct(editTripViewModel.agreement).observe(
            this,
            ActivityObserver(this, 7)
        )

        editTripViewModel.saveButtonState.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 1))
        )

        DataTransforms.distinct(editTripViewModel.progressState).observe(
            this,
            ActivityObserver(this, 8)
        )

        // Close, dialog, result, message and navigation events, plus the delete-visibility flag,
        // each reach EditTripCallback under their own index.
        editTripViewModel.closeEvent.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 2))
        )

        editTripViewModel.dialogEvent.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 3))
        )

        editTripViewModel.resultEvent.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 4))
        )

        editTripViewModel.isDeleteVisible.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 5))
        )

        editTripViewModel.messageEvent.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 6))
        )

        editTripViewModel.navigationEvent.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 7))
        )

        // Events from the shared view model go to EditTripCallback index 8.
        sharedViewModel.events.observe(
            this,
            ObserverAdapter(23, EditTripCallback(this, 8))
        )
    }

    /**
     * super.onCreate comes before attach, so listeners registered in the init block have already
     * run when the component is attached.
     */
    fun createWithInjector(bundle: Bundle?) {
        super.onCreate(bundle)
        getInjector().attach()
    }

    /**
     * Runs super.onDestroy first and then clears the component.
     */
    fun destroyWithInjector() {
        super.onDestroy()
        getInjector().clear()
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        // Must come first: the view models read later in initViews depend on the component
        // attached here.
        createWithInjector(savedInstanceState)

        val view = layoutInflater.inflate(
            R.layout.activity_edit_trip,
            null,
            false
        )

        // id always holds the id being looked up, so if a lookup returns null the error at the end
        // names that view. For example, a missing loader leaves id equal to R.id.loader,
        // return@bind leaves the run block, and the message names R.id.loader.
        var id = R.id.clScrollContainer
        run bind@{
            val scrollContainer =
                ViewBindings.findChildViewById(view, R.id.clScrollContainer) as ConstraintLayout? ?: return@bind
            id = R.id.favoriteName
            val favoriteNameView = ViewBindings.findChildViewById<View>(view, R.id.favoriteName) ?: return@bind
            val favoriteName = FavoriteNameBinding.bind(favoriteNameView)
            id = R.id.footerPanel
            val footerPanelView = ViewBindings.findChildViewById<View>(view, R.id.footerPanel) ?: return@bind
            val footerPanel = FooterPanelBinding.bind(footerPanelView)
            id = R.id.loader
            val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader) ?: return@bind
            // The loader view is itself the progress bar, so it fills both slots of LoaderBinding.
            val progressBar = loaderView as PriravikProgressBar
            val loader = LoaderBinding(progressBar, progressBar)
            id = R.id.olvRequiredOptions
            val requiredOptions =
                ViewBindings.findChildViewById(view, R.id.olvRequiredOptions) as OptionsListView? ?: return@bind
            id = R.id.pbInitLoader
            val initLoader =
                ViewBindings.findChildViewById(view, R.id.pbInitLoader) as CustomProgressBar? ?: return@bind
            id = R.id.route_bottomBarrier
            // The barrier is only checked for presence; it is not passed to the binding.
            ViewBindings.findChildViewById(view, R.id.route_bottomBarrier) as Barrier? ?: return@bind
            id = R.id.rpvFrom
            val rpvFrom = ViewBindings.findChildViewById(view, R.id.rpvFrom) as RoutePointView? ?: return@bind
            id = R.id.rpvTo
            val rpvTo = ViewBindings.findChildViewById(view, R.id.rpvTo) as RoutePointView? ?: return@bind
            id = R.id.rvNonPointsRoute
            val nonPointsRoute =
                ViewBindings.findChildViewById(view, R.id.rvNonPointsRoute) as RecyclerView? ?: return@bind
            id = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar) ?: return@bind
            val toolbar = ToolbarBinding.bind(toolbarView)
            id = R.id.vRoutePointsBackground
            val routePointsBackground =
                ViewBindings.findChildViewById<View>(view, R.id.vRoutePointsBackground) ?: return@bind
            id = R.id.vScroll
            val scrollView = ViewBindings.findChildViewById(view, R.id.vScroll) as NestedScrollView? ?: return@bind
            id = R.id.vSeparator
            val separator = ViewBindings.findChildViewById<View>(view, R.id.vSeparator) ?: return@bind
            id = R.id.vToolbarShadow
            val toolbarShadow = ViewBindings.findChildViewById<View>(view, R.id.vToolbarShadow) ?: return@bind

            val rootLayout = view as FrameLayout
            // binding is assigned here, before setContentViewSafely and initViews read it.
            binding = ActivityEditTripBinding(
                rootLayout,
                scrollContainer,
                favoriteName,
                footerPanel,
                loader,
                requiredOptions,
                initLoader,
                rpvFrom,
                rpvTo,
                nonPointsRoute,
                toolbar,
                routePointsBackground,
                scrollView,
                separator,
                toolbarShadow
            )

            // run is inline, so this return leaves onCreate itself. When the content view cannot
            // be set, analytics, launchers, initViews and the trip load are all skipped.
            if (!setContentViewSafely(rootLayout)) {
                return
            }

            val screenAnalytics = analytics
            val launchIntent: Intent? = intent
            // Defaults to -1 when the extra is absent; it is null only when there is no intent.
            val tripId: Long? = launchIntent?.getLongExtra("extraTripId", -1L)
            screenAnalytics.tripId = tripId
            screenAnalytics.client.track(
                AnalyticsEvent(
                    4,
                    "pEditOrderScreenOpen",
                    HashCombiner.paramsOf("uid", screenAnalytics.uidProvider.getUid(tripId))
                )
            )

            // Launchers have to be registered while the activity is being created. Results from
            // this one go to EditTripResultHandler index 0, and those from the next one to index
            // 1.
            activityResultLauncher = registerForActivityResult(
                ResultContract(2),
                EditTripResultHandler(this, 0)
            )

            secondActivityResultLauncher = registerForActivityResult(
                ResultContract(2),
                EditTripResultHandler(this, 1)
            )

            // Runs after the launchers exist and before the title is set, because the title needs
            // the action bar that initViews installs.
            initViews()

            val order = orderViewModel
            val changes: DataFlow = CommonUtils.asFlow(order.repository.changes)
            val onEach = OnEachFlow(changes, OrderUpdatesTask(order, this, null, 20), 3)
            val ignoreErrors = IgnoreErrorsTask(3, 1, null)
            // Collects the order repository's changes, feeds each one to OrderUpdatesTask and
            // wraps the flow with CatchFlow and IgnoreErrorsTask. The result is launched against
            // the order view model.
            FlowUtils.launchIn(CatchFlow(1, onEach, ignoreErrors), order)

            val trip = editTripViewModel
            val modeIntent: Intent? = intent
            val mode: String? = modeIntent?.getStringExtra("extraMode")
            val editTripId: Long? = modeIntent?.getLongExtra("extraTripId", -1L)
            val favoriteId: Long? = modeIntent?.getLongExtra("extraFavoriteId", -1L)
            val loading: MutableData = trip.isLoading
            // Loading is set to true before LoadTripTask starts.
            loading.update(true)
            val title: MutableData = trip.title
            val favoriteEdit: MutableData = trip.isFavoriteEdit
            val strings: StringProvider = trip.strings
            // "editFavorite" gives the EditRide title with favorite editing on, and "addFavorite"
            // gives AddRide with it off. Any other mode, including a missing one, gives
            // editing_order with it off.
            if (mode == "editFavorite") {
                title.update(strings.getString(R.string.EditRide))
                favoriteEdit.update(true)
            } else if (mode == "addFavorite") {
                title.update(strings.getString(R.string.AddRide))
                favoriteEdit.update(false)
            } else {
                title.update(strings.getString(R.string.editing_order))
                favoriteEdit.update(false)
            }
            // the chosen title is the toolbar's (nothing else read the view model's title).
            supportActionBar?.title = title.current() as CharSequence?
            AndroidUtils.launch(
                trip,
                null,
                null,
                LoadTripTask(trip, mode, editTripId, favoriteId, this, null),
                3
            )
            // This return skips the missing-view error. Just above, LoadTripTask gets the mode and
            // both ids, and either id is -1 when its extra is absent.
            return
        }

        // Reached only when one of the required lookups returned null.
        Errors.missingView("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Removes the same listener instance that onResume adds, so scroll callbacks stop while the
     * screen is paused.
     */
    override fun onPause() {
        super.onPause()
        (binding.scrollView as NestedScrollView).viewTreeObserver.removeOnScrollChangedListener(
            scrollChangedListener
        )
    }

    override fun onResume() {
        super.onResume()

        (binding.scrollView as NestedScrollView).viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    /**
     * destroyWithInjector already calls super.onDestroy; the launchers are unregistered
     * afterwards.
     */
    override fun onDestroy() {
        destroyWithInjector()
        activityResultLauncher?.unregister()
        secondActivityResultLauncher?.unregister()
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
    ): Boolean {
        menuInflater.inflate(
            R.menu.menu_ride,
            menu
        )

        val item = menu.findItem(
            R.id.delete
        )
        // Uses the flag's current value; a null value hides the delete item.
        val isVisible = editTripViewModel.isDeleteVisible.current() as Boolean?
        item.isVisible = isVisible ?: false

        val color = getColor(R.color.IconSecondary)
        val icon = item.icon
        // mutate gives the item its own drawable state, so the tint does not spread to other users
        // of the same icon.
        val drawable: Drawable? = icon?.mutate()
        drawable?.setTint(color)
        item.icon = drawable

        return true
    }

    override fun onOptionsItemSelected(
        item: MenuItem,
    ): Boolean {
        val itemId = item.itemId
        // The toolbar's up arrow closes the screen.
        if (itemId == android.R.id.home) {
            finish()

            return true
        }

        // Deleting a favorite first logs the tap, then builds a confirmation dialog whose two
        // ActivityCallbacks (index 0 and 2) handle the two answers, logs that the dialog is shown
        // and then shows it under the activity dialog tag.
        if (itemId == R.id.delete) {
            favoriteAnalytics.client.track(AnalyticsEvent(6, "bBasketDelTemplates", null))

            val dialogFragment: AlertDialogFragment = ConfirmDialogs.create(
                this,
                strings().getString(R.string.delete_ride_from_favorites),
                ActivityCallback(this, 0),
                ActivityCallback(this, 2)
            )

            defaultDialogAnalytics.tracker.track(
                AnalyticsEvent(
                    4,
                    "wNotification",
                    mapOf(Pair("code", "delete_order_from_favorite"), Pair("channel", "LocalDialog"))
                )
            )
            ColorUtils.show(this, dialogFragment, "ACTIVITY_DIALOG_TAG")

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /** The save button follows the order's saveOrderEnabled. */
    fun updateSaveOrderButton(enabled: Boolean) {
        // A disabled button is dimmed to half alpha as well as disabled, through setViewEnabled.
        setViewEnabled((binding.footerPanel as FooterPanelBinding).primaryActionButton as OrderActionButtonView, enabled)
    }

    fun showProgress(
        isVisible: Boolean,
    ) {
        // true shows the loader with the changing_order text; false hides it.
        if (isVisible) {
            ((binding.loader as LoaderBinding).progressBar as PriravikProgressBar).show(
                this,
                strings().getString(R.string.changing_order),
                false
            )
            return
        }
        ((binding.loader as LoaderBinding).progressBar as PriravikProgressBar).hide(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Only request code 991 is handled here; any other code just goes to super.
        if (requestCode == 991) {
            // Payment data returned by the wallet screen
            val paymentData: PaymentData?
            if (data != null) {
                val creator: Parcelable.Creator<PaymentData> = PaymentData.CREATOR
                val bytes = data.getByteArrayExtra("com.google.android.gms.wallet.PaymentData")
                // The payment arrives as a byte array extra and is rebuilt with
                // PaymentData.CREATOR; a missing extra gives null.
                paymentData = (if (bytes == null) null else CommonUtils.unmarshallFromBytes(bytes, creator)) as PaymentData?
            } else {
                paymentData = null
            }

            if (paymentData != null) {
                // With payment data present, PaymentTask takes over and the progress indicator is
                // left as it is.
                AndroidUtils.launch(this, null, null, PaymentTask(this, paymentData, null, 13), 3)
                return
            }

            // Without payment data, whether because the intent or the extra was missing, the
            // progress indicator is hidden.
            showProgress(
                false
            )
        }
    }

    /**
     * Set in onCreate. Reading it earlier, or after a required view was missing, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityEditTripBinding

    var activityResultLauncher: ActivityResultLauncher<Any?>? = null

    /**
     * This launcher is the one passed to the route binders in initViews.
     */
    var secondActivityResultLauncher: ActivityResultLauncher<Any?>? = null

    var routeWatcher: RouteWatcher? = null

    /** The toolbar once initViews has made it the action bar. */
    var toolbarView: Toolbar? = null

    /**
     * Adapter caches filled by initViews, one for each route mode, so that re-binding does not
     * create new adapters.
     */
    var nonPointsAdapter: RouteListAdapter? = null

    var pointsAdapter: RouteChipsAdapter? = null

    /** The footer list's adapter in each route mode (EditTripUiObserver kinds 4-6). */
    val tariffsAdapter: RouteChipsAdapter? get() = pointsAdapter

    val tripDetailsAdapter: RouteListAdapter? get() = nonPointsAdapter

    /**
     * lateinit fields with no assignment in this class; reading one before it is set throws.
     */
    lateinit var analytics: TripEditInteractor

    lateinit var favoriteAnalytics: FavoriteAnalytics

    lateinit var navigator: OrderStateStoreImpl

    /**
     * A context-available listener runs during super.onCreate, so it fires inside
     * createWithInjector before any view is bound.
     */
    init {
        val listener = ContextReadyListener(this, 21)
        addOnContextAvailableListener(listener)
    }

    /**
     * androidx ViewModelLazy takes the store, factory and extras producers in that order and
     * creates the view model on first access, which happens in initViews.
     */
    val editTripViewModel: EditTripViewModel by ViewModelLazy(
        EditTripViewModel::class,
        ViewModelProducer(this, 4),
        ViewModelProducer(this, 3),
        ViewModelProducer(this, 5)
    )

    val routeViewModel: RouteViewModel by ViewModelLazy(
        RouteViewModel::class,
        ViewModelProducer(this, 7),
        ViewModelProducer(this, 6),
        ViewModelProducer(this, 8)
    )

    /**
     * The same view model class as editTripViewModel, reached through other producer indices.
     */
    val orderViewModel: EditTripViewModel by ViewModelLazy(
        EditTripViewModel::class,
        ViewModelProducer(this, 10),
        ViewModelProducer(this, 9),
        ViewModelProducer(this, 11)
    )

    private val sharedViewModel: SharedViewModel by ViewModelLazy(
        SharedViewModel::class,
        ViewModelProducer(this, 1),
        ViewModelProducer(this, 0),
        ViewModelProducer(this, 2)
    )

    /**
     * A single instance kept in a field so that onPause removes exactly the listener onResume
     * added.
     */
    val scrollChangedListener = ScrollListener(
        this, 4
    )

    companion object {
        const val currentRequestCode: Int = 0

        /** Read (static only) by EditTripResultHandler before it handles a result. */
        const val classMarker: Int = 0

        // Animates the layout's next bound changes over 150 ms. A null layout does nothing, and
        // any exception thrown while starting the transition is swallowed by runCatching.
        @JvmStatic
        fun applyLayoutTransition(
            layout: ConstraintLayout?,
        ) {
            runCatching {
                if (layout != null) {
                    val transition: Transition = ChangeBounds()
                    transition.duration = 150L
                    TransitionManager.beginDelayedTransition(layout, transition)
                }
            }
        }

        // Changes alpha together with the enabled flag, so a disabled view is shown at 0.5 alpha
        // and an enabled one at full alpha.
        @JvmStatic
        fun setViewEnabled(
            view: View,
            isEnabled: Boolean,
        ) {
            if (isEnabled) {
                view.alpha = 1.0f
                view.isEnabled = true
                return
            }
            view.alpha = 0.5f
            view.isEnabled = false
        }
    }
}
