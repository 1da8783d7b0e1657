/*
 * Drives the order form's screen state: it reads the order state store and the form interactor,
 * and publishes results through paired FlowLiveData and EventSubject fields that are set directly
 * on the main thread and posted from other threads. start wires the live inputs. Order-state
 * changes rebuild the payment cards, location and profile updates refresh them, and payment-method
 * events run loadPaymentMethods. createOrder runs a server pre-check and, on a pass, hands off to
 * submitOrder. submitOrder can stop at a pre-order popup or a restriction before it sends the
 * order on the IO dispatcher and publishes the outcome. Construction restores saved options in the
 * background, and scheduleCardsUpdate holds a card refresh until initJob completes.
 */
package unnamed

import unnamed.OrderFlowController
import unnamed.OrderFlowViewModel as OrderFormInteractorImpl
import android.content.Context
import android.os.Looper
import com.priravik.priravik.struct.MakeOrderResponse as OrderResponse
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Address
import unnamed.ConnectivityMonitor
import androidx.lifecycle.LifecycleOwner
import unnamed.AppEnvironment

/**
 * Keeps every collaborator as a public property except screenConfig, which is only a constructor
 * parameter. The unqualified launch calls run in the coroutine scope that BaseCoroutine provides.
 * orderStateStore and orderFormInteractor are cast to OrderStateStoreImpl and OrderFlowViewModel
 * throughout, so any other implementation passed in fails with ClassCastException when the first
 * such method runs.
 */
