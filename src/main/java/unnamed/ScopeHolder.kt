/*
 * Holds payment and binding lists in observable holders, exposed read-only, and updates them
 * within its coroutine scope. requestBinding starts a bindings load through the repository.
 * updateSelection marks matching items as loading in two lists. applyChanges rebuilds the SBP
 * selection list and the bindings list with optional extra entries.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActionHandler2
import unnamed.AddBankCardItem
import unnamed.AddPixCardItem
import unnamed.AddSbpItem
import unnamed.BankCardItem

class ScopeHolder(
    private val repository: LegacyLoginDataHolder,
    val bindingsSource: ActionHandler2,
    private val paymentHelper: DelegateHolder,
    val analytics: RemoteGateway,
    private val resources: RemoteDataSource,
    private val router: AddressSearchService,
    val settings: CallbackHub
) : BaseCoroutine() {

    var paymentMethod: PaymentMethodDto? = null
    var checkJob: Job? = null
    /** The model's coroutine context, as StartupCoroutine 0 reads it (a Java field). */
    @JvmField val context: kotlin.coroutines.CoroutineContext = coroutineContext
    /**
     * The initial -1 never equals a non-negative userId, so the first accepted request always
     * loads.
     */
    private var boundCardId: Long = -1

    /** The card to unbind ("unbind_card"), saved with the screen's state; -1 for none. */
    var unbindCardId: Long = -1

    private val _bindingsResult = FlowLiveData<List<CardBindingUI>>()
    val bindingsResult: FlowLiveData<List<CardBindingUI>> = _bindingsResult

    private val _cardsResult = FlowLiveData<List<CardBindingUI>>()
    val cardsResult: FlowLiveData<List<CardBindingUI>> = _cardsResult

    private val _sbpSelectionResult = FlowLiveData<List<BankCardItem>>()
    val cards: FlowLiveData<List<BankCardItem>> = _sbpSelectionResult

    private val _bindingsList = FlowLiveData<List<SbpItem>>()
    val sbpBindings: FlowLiveData<List<SbpItem>> = _bindingsList

    private val _loadStateResponse = FlowLiveData<Any>()
    val loadStateResponse: FlowLiveData<Any> = _loadStateResponse

    private val _promoInfo = FlowLiveData<String>()
    val premialInfo: FlowLiveData<String> = _promoInfo

    /**
     * Loads the account's cards again (PaymentAccountObservers 5: the account screen's refresh, as after the card form):
     * the screen loads its account anew, as after a new default card ([stateLiveData]'s observer).
     */
    fun reload() {
        _loadStateResponse.postValue(Unit)
    }

    fun requestBinding(cardId: Int?, userId: Long?) {
        val activeJob = checkJob
        // A new load is skipped while a tracked job is still active.
        if (activeJob == null || !activeJob.isActive) {
            if (cardId != null && userId != null && userId >= 0) {
                launch {
                    // A repeated request with the same userId is ignored. For example, 42 followed
                    // by 42 loads once.
                    if (userId == boundCardId) return@launch
                    boundCardId = userId
                    repository.loadBindings(cardId, userId)
                }
            }
        }
    }

    /**
     * The flag is written to isLoading on every item whose bindingId equals the argument. Passing
     * null matches items with a null bindingId.
     */
    public fun updateSelection(bindingId: Long?, selected: Boolean) {
        // A missing list counts as empty, so nothing is posted but an empty list.
        val selectionItems = _sbpSelectionResult.value ?: emptyList()
        _sbpSelectionResult.setValue(
            selectionItems.map { item ->
                if (item is CardBindingUI && item.bindingId == bindingId) {
                    item.copy(isLoading = selected)
                } else {
                    item
                }
            }
        )

        val cardItems = _bindingsList.value ?: emptyList()
        _bindingsList.setValue(
            cardItems.map { card ->
                if (card is SbpBindingUI && card.bindingId == bindingId) {
                    card.copy(isLoading = selected)
                } else {
                    card
                }
            }
        )
    }

    suspend fun applyChanges(first: List<BankCardItem>, second: List<SbpItem>) {
        _sbpSelectionResult.postValue(
            buildList {
                // The list order is the given items, then the extra option, then the additional
                // option, each added only if its check passes.
                addAll(first)
                if (bindingsSource.isOptionAvailable()) {
                    add(AddBankCardItem)
                }
                if (settings.isAdditionalOptionAvailable()) {
                    add(AddPixCardItem)
                }
            }
        )
        // When bindings are disabled, the bindings list is left untouched.
        if (paymentHelper.isBindingsEnabled()) {
            // The add item is offered only while fewer than five bindings exist
            val bindings = if (second.size < 5) second + AddSbpItem else second
            // With four bindings the posted list has five entries ending in AddSbpItem. With
            // five or more, the list is posted as given.
            _bindingsList.postValue(bindings)
        }
    }

    // --- the members PaymentDetailsFragment (the built details screen) reads, over this
    // view model's state. No account, bonus, card-switch or SBP request reaches this view
    // model in the tree: what has no source stays unset. ---

    /** The account's debt, real balance and replenish-button caption as the details screen shows them. */
    val debt = FlowLiveData<String>()
    val realBalance = FlowLiveData<String>()
    val replenishmentText = FlowLiveData<String>()

    /** Premium programme offered: the rider has bonuses and the method an external id. */
    val premialAvailable = FlowLiveData<Boolean>()

    /** The account whose bonuses decide premialAvailable; nothing in the tree loads one. */
    val accountRepository = AccountHolder()

    class AccountHolder {
        private var account: Account? = null
        fun getAccount(): Account? = account
    }

    data class Account(val bonusCount: Int)

    /** Shows the chosen method's debt and balance, then loads its bindings. */
    suspend fun loadPaymentMethods(hasBonuses: Boolean) {
        val method = paymentMethod ?: return
        debt.postValue(method.debtAmount.orEmpty())
        realBalance.postValue(method.walletText.ifBlank { method.balance.toString() })
        if (!hasBonuses) premialInfo.postValue("")
        // The method's bound cards, then the add rows the rider's parameters allow (the row method carries no SBP accounts).
        pendingState = PaymentRows(method.bankCards.rows(method.id), emptyList())
        StateSyncJob(this, false).run()
        requestBinding(method.id, unbindCardId)
    }

    /** The rows to apply and the load state the first commit's StateSyncJob publishes before applying them; the wallet (never connected here). */
    var pendingState: PaymentRows? = null
    val cardsLiveData = FlowLiveData<LoadState>()
    val walletSource = WalletRepository()

    /** The tapped card or binding becomes the account's default (the first commit's timestampLoadCoroutine). */
    suspend fun changeCardCheck(paymentMethodId: Long, currentMethodId: Int, isSbpPay: Boolean) =
        timestampLoadCoroutine(this, paymentMethodId, currentMethodId, isSbpPay)

    /** The coroutine's answer (the default switch's response) and its reload of the bindings. */
    val stateLiveData: FlowLiveData<Any> get() = _loadStateResponse
    fun reloadPages() = reload()

    /** The SBP bank's logo (coil). */
    fun loadSbpImage(imageView: android.widget.ImageView, url: String) {
        coil.Coil.imageLoader(imageView.context)
            .enqueue(coil.request.ImageRequest.Builder(imageView.context).data(url).target(imageView).build())
    }

    /** The add rows the screen offers: the kind of method to bind, which the host binds (PaymentAccountActivity.handleSideEffect). */
    val addMethodRequest = FlowLiveData<PaymentMethodType>()

    fun addCard() = addMethodRequest.setValue(PaymentMethodType.DEFAULT)
    fun addPix() = addMethodRequest.setValue(PaymentMethodType.PIX)
    fun addSbpBinding() = addMethodRequest.setValue(PaymentMethodType.SBP)

    /** The card or SBP binding to remove: kept as "unbind_card" until the unbind flow answers. */
    fun deleteCard(cardId: Long, cardName: String) {
        unbindCardId = cardId
        unbindRequest.setValue(Pair(0, CardBindingInfo(paymentMethod?.id, cardId, cardName)))
    }

    /** The card's removal (the screen's ScreenStateHandler 20: 0 asks to confirm, 2 opens the poll after it). */
    val unbindRequest = FlowLiveData<Pair<Int, CardBindingInfo>>()
    /** The removal request (the account screen's PaymentRepository; ScreenViewModelFactory 53 sets it). */
    var payments: PaymentRepository? = null

    /** The confirmed removal: the binding goes at the backend, the cards left show, then the poll opens. */
    fun unbindCard(card: CardBindingInfo) = launch {
        val left = payments?.removeBinding(card.accountId ?: 0, card.bindingId) ?: return@launch
        unbindCardId = -1
        applyChanges(left.filterNotNull().rows(card.accountId), emptyList())
        unbindRequest.postValue(Pair(2, card))
    }

    fun deleteSbpBinding(bindingId: String, paymentMethodId: Long) {
        unbindCardId = paymentMethodId
    }

    /** The unbind flow's answer: the pending card is done, the bindings load again. */
    fun handleUnbindBankCardFlow(flow: Pair<*, *>) {
        unbindCardId = -1
        reload()
    }
}

// the switches the rows are offered by, as the payment-methods panel reads them (the card,
// Pix and SBP binding parameters).
private fun ActionHandler2.isOptionAvailable(): Boolean = isCardBindingAllowed()
private fun CallbackHub.isAdditionalOptionAvailable(): Boolean = isPixAllowed()
private fun DelegateHolder.isBindingsEnabled(): Boolean = isSbpBindingAllowed()

// The bound cards as the details screen's rows (their name is the number the row and the delete dialog show); the
// account's chosen card is its ACTIVE one, as the order's payment picks it (OrderStatus), and its row is checked.
private fun List<BankCardDto>.rows(accountId: Int?): List<BankCardItem> =
    map { CardItem(it.cardStatus == "ACTIVE", it.name.orEmpty(), accountId, it.bindingId) }
