package unnamed

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The view model of AdditionalOptionsActivity, written from the activity's and AdditionalOptionsObserver's
 * reads: the observed states (AdditionalOptionsAction 3-10), the options group and order parameters that
 * onPause saves, and the options form's refresh (see refresh).
 */
class AdditionalOptionsViewModel : ViewModel() {
    /** The app graph, handed over by the screen as it makes its parameters ready (ensureReady). */
    var appComponent: AppComponent? = null

    // the activity's names for the streams it observes, each carrying what the observer case it
    // hands them to takes (AdditionalOptionsObserver 3-10; the names don't tell it).
    /** Case 3: the options state (options, the chosen options' keys, the form's config). */
    val setPickContactVisibility = MutableLiveData<Any?>()
    /** Case 4: the comment's text. */
    val setFooterVisibility = MutableLiveData<String?>()
    /** Case 5: whether the comment row shows. */
    val commentText = MutableLiveData<Boolean>()
    /** Case 6: the other phone's digits. */
    val passengerPhoneText = MutableLiveData<String>()
    /** Case 7: whether the phone row shows. */
    val extraOptionsState = MutableLiveData<Boolean>()
    /** Case 8: (loading, has a price). */
    val paymentState = FlowLiveData<Any?>()
    /** Case 9: (price, tariff). */
    val finishEvent = FlowLiveData<Any?>()
    /** The else case: the screen closes saved. */
    val externalServicesEvent = EventData()

    /** What the rider types in the footer (AdditionalOptionsTextWatcher); onPause reads the fields themselves. */
    var typedComment: String? = null
    var typedPhone: String? = null

    /** The values onPause hands back to the order (OPTIONS, NEED_READ_OPTIONS). */
    val orderParameters get() = appComponent!!.activeOrderHolderProvider.get()

    /** The shown option group, null before the options have loaded. */
    var optionsGroup: Group? = null

    /** The options form's text config, null when the form has no text field. */
    var optionsConfig: Config? = null

    /** Whether typing in the options form refreshes it. */
    var refreshOnInput: Boolean = false

    /** Set once the option rows are in the container. */
    var optionsInflated: Boolean = false

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /**
     * inferred: the options chosen on the form go to the order being edited, the copy the trip's
     * presenter left in the app's cache ("ORDER_OBJECT", createAdditionalOptionsIntent), which the edit screen
     * takes back once this screen closes saved (EditTripCoroutine 3); from the order panel, the copy of its draft. Re-emitting the options state here would inflate
     * the rows again, and that inflation asks for a refresh (AdditionalOptionsObserver 3).
     */
    fun refresh() {
        val chosen = optionsGroup?.options().orEmpty().filterIsInstance<VisibilityHolder>().filter { it.selection == true }
        editedOrder()?.setSelectedOptions(chosen)
        panelDraft?.services = optionsGroup?.options().orEmpty().filterIsInstance<VisibilityHolder>()
        launch { priceUpdater.updatePrices() }
    }

    // RoutePriceUpdater's host (FeatureViewModel): its loading and price states are cases 8 and 9, its route
    // the order being edited or the panel's draft, priced on each refresh: once the option rows are in (AdditionalOptionsObserver 3) and as the
    // chosen options change.
    val priceLoadingState get() = paymentState
    val priceState get() = finishEvent
    val route: Any? get() = panelDraft ?: editedOrder()
    val requestContext get() = appComponent!!.contextModule.context
    val routeOptionsResolver get() = appComponent!!.orderCoordinatorProvider.get().routeOptionsResolver
    val tariffGroupRepository get() = appComponent!!.tripRepositoryProvider.get()
    val priceApi get() = PriceApi(appComponent!!.userRepositoryProvider.get(), appComponent!!.environmentProvider.get())
    val routeRequests = MutableSharedFlow<OrderRequest>()
    private val priceUpdater = RoutePriceUpdater(this)

    private fun editedOrder() = appComponent?.activeOrderHolderProvider?.get()?.get("ORDER_OBJECT") as? OrderStatus

    /**
     * Opened from the order panel ("order", ActivityHelpers.createOptionsIntentForFragment): a copy of the panel's draft, priced
     * with the options as they stand here; the panel takes the saved choice back (ResultLauncherLambda 3).
     */
    private var panelDraft: OrderData? = null

    /**
     * inferred: the options offered are the services of the edited order's tariffs among the loaded
     * tariff groups (TripInteractor.getTariffs), those the order holds chosen; none without an order. From the order
     * panel, the draft's services: its tariff's options as the draft holds them (OrderFlowViewModel.applyTariffs).
     */
    private fun loadOptions(fromPanel: Boolean) {
        if (fromPanel) {
            val draft = appComponent!!.orderCoordinatorProvider.get().currentDraft().clone().also { panelDraft = it }
            showOptions(draft.services.orEmpty())
            return
        }
        val order = editedOrder() ?: return
        launch {
            val held = order.getSelectedOptions().orEmpty()
            val offered = TripInteractor(appComponent!!.tripRepositoryProvider.get()).getTariffs(order)
                .flatMap { it.services.orEmpty() }.distinctBy { it.id }
                .map { option -> held.firstOrNull { it.id == option.id } ?: option }
            showOptions(offered)
        }
    }

    private fun showOptions(offered: List<VisibilityHolder>) {
        optionsGroup = Group(offered)
        setPickContactVisibility.value = Triple(offered, offered.filter { it.selection == true }.map { it.key }, optionsConfig)
    }

    /**
     * Takes the order's comment and other phone the screen was opened with, under the keys onPause saves them
     * back by (COMMENT, OTHER_PHONE); SuspendCaseContinuation 0 hands it the launch intent (inferred).
     */
    fun handleIntent(intent: Intent?) {
        val extras = intent?.extras ?: return
        setFooterVisibility.value = extras.getString("COMMENT")
        extras.getString("OTHER_PHONE")?.let { passengerPhoneText.value = it }
        loadOptions(extras.getBoolean("order"))
    }

    class Group(private val options: List<Any?>?) {
        fun options(): List<Any?>? = options
    }

    class Config {
        var text: String? = null

        fun updateText(text: String) {
            this.text = text
        }
    }
}

/** The options form config AdditionalOptionsObserver reads from the options tuple. */
typealias OptionsConfig = AdditionalOptionsViewModel.Config
