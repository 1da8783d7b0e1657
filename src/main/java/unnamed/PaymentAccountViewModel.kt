/*
 * Drives a payment account screen through ten event subjects, each held privately and exposed
 * under a public alias. It also keeps a state value that starts as ResourceLoading, and creating
 * it starts a PollingJob. Deep links whose data carries an "action" query parameter either publish
 * a history event or launch a second PollingJob. loadCards is the card path. It publishes on
 * hasCards, reads the first account list, and may publish an active bank card as the selection.
 * Otherwise it launches a BindCardCoroutine, whose kind depends on the transition flag and the
 * card-binding config. Events are published at once on the main thread and asynchronously from any
 * other thread.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import com.pyaterochka.client.R
import kotlinx.coroutines.flow.firstOrNull
import unnamed.PaymentsRepository as PaymentInteractor

class PaymentAccountViewModel(
    val userRepository: LocalizedStringResolver,
    private val settingsProvider: LegacyLoginDataHolder,
    val bindCardRepository: PaymentRepository2,
    private val paymentInteractor: PaymentInteractor,
    val apiClient: ApiClient2,
    private val resourceProvider: ActionHandler2,
    val cardUseCase: StateUtils,
    private val configProvider: AddressSearchService
) : BaseCoroutine() {

    /**
     * Each pair of fields points to one instance, so a publish on the private name reaches anyone
     * holding the public alias.
     */
    private val account: EventSubject<Any?> = EventSubject<Any?>(0)
    val accountEvents: EventSubject<Any?> = this.account

    private val history: EventSubject<Any?> = EventSubject<Any?>(0)
    val historyEvents: EventSubject<Any?> = this.history

    private val loadingCards: EventSubject<Any?> = EventSubject<Any?>(0)
    val cardsLoading: EventSubject<Any?> = this.loadingCards

    private val cardList: EventSubject<Any?> = EventSubject<Any?>(0)
    val cards: EventSubject<Any?> = this.cardList

    private val selectedCard: EventSubject<Any?> = EventSubject<Any?>(0)
    val selectedCardEvents: EventSubject<Any?> = this.selectedCard

    private val notification: EventSubject<Any?> = EventSubject<Any?>(0)
    val notifications: EventSubject<Any?> = this.notification

    private val hasCards: EventSubject<Any?> = EventSubject<Any?>(0)
    val hasCardsEvents: EventSubject<Any?> = this.hasCards

    private val refresh: EventSubject<Any?> = EventSubject<Any?>(0)
    val refreshEvents: EventSubject<Any?> = this.refresh

    private val error: EventSubject<Any?> = EventSubject<Any?>(0)
    val errorEvents: EventSubject<Any?> = this.error

    private val banner: EventSubject<Any?> = EventSubject<Any?>(0)
    val bannerEvents: EventSubject<Any?> = this.banner

    // The names the card-binding blocks (BindCardCoroutine.kt) use for these holders, by the
    // observer kind each feeds (loading 4, dialog 6, web view 0, browser url 1, the profile check 2 and 3).
    val loadingFlow: EventSubject<Any?> get() = hasCards
    val bindErrorEvent: EventSubject<Any?> get() = error
    val webViewEvent: EventSubject<Any?> get() = loadingCards
    val bindUrlEvent: EventSubject<Any?> get() = cardList
    /**
     * The profile check's answer (a FlagSet with a flag unset) as the screen's handlers take it: without the identity
     * card's number, the required profile asks for it (PaymentAccountObservers 2); else the CPF screen (3).
     */
    val profileFlow: EventSubject<Any?> = object : EventSubject<Any?>(0) {
        override fun setValue(value: Any?) {
            val place = pendingToken?.name.orEmpty()
            if (!(value as FlagSet).first) notification.setValue(AccountState(place, "", listOf(RequiredProfileField(
                RequiredProfileField.ProfileFieldType.IDENTITY_CARD, resources.getStringById(R.string.identity_card), place)), true))
            else banner.setValue(IdentityRequirements(false, null, false))
        }
    }
    val resources: LocalizedStringResolver get() = userRepository

    /**
     * Set from the paymentType that loadCards receives; some loadCards branches clear it back to
     * null.
     */
    private var selectedPayment: PaymentMethodType? = null
    var pendingToken: PaymentMethodType?
        get() = selectedPayment
        set(value) { selectedPayment = value }
    private var activeSession: PaymentMethodModel? = null
    val mutableState = FlowLiveData<CalculationResult>()
    val state: FlowLiveData<CalculationResult> = mutableState

    /** The account's load state, as the screen observes it. */
    val paymentAccount: FlowLiveData<CalculationResult> get() = state

    init {
        reload()
    }

    /** Loads the account: on creation, and again after a top-up (WriteContext 3) or a new default card (PaymentDetailsFragment). */
    fun reload() {
        // The loading state is set before the job launches, so observers see it first.
        state.setValue(ResourceLoading)
        CoroutineLauncher.launchDefault(
            this,
            null,
            null,
            PollingJob(this, null, 0),
            3
        )
    }

    fun currentPaymentMethod(): PaymentMethodDto? = currentSession

    // The account screen's names for the state above (PaymentAccountObservers 8): the method the
    // screen shows, the owned payment (a Success with the rider's own method, the Owned account of
    // the list loaded; the "payment_method" extra decides without it), and the events the screen
    // observes for "ready" (details shown), "reload the methods" (details reloaded) and "close".
    var paymentMethod: PaymentMethod?
        get() = activeSession
        set(value) { activeSession = value }
    val ownedPayment = FlowLiveData<CalculationResult>()
    val paymentMethodReady: EventSubject<Any?> get() = account
    val reloadMethods: EventSubject<Any?> get() = refresh
    val closeScreen: EventSubject<Any?> get() = selectedCard

    val currentSession: PaymentMethodDto?
        get() {
            // The field is copied to a local once, so the null check and the mapping use the same
            // value.
            val session = activeSession
            val result = if (session != null) {
                PaymentMethodMapper.toDto(session)
            } else null

            return result
        }

    fun handleIntent(intent: Intent) {
        // The method returns without acting if the intent has no data or no "action" parameter,
        // though it still clears the data.
        val action = intent.data?.getQueryParameter("action")
        if (action != null) {
            // Branches on the string's hash. Each branch then checks the exact text, so a
            // different string with the same hash does nothing.
            when (action.hashCode()) {
                -1177318867 -> {
                    if (action == "account") {
                        val history = intent.data?.getQueryParameter("history")
                        // A "history" parameter that is missing or empty publishes nothing.
                        if (history != null && history.length != 0) {
                            val valueUnit = Unit
                            // Main-thread calls publish at once; calls from other threads use
                            // publishAsync.
                            val isMainThread = Looper.getMainLooper().isCurrentThread
                            if (isMainThread) {
                                this.history.setValue(valueUnit)
                            } else {
                                this.history.postValue(valueUnit)
                            }
                        }
                    }
                }

                1397377773 -> {
                    if (action == "addbankcard") {
                        CoroutineLauncher.launchDefault(
                            this,
                            null,
                            null,
                            PollingJob(this, null, 1),
                            3
                        )
                    }
                }
            }
        }

        // Always clears the data, so passing the same intent again finds no action.
        intent.data = null
    }

    /**
     * Publishes true on hasCards, then either selects an existing active bank card or launches a
     * BindCardCoroutine. isUpdate skips the existing-card path. isTransitionBindCard forces the
     * kind 0 coroutine.
     */
    suspend fun loadCards(
        isUpdate: Boolean,
        isTransitionBindCard: Boolean,
        paymentType: PaymentMethodType
    ) {
        val self = true

        if (Looper.getMainLooper().isCurrentThread) {
            hasCards.setValue(self)
        } else {
            hasCards.postValue(self)
        }

        selectedPayment = paymentType

        // Takes only the first list the flow emits. The result is null if the flow ends without
        // one.
        val list = paymentInteractor.observeAccounts().firstOrNull()
        // Picks the first account that is both a bank card and active, or null if none matches.
        val boundCard = list?.filter {
            it.type == AccountType.BANK_CARD && it.isActive()
        }?.firstOrNull()

        // With isUpdate false and an active card found, the card is published and no coroutine
        // starts.
        if (!isUpdate && boundCard != null) {
            val isMainThread = Looper.getMainLooper().isCurrentThread

            if (isMainThread) {
                selectedCard.setValue(boundCard)
                return
            } else {
                selectedCard.postValue(boundCard)
                return
            }
        }

        // On this branch selectedPayment goes back to null before the kind 0 coroutine launches.
        if (isTransitionBindCard) {
            selectedPayment = null
            CoroutineLauncher.launchDefault(
                this,
                null,
                null,
                BindCardCoroutine(this, paymentType, null, 0),
                3
            )
        } else {
            // A null config or a null or false flag fails this equality test and falls through to
            // the else branch.
            if (settingsProvider.getConfig()?.isCardBindingEnabled == self) {
                val selfAgain = true

                if (Looper.getMainLooper().isCurrentThread) {
                    hasCards.setValue(selfAgain)
                } else {
                    hasCards.postValue(selfAgain)
                }

                CoroutineLauncher.launchDefault(
                    this,
                    null,
                    null,
                    BindCardCoroutine(this, paymentType, null, 1),
                    3
                )
            } else {
                // Card binding is off or unset here, so selectedPayment is cleared and the kind 0
                // coroutine runs. This matches the transition branch.
                selectedPayment = null

                CoroutineLauncher.launchDefault(
                    this,
                    null,
                    null,
                    BindCardCoroutine(this, paymentType, null, 0),
                    3
                )
            }
        }

        return
    }

    // the sources PollingJob reads (kind 0: the screen's first load; kind 1: the
    // "addbankcard" action's check before the card list reloads), over this view model's own.

    /** PollingJob 0: loads the rider's methods (its three arguments are always null). */
    val addressSearch: MethodsLoader get() = MethodsLoader(paymentInteractor) { ownedPayment.value = it }

    /** PollingJob 1: whether card binding is offered (the config's switch; none counts as off). */
    val pollingSource: BindingCheck get() = BindingCheck(settingsProvider)

    /**
     * the rider's own account among the methods loaded is the owned payment (a Success, set
     * on the screen's thread once loaded; the first load starts while the view model is still made).
     */
    class MethodsLoader(private val repository: PaymentInteractor, private val owned: (CalculationResult) -> Unit) {
        fun searchAddresses(a: Any?, b: Any?, c: Any?, continuation: kotlin.coroutines.Continuation<*>): Any? =
            FlowUtils.call(continuation) {
                repository.refresh().also { repository.observeAccounts().firstOrNull()?.firstOrNull { it.owned }?.let { owned(Success(it)) } }
            }
    }

    class BindingCheck(private val settings: LegacyLoginDataHolder) {
        fun checkAvailability(continuation: kotlin.coroutines.Continuation<*>): Any? =
            FlowUtils.call(continuation) { settings.getConfig()?.isCardBindingEnabled == true }
    }
}