public class OrderViewModel(
    val context: Context,
    val applicationScope: CoroutineScope,
    val orderTracker: OrderTracker,
    val appSettings: AppEnvironment,
    val networkStateChecker: ConnectivityMonitor,
    screenConfig: OrderScreenConfig,
    val addressInteractor: AddressInteractor,
    val featureFlags: FeatureFlags,
    val orderStateStore: OrderStateStore,
    val locationInteractor: LocationInteractor,
    val orderInteractor: OrderInteractor,
    val orderFormInteractor: OrderFlowController,
    val orderPreCheckInteractor: OrderPreCheckInteractor,
    val orderDetailsRepository: OrderDetailsRepository,
    val orderServicesState: OrderServicesState,
    val tariffsRepository: TariffsRepository,
    val tripRepository: TariffGroupRepository,
    val messagesRepository: MessagesRepository,
    val profileRepository: ProfileRepository,
    val analyticsTracker: AnalyticsTracker,
    val accountManager: AccountManager,
    val orderHintsProvider: OrderHintsProvider,
    val pushTokenRepository: PushTokenRepository,
    val cityRepository: CredentialsStore,
    val popupRepository: PopupRepository,
    val promoCodeRepository: PromoCodeRepository,
    val paymentMethodsCache: PaymentMethodsCache,
    val paymentMethodsLoader: PaymentMethodsLoader,
    val paymentMethodResolver: PaymentMethodResolver,
    val paymentAnalytics: PaymentAnalytics,
    val locationUpdater: LocationUpdater,
    val referralRepository: ReferralRepository,
    val deeplinkHandler: DeeplinkHandler,
    val orderRestrictionChecker: OrderRestrictionChecker,
    val eventsTracker: AnalyticsTracker,
    val savedState: ActiveOrderHolder,
    val authRepository: AuthRepository,
    val keyValueStorage: KeyValueStorage
) : BaseCoroutine(), ItemListener, DialogDismissListener {

    // Holds the last card refresh launched by restartRefreshJob, so that the next call can cancel
    // it before it launches another.
    var refreshJob: Job? = null
    // The lazy card refresh created by scheduleCardsUpdate. Each call cancels the previous one and
    // replaces it.
    var pendingStartJob: Job? = null
    var updateJob: Job? = null

    // Completion of this job starts the pending lazy job
    var initJob: CompletableJob = Job()

    /** CallbackDispatcher 4's kind 8 reads the route's selected row (its position, below 0 for none) and the selected
     * item (no line sets them in this version). */
    var selectedPointPosition = -1
    val selectedItem = FlowLiveData<Any?>()

    // Each underscored field is the writable side, and the unprefixed field next to it exposes the
    // same object. Writers in this class use the underscored name and observers use the other.
    val _tariffTitle = FlowLiveData<String>()
    val tariffTitle: FlowLiveData<String> = _tariffTitle
    val _mapFeatures = FlowLiveData<Any?>()
    val mapFeatures: FlowLiveData<Any?> = _mapFeatures
    val _isAuthorized = FlowLiveData<Boolean>()
    val isAuthorized: FlowLiveData<Boolean> = _isAuthorized
    val _orderCreationState = FlowLiveData<Any>()
    val orderCreationState: FlowLiveData<Any> = _orderCreationState
    val _routeHint = FlowLiveData<Any?>()
    val routeHint: FlowLiveData<Any?> = _routeHint
    val _showAuthPrompt = FlowLiveData<Boolean>()
    val showAuthPrompt: FlowLiveData<Boolean> = _showAuthPrompt
    val _currentOrder = FlowLiveData<OrderData>()
    val currentOrder: FlowLiveData<OrderData> = _currentOrder
    val _paymentCards = FlowLiveData<Pair<*, *>>()
    val paymentCards: FlowLiveData<Pair<*, *>> = _paymentCards
    // Carries the index of the route point whose editor should open. Only onPointSelected sends
    // it, and only when the point needs editing and skipEditor is false.
    val _openPointEditor = EventSubject<Int>(0)
    val openPointEditor: EventSubject<Int> = _openPointEditor
    val _priceInfo = FlowLiveData<Any?>()
    val priceInfo: FlowLiveData<Any?> = _priceInfo
    val _serviceInfo = FlowLiveData<Any?>()
    val serviceInfo: FlowLiveData<Any?> = _serviceInfo
    val _paymentMethodsLoading = FlowLiveData<Boolean>()
    val paymentMethodsLoading: FlowLiveData<Boolean> = _paymentMethodsLoading
    val _selectedPaymentMethod = FlowLiveData<PaymentMethodItem?>()
    val selectedPaymentMethod: FlowLiveData<PaymentMethodItem?> = _selectedPaymentMethod
    val _promoInfo = FlowLiveData<Any?>()
    val promoInfo: FlowLiveData<Any?> = _promoInfo
    val _bonusInfo = FlowLiveData<Any?>()
    val bonusInfo: FlowLiveData<Any?> = _bonusInfo
    // Receives the pre-check results from createOrder and the failure events from submitOrder:
    // NoMeetPointEvent, ErrorDialogEvent and ContactSupportEvent. onDialogDismissed sets it back
    // to null.
    val _dialogEvent = EventSubject<Any?>(0)
    val dialogEvent: EventSubject<Any?> = _dialogEvent
    // Set in start from the config's autoPickup flag, with a missing config or flag counting as
    // false. When it is true, updatePaymentCards also publishes a suggested pickup, and
    // restartRefreshJob only cancels without launching again.
    val _autoPickupEnabled = FlowLiveData<Boolean>()
    val autoPickupEnabled: FlowLiveData<Boolean> = _autoPickupEnabled
    val _suggestedPickup = FlowLiveData<Address?>()
    val suggestedPickup: FlowLiveData<Address?> = _suggestedPickup
    val _meetPointInfo = FlowLiveData<Any?>()
    val meetPointInfo: FlowLiveData<Any?> = _meetPointInfo
    // Sent by submitOrder when a matching before-order popup exists and skipPopup is false. The
    // order is not sent in that case.
    val _preOrderPopup = EventSubject<Popup>(0)
    val preOrderPopup: EventSubject<Popup> = _preOrderPopup
    val _orderRestriction = EventSubject<Any?>(0)
    val orderRestriction: EventSubject<Any?> = _orderRestriction
    val _pendingAction = EventSubject<Any?>(0)
    val _navigationEvent = EventSubject<Any?>(0)
    val navigationEvent: EventSubject<Any?> = _navigationEvent
    /** The time chosen on the service screen's picker (SideEffectSuspendLambda 9): into the draft's date, none = now (inferred). */
    val scheduledDateTime = androidx.lifecycle.MutableLiveData<String?>()
    // Reads scheduledDateTime at call time and writes it into the store's current draft inside an
    // update. A value that was posted but not yet delivered to the main thread is not seen, and
    // null is written when nothing has been set.
    fun onDateTimeChanged() = (orderStateStore as OrderStateStoreImpl).let { it.update { it.current.date = scheduledDateTime.value } }
    /** OrderViewModelSuspendLambda's screen state: an update's summary, a state being applied, the point a location search fills. */
    val summary = androidx.lifecycle.MutableLiveData<Any?>()
    val isUpdating = androidx.lifecycle.MutableLiveData<Boolean>()
    val pendingPointIndex = androidx.lifecycle.MutableLiveData<Int?>()

    // Runs restoreSavedOptions in the background, so the constructor returns before the saved
    // options, comment and phone reach the form.
    init {
        launch { restoreSavedOptions() }
    }

    // Loads the payment methods only when the cache holds none, the order state offers at least
    // one payment and the user is authorized. For example, with an empty cache, two available
    // payments, an authorized user and no load in flight, the load runs. In every case except an
    // in-flight load, it then clears the loading flag and publishes the store's current payment
    // method as the selection, or null when the store has none.
    public suspend fun loadPaymentMethods(items: List<*>) {
        val loading = _paymentMethodsLoading
        val stateStore = orderStateStore as OrderStateStoreImpl
        var selected: PaymentMethodItem? = null
        // Each early return except the in-flight one leaves only this block. The loading flag is
        // still cleared and the selected method is still published below.
        run {
            // Only a Success holding a non-empty collection counts as cached. A failure, null or
            // empty result falls through to the other checks and a fresh load.
            val cached = paymentMethodsCache.cached()
            val cachedMethods = (if (cached is Success) cached.value else null) as Collection<*>?
            if (cachedMethods != null && !cachedMethods.isEmpty()) {
                return@run
            }
            val available = stateStore.orderState.asStateFlow().value.availablePayments()
            if (available == null || available.isEmpty()) {
                return@run
            }
            if (!isUserAuthorized(profileRepository)) {
                return@run
            }
            val isLoading = loading.value
            // A load already in flight is not started again, and its flag and result are left to
            // it. A null flag counts as not loading.
            if (isLoading ?: false) {
                return
            }
            // Raises the loading flag before the request, so a second call that arrives during the
            // load returns at the in-flight check.
            if (Looper.getMainLooper().isCurrentThread) {
                loading.value = true
            } else {
                loading.postValue(true)
            }
            val paymentIds = stateStore.orderState.asStateFlow().value.paymentIds()
            // Passes the order state's payment ids and the caller's items. For onItemReceived, the
            // items are a one-element list.
            val result = paymentMethodsLoader.load(null, paymentIds, items)
            // After a fresh load, the current method is resolved again by id and type. If
            // resolution fails, the form's payment method becomes null.
            if (result is Success) {
                val formImpl = orderFormInteractor as OrderFormInteractorImpl
                val current = formImpl.currentOrder().paymentMethod
                val id = if (current != null) current.id else null
                val type = if (current != null) current.type else null
                val resolved = paymentMethodResolver.find(id, type)
                formImpl.setPaymentMethod((if (resolved is Success) resolved.value else null) as PaymentMethod?)
            }
        }
        if (Looper.getMainLooper().isCurrentThread) {
            loading.value = false
        } else {
            loading.postValue(false)
        }
        // Reads the payment method from the store rather than the resolved value, so the published
        // selection is whatever the store holds after setPaymentMethod.
        val method = stateStore.orderState.asStateFlow().value.paymentMethod
        if (method != null) {
            selected = toPaymentMethodItem(method)
        }
        if (Looper.getMainLooper().isCurrentThread) {
            _selectedPaymentMethod.value = selected
        } else {
            _selectedPaymentMethod.postValue(selected)
        }
    }

    // Builds the card items from the order and the saved currency, with the current city's id
    // (null when there is no city) and the form's cards mode. Each card item gets a callback that
    // restarts the refresh job. It publishes the pair, and when auto pickup is on it also
    // publishes the first card's source address as the suggested pickup.
    public fun updatePaymentCards(context: Context, orderData: OrderData) {
        val cards = collectPaymentCards(orderData, getCurrency())
        val city = cityRepository.currentState().city
        var pickup: Address? = null
        val cardItems = createPaymentCardItems(
            context,
            null,
            cards,
            if (city != null) city.id else null,
            (orderFormInteractor as OrderFormInteractorImpl).currentOrder().cardsMode,
            { restartRefreshJob() }
        )
        if (Looper.getMainLooper().isCurrentThread) {
            _paymentCards.value = cardItems
        } else {
            _paymentCards.postValue(cardItems)
        }
        val autoPickup = _autoPickupEnabled.value
        // A null auto-pickup flag counts as off, and then suggestedPickup keeps its previous
        // value.
        if (autoPickup ?: false) {
            // Reads the pair's first half as the card list. An empty list leaves pickup null,
            // which clears the suggestion.
            val firstItem = (cardItems.first as List<*>).firstOrNull() as PaymentCardItem?
            if (firstItem != null) {
                pickup = firstItem.source.address
            }
            if (Looper.getMainLooper().isCurrentThread) {
                _suggestedPickup.value = pickup
                return
            }
            _suggestedPickup.postValue(pickup)
        }
    }

    // Each received item starts its own load with a one-element list. A load that starts while
    // another is still flagged as loading returns early without doing anything.
    public override fun onItemReceived(item: ReceivedItem) {
        launch { loadPaymentMethods(listOf(item)) }
    }

    // Always cancels the previous refresh first. When auto pickup is on, a call therefore only
    // stops the pending refresh. A null flag counts as off and relaunches the refresh.
    public fun restartRefreshJob() {
        val job = refreshJob
        if (job != null) {
            job.cancel(null)
        }
        val enabled = autoPickupEnabled.value
        if (enabled ?: false) {
            return
        }
        refreshJob = launch { showPaymentCards(context) }
    }

    // Opens the point editor when the route is required or when the point needs filling, unless
    // skipEditor is set. For example, index 0 with no tariffs counts as required. If its address
    // text is blank and the state has no picker settings, the config's autoOpenFirstPoint decides.
    // Index 1 with no settings is not required, so only isRouteRequired can open its editor.
    public suspend fun onPointSelected(index: Int, address: Address, skipEditor: Boolean) {
        var openEditor = true
        // Only the first point updates the device location, with latitude and longitude null when
        // the address has no location.
        if (index == 0) {
            val location = address.location
            val latitude = if (location != null) location.latitude else null
            val longitude = if (location != null) location.longitude else null
            locationUpdater.updateLocation(address.cityId, address.placeId, latitude, longitude)
        }
        val formImpl = orderFormInteractor as OrderFormInteractorImpl
        val tariffs = formImpl.currentOrder().tariffs
        val firstTariff = tariffs?.firstOrNull()
        val settings = firstTariff?.pointSettings(index)
        // Required-ness comes from the form's first tariff, but the picker settings below come
        // from the store's first tariff. When there are no settings, only index 0 is required.
        val required = if (settings != null) settings.isRequired() else index == 0
        if (required) {
            val point = formImpl.currentOrder().routePoints.getOrNull(index)
            val text = if (point != null) point.addressText() else null
            // A point that already has non-blank text never auto-opens its editor.
            if (text == null || text.isBlank()) {
                val stateTariffs = (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value.tariffs
                val stateSettings = stateTariffs?.firstOrNull()?.pointSettings(index)
                val picker = stateSettings?.pickerSettings()
                val autoOpen: Boolean
                if (picker != null) {
                    autoOpen = picker.isAutoOpen()
                } else if (index == 0) {
                    val config = featureFlags.getConfig()
                    val flag = if (config != null) config.autoOpenFirstPoint else null
                    autoOpen = flag ?: false
                } else {
                    autoOpen = false
                }
                if (!autoOpen) {
                    openEditor = false
                }
            } else {
                openEditor = false
            }
        } else {
            openEditor = false
        }
        // skipEditor overrides both reasons, including a required route.
        if ((isRouteRequired() || openEditor) && !skipEditor) {
            if (Looper.getMainLooper().isCurrentThread) {
                _openPointEditor.value = index
            } else {
                _openPointEditor.postValue(index)
            }
        }
    }

    // Builds the check request on the IO dispatcher and runs the pre-check. A pass hands off to
    // submitOrder, which sets the creation state itself. A confirmation request keeps the state in
    // progress and shows the dialog. A failure marks the state failed and shows the dialog. Any
    // other non-null result only shows the dialog and then resets the state to idle, and a null
    // result only resets it.
    public suspend fun createOrder(skipPopup: Boolean, skipPreCheck: Boolean) {
        val creationState = _orderCreationState
        val orderData = (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value
        val preCheck = orderPreCheckInteractor
        val formImpl = orderFormInteractor as OrderFormInteractorImpl
        val request = withContext(Dispatchers.IO) { formImpl.buildCheckRequest(orderData) }
        val result = preCheck.check(request)
        if (result !is OrderCheckPassed) {
            val dialog = _dialogEvent
            if (result is OrderCheckConfirmationRequired) {
                if (Looper.getMainLooper().isCurrentThread) {
                    creationState.value = OrderCreationInProgress
                } else {
                    creationState.postValue(OrderCreationInProgress)
                }
                if (Looper.getMainLooper().isCurrentThread) {
                    dialog.value = result
                } else {
                    dialog.postValue(result)
                }
            } else if (result is OrderCheckFailed) {
                if (Looper.getMainLooper().isCurrentThread) {
                    creationState.value = OrderCreationFailed
                } else {
                    creationState.postValue(OrderCreationFailed)
                }
                if (Looper.getMainLooper().isCurrentThread) {
                    dialog.value = result
                } else {
                    dialog.postValue(result)
                }
            } else if (result != null) {
                if (Looper.getMainLooper().isCurrentThread) {
                    dialog.value = result
                } else {
                    dialog.postValue(result)
                }
            }
        } else {
            submitOrder(skipPopup, skipPreCheck)
        }
        // This runs only when the check neither passed, asked for confirmation, nor failed, so the
        // state the branches or the submission set is kept.
        val idle = OrderCreationIdle(false)
        if (result !is OrderCheckPassed && result !is OrderCheckConfirmationRequired && result !is OrderCheckFailed) {
            if (Looper.getMainLooper().isCurrentThread) {
                creationState.value = idle
            } else {
                creationState.postValue(idle)
            }
        }
    }

    // Returns an empty string when no currency is saved. The value is passed to
    // collectPaymentCards.
    public fun getCurrency(): String {
        val currency = savedState.get("CURRENCY") as String?
        return currency ?: ""
    }

    // Call order matters here. Authorization is computed first from the first profile emission,
    // and a missing profile goes to isAnonymous as null. The tariff title, the applied tariffs and
    // the anonymous-user reset all depend on it, and the flows are subscribed only after it.
    public suspend fun start(context: Context, scope: CoroutineScope) {
        val authorizedData = _isAuthorized
        // Every profile emission refreshes the payment cards through showPaymentCards.
        profileRepository.collectIn(this, action = { showPaymentCards(context) })
        val dataset = savedState.get("OrderServiceDataset") as ServiceDataset?
        val profile = profileRepository.profileFlow().firstOrNull()
        authorizedData.value = !isAnonymous(if (profile != null) toProfile(profile) else null)
        // The title comes only from the first dataset tariff and only when it is non-blank.
        // Otherwise tariffTitle keeps its earlier value.
        if (dataset != null) {
            val datasetTariffs = dataset.tariffs
            if (datasetTariffs != null) {
                val firstTariff = datasetTariffs.firstOrNull()
                if (firstTariff != null) {
                    var title: String? = firstTariff.title()
                    if (title != null) {
                        if (title.isBlank()) {
                            title = null
                        }
                        if (title != null) {
                            _tariffTitle.value = title
                        }
                    }
                }
            }
        }
        val datasetTariffs = if (dataset != null) dataset.tariffs else null
        // Hands a new list with the dataset's tariffs to the form. When there is no dataset, null
        // is applied.
        val tariffsCopy = if (datasetTariffs != null) ArrayList(datasetTariffs) else null
        val formInteractor = orderFormInteractor
        formInteractor.applyTariffs(tariffsCopy, null, false)
        // Resets the stored carrier to -1 on every start.
        keyValueStorage.put(IntKey("carrier", 0), -1)
        val authorized = authorizedData.value
        // A null authorization counts as anonymous. Then the stored tariff list is cleared, the
        // store's tariffs are reset unless the form was restored, and the tariffs repository is
        // reset.
        if (if (authorized != null) !authorized else true) {
            keyValueStorage.put(ListKey("tariffs"), NoValue)
            val formImpl = formInteractor as OrderFormInteractorImpl
            if (!formImpl.isRestored) {
                val storeImpl = formImpl.orderStateStore as OrderStateStoreImpl
                storeImpl.update { storeImpl.resetTariffs() }
            }
            tariffsRepository.reset()
        }
        val authorizedNow = authorizedData.value
        // A null value counts as not authorized, so the prompt is shown.
        val showPrompt = !(authorizedNow ?: false)
        if (Looper.getMainLooper().isCurrentThread) {
            _showAuthPrompt.value = showPrompt
        } else {
            _showAuthPrompt.postValue(showPrompt)
        }
        val config = featureFlags.getConfig()
        val autoPickupFlag = if (config != null) config.autoPickup else null
        val autoPickup = autoPickupFlag ?: false
        if (Looper.getMainLooper().isCurrentThread) {
            _autoPickupEnabled.value = autoPickup
        } else {
            _autoPickupEnabled.postValue(autoPickup)
        }
        (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow()
            .onEach { updatePaymentCards(context, it) }
            .catch { }
            .launchIn(scope)
        // Like the order-state collection above, this and the payment-events collection run in the
        // caller's scope, not this view model's. The empty catch ends a flow quietly at its first
        // error, and it is not resubscribed. filterNotNull skips the refresh until a location is
        // known.
        locationInteractor.location.asStateFlow()
            .filterNotNull()
            .onEach { showPaymentCards(context) }
            .catch { }
            .launchIn(scope)
        orderInteractor.paymentMethodsEvents.asSharedFlow()
            .onEach { loadPaymentMethods(it) }
            .catch { }
            .launchIn(scope)
        // Runs last, so the deferred refresh is queued after all the subscriptions.
        scheduleCardsUpdate(context)
    }

    // Only the store's first tariff decides. When there are no tariffs or the list is empty, the
    // route is not required.
    public fun isRouteRequired(): Boolean {
        val tariffs = (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value.tariffs
        if (tariffs != null) {
            val firstTariff = tariffs.firstOrNull()
            if (firstTariff != null) {
                return firstTariff.isRouteRequired()
            }
        }
        return false
    }

    // Clears the dialog event regardless of which owner was dismissed.
    public override fun onDialogDismissed(dialog: LifecycleOwner) {
        _dialogEvent.value = null
    }

    // Takes the store snapshot on the calling thread and then switches to Main. Because the update
    // runs there, the writes in updatePaymentCards go through the direct setValue branches.
    public suspend fun showPaymentCards(context: Context) {
        val orderData = (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value
        withContext(Dispatchers.Main) { updatePaymentCards(context, orderData) }
    }

    // Waits for the comment update when setComment returns a job. This makes restoreSavedOptions
    // finish the comment before it sets the other phone.
    public suspend fun applyComment(comment: String?) {
        val job = (orderFormInteractor as OrderFormInteractorImpl).setComment(comment)
        if (job != null) {
            job.join()
        }
    }

    // Reports the choice to analytics with a null id and name for a null item. A null item also
    // clears the form's payment method and the published selection.
    public fun selectPaymentMethod(item: PaymentMethodItem?) {
        val id = if (item != null) item.id else null
        val name = if (item != null) item.name else null
        paymentAnalytics.onPaymentMethodSelected(id, name)
        val method = if (item != null) toPaymentMethod(item) else null
        (orderFormInteractor as OrderFormInteractorImpl).setPaymentMethod(method)
        if (Looper.getMainLooper().isCurrentThread) {
            _selectedPaymentMethod.value = item
            return
        }
        _selectedPaymentMethod.postValue(item)
    }

    // Marks creation as in progress before anything else. The popup and restriction returns below
    // leave it in that state.
    public suspend fun submitOrder(skipPopup: Boolean, skipPreCheck: Boolean) {
        val formInteractor = orderFormInteractor
        val stateStore = orderStateStore as OrderStateStoreImpl
        val creationState = _orderCreationState
        if (Looper.getMainLooper().isCurrentThread) {
            creationState.value = OrderCreationInProgress
        } else {
            creationState.postValue(OrderCreationInProgress)
        }
        val popups = popupRepository.popupsFlow().firstOrNull()
        var popup: Popup?
        if (popups != null) {
            // Only the first active before-order popup is considered. If its conditions do not
            // match, later popups are not tried and the order goes ahead.
            popup = popups.firstOrNull { it.placement == PopupPlacement.BEFORE_ORDER && it.isActive() }
            if (popup != null) {
                val orderData = stateStore.orderState.asStateFlow().value
                val conditions = popup.conditions
                // A popup with no conditions is always shown. Otherwise one condition must match.
                // For example, a tariff condition with ids {A} against order tariffs [B] does not
                // match, so no popup appears. Condition types other than tariff and payment method
                // always match.
                if (!conditions.isEmpty()) {
                    // The popup is shown only when one of its conditions matches the order
                    val matched = conditions.firstOrNull { condition ->
                        val type = condition.type
                        val ids = condition.ids
                        if (type is TariffCondition) {
                            val tariffs = orderData.tariffs
                            val tariff = tariffs?.firstOrNull { ids.contains(it.id()) }
                            tariff != null
                        } else if (type is PaymentMethodCondition) {
                            val method = orderData.paymentMethod
                            ids.contains(if (method != null) method.id else null)
                        } else {
                            true
                        }
                    }
                    if (matched == null) {
                        popup = null
                    }
                }
            }
        } else {
            popup = null
        }
        if (!skipPopup && popup != null) {
            if (Looper.getMainLooper().isCurrentThread) {
                _preOrderPopup.value = popup
            } else {
                _preOrderPopup.postValue(popup)
            }
            return
        }
        // The restriction check runs only when the config enables it. A check that does not return
        // Success lets the order proceed.
        if (!skipPreCheck) {
            val config = featureFlags.getConfig()
            val checkEnabled = if (config != null) config.restrictionCheckEnabled else null
            if (checkEnabled ?: false) {
                val checkResult = orderRestrictionChecker.check(RestrictionScope.ORDER)
                if (checkResult is Success) {
                    val restriction = checkResult.value
                    if ((restriction as RestrictionResult).isRestricted()) {
                        if (Looper.getMainLooper().isCurrentThread) {
                            _orderRestriction.value = restriction
                        } else {
                            _orderRestriction.postValue(restriction)
                        }
                        return
                    }
                }
            }
        }
        val orderData = stateStore.orderState.asStateFlow().value.clone()
        // Takes the tariff from the second half of the saved pair and uses it as the order's only
        // tariff. The key is removed only after a successful send, so a failed send keeps it for
        // the next attempt.
        val parcelDelivery = savedState.get("ParcelDeliveryTariff") as Pair<*, *>?
        val parcelTariff = if (parcelDelivery != null) parcelDelivery.second as TaxiTariff? else null
        if (parcelTariff != null) {
            orderData.tariffs = listOf(parcelTariff)
        }
        val formImpl = formInteractor as OrderFormInteractorImpl
        val response: OrderResponse? = withContext(Dispatchers.IO) { formImpl.sendOrder(orderData) }
        // A null response counts as a failure. Its error code picks the dialog: NoMeetPoint shows
        // the meet point's index and the message. Otherwise, with the network available, an error
        // dialog wraps the response. With no network, a support-contact dialog shows the profile's
        // phone, or an empty string when there is none.
        if (response == null || !response.success) {
            if (Looper.getMainLooper().isCurrentThread) {
                creationState.value = OrderCreationFailed
            } else {
                creationState.postValue(OrderCreationFailed)
            }
            val error = if (response != null) response.error else null
            val errorCode = if (error != null) error.getCode() else null
            val dialog = _dialogEvent
            if (errorCode == "NoMeetPoint") {
                // The response is non-null here, because a non-null error code can only come from
                // a response.
                val message = response!!.message
                val pointIndex = formImpl.meetPointIndex()
                val event = NoMeetPointEvent(pointIndex, message)
                if (Looper.getMainLooper().isCurrentThread) {
                    dialog.value = event
                    return
                }
                dialog.postValue(event)
                return
            }
            if (networkStateChecker.isAvailable()) {
                val event = ErrorDialogEvent { response }
                if (Looper.getMainLooper().isCurrentThread) {
                    dialog.value = event
                    return
                }
                dialog.postValue(event)
                return
            }
            val profile = profileRepository.profileFlow().firstOrNull()
            val profileData = if (profile != null) toProfile(profile) else null
            val supportPhone = if (profileData != null) profileData.supportPhone else null
            val event = ContactSupportEvent(supportPhone ?: "")
            if (Looper.getMainLooper().isCurrentThread) {
                dialog.value = event
            } else {
                dialog.postValue(event)
            }
            return
        }
        savedState.remove("ParcelDeliveryTariff")
        val createdId = response.orderId()
        // Stores -1 when the response has no order id. Details are loaded only when an id exists.
        orderData.orderId = createdId ?: -1L
        val services = orderServicesState.items
        orderTracker.track(orderData, services)
        val orderId = response.orderId()
        val details = if (orderId == null) null else orderDetailsRepository.loadOrder(orderId, true)
        val hint = orderHintsProvider.currentHint()
        val completed = OrderCreationCompleted(orderData, details, hint)
        if (Looper.getMainLooper().isCurrentThread) {
            creationState.value = completed
        } else {
            creationState.postValue(completed)
        }
        // Launched in applicationScope, so this repeat post does not depend on this view model's
        // own scope still being active. Because it is launched, it can also land some time after
        // the direct post above.
        applicationScope.launch { _orderCreationState.postValue(completed) }
    }

    // The refresh stays lazy until initJob completes. invokeOnCompletion runs at once if initJob
    // has already completed. The handler reads pendingStartJob when it runs, so it starts the
    // latest job, and starting a job that has already started or been cancelled does nothing. Each
    // call adds one more handler.
    public fun scheduleCardsUpdate(context: Context) {
        val job = pendingStartJob
        if (job != null) {
            job.cancel(null)
        }
        pendingStartJob = launch(start = CoroutineStart.LAZY) { showPaymentCards(context) }
        initJob.invokeOnCompletion { pendingStartJob?.start() }
    }

    // Runs only when the flag is exactly Boolean true. The flag is removed before the reads, so a
    // later call does not apply them again. The comment and phone are passed on even when they are
    // null.
    public suspend fun restoreSavedOptions() {
        val formInteractor = orderFormInteractor
        val savedState = this.savedState
        if (savedState.get("NEED_READ_OPTIONS") == true) {
            savedState.remove("NEED_READ_OPTIONS")
            val options = savedState.get("OPTIONS") as List<*>?
            if (options != null) {
                (formInteractor as OrderFormInteractorImpl).setOptions(options)
            }
            val comment = savedState.get("COMMENT") as String?
            applyComment(comment)
            val otherPhone = savedState.get("OTHER_PHONE") as String?
            (formInteractor as OrderFormInteractorImpl).setOtherPhone(otherPhone)
        }
    }

    // The service screen's reads (SortCallback's order button and price details, OrderServiceActions 5's
    // parcel tariff choice): whether the region blocks ordering, whether the order goes at once, the
    // price's details, and the parcel tariff chosen among those offered. No source sets the others in this version.
    val regionBlocked = FlowLiveData<Boolean>()
    // a signed-in rider orders at once (SortCallback 0's second branch, OrderServiceCallBlock 0), as the
    // order panel's preOrderAvailable follows the rider; an anonymous one is sent to sign in.
    val callRequired = FlowLiveData<Boolean>().also { signedIn ->
        launch { profileRepository.profileFlow().collect { signedIn.postValue(!isAnonymous(it?.let(::toProfile))) } }
    }
    val priceDetails = FlowLiveData<PriceDetails?>()
    var selectedTariffId: String? = null
    var parcelTariffs: List<ParcelDeliveryTariffItem> = emptyList()

    // the calculation warning button's state, which the service screen observes
    // (ObserverDispatcher's else mode); all empty is no warning. Nothing sets it yet.
    val state = kotlinx.coroutines.flow.MutableStateFlow(ActionButtonState("", "", ""))

    // The service screen's price handler (OrderServiceActionHandler 10, claimed,
    // inferred): whether the route is being edited (a price arriving then leaves the button off), and
    // the hold on price updates that each new price releases.
    val inEditMode = androidx.lifecycle.MutableLiveData(false)
    val freezeController = FreezeController()

    // SuspendTaskLambda2 5, the Google Pay result, inferred: the screen's
    // payment state, the source the token goes to, and the refresh the token asks for (the payment
    // cards shown again).
    val panelState = FlowLiveData<Any?>()
    val paymentSource = PaymentTokenSource()

    // Ignores all three parameters, restarts the card refresh and returns Unit at once.
    fun refresh(forced: Boolean, repeated: Boolean, completion: kotlin.coroutines.Continuation<*>?): Any? {
        restartRefreshJob()
        return Unit
    }
    // Uses the profile's helpUrl, which maps to the support phone, or an empty string when there
    // is no profile or its data is null. The link is opened with the device language.
    public suspend fun openHelpPage(context: Context) {
        var url: String? = null
        val profile = profileRepository.profileFlow().firstOrNull()
        if (profile != null) {
            val profileData = toProfile(profile)
            if (profileData != null) {
                url = profileData.helpUrl
            }
        }
        openUrl(context, url ?: "", appSettings.getLanguage())
    }

}

/*
 * openHelpPage's names (back from OrderViewModelLeftOut, inferred): the help page is the profile's support
 * contact (ProfileInfo.supportPhone, the sign-in's call centre), opened as a link in the device's language.
 */
private val OrderProfileInfo.helpUrl get() = supportPhone
/**
 * Ignores its receiver and returns the JVM default locale's language code, such as "en".
 */
private fun AppEnvironment.getLanguage(): String = java.util.Locale.getDefault().language
/**
 * Passes the language as a "lang" entry in the parameter map together with the url.
 */
private fun openUrl(context: Context, url: String, language: String) = ScreenLauncher.openUrl(context, url, mapOf("lang" to language), false)
