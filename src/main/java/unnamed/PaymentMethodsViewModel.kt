/*
 * Builds the payment-method list from loaded payment models and adds "Local…" entries for add or
 * register actions. It keeps the user's previous selection, picks a banner text, and tracks
 * analytics when that text changes. Results go out through paired LiveData-style values and event
 * subjects, and stateFlow merges them into one State stream. Each write uses setValue on the main
 * thread and postValue otherwise, so callers may run on any thread. Most user actions launch block
 * objects; resetLoadingState closes the loaders that refreshState opens.
 */
package unnamed

import unnamed.PaymentMethodDto
import android.content.Context
import android.os.Looper
import com.pyaterochka.client.R
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import unnamed.OrderFlowViewModel
import unnamed.HomeLoadCoroutine as PaymentMethodsInitBlock
import unnamed.SbpBinding

class PaymentMethodsViewModel(
    val cardRepository: OrderFlowViewModel,
    val resourceProvider: GooglePayChecker,
    val stringProvider: LocalizedStringResolver,
    val networkStatus: CancellationChecker,
    val cashbackRepository: CashbackRepository,
    val sbpRepository: SbpRepository,
    val paymentMethodsUseCase: PaymentMethodsUseCase,
    val bindingsRepository: ActionHandler2 ,
    val cardsUseCase: CardsUseCase,
    val settingsRepository: SettingsRepository,
    val preferences: Preferences,
    val analytics: LoggingHandler,
    val bannerRepository: ApiClient2,
    val featureToggles: DelegateHolder,
    val localStorage: GetBooleanSystemParameterUseCase,
    val paymentsInteractor: CallbackHub,
    val sbpInteractor: FlowProvider,
    val analyticsTracker: Preferences2
) : BaseCoroutine() {

    /**
     * Holds the full list paired with the selected entry, which may be null. updatePaymentMethods
     * writes it, refreshState reads its list to pick a loader, and stateFlow maps it to Content.
     */
    val stateLiveData = MutableValue<Pair<List<PaymentMethodDto>, PaymentMethodDto?>>()
    val selectedPaymentMethod: MutableValue<Pair<List<PaymentMethodDto>, PaymentMethodDto?>> = stateLiveData

    /**
     * Full-screen loader flag, set by refreshState when no list is shown yet. Only true values
     * reach stateFlow.
     */
    val loadingLiveData = MutableValue<Boolean>()
    val updatedItem: MutableValue<Boolean> = loadingLiveData

    /**
     * Small loader shown over an existing list or during a confirmation step; resetLoadingState
     * clears it together with loadingLiveData.
     */
    val bindingLiveData = MutableValue<Boolean>()
    val addCardRequest: MutableValue<Boolean> = bindingLiveData

    /**
     * Pairs a method code or "Local…" tag with a flag. The flag is false on confirmation paths and
     * true on the reset path of handlePaymentSelection.
     */
    val messageLiveData = MutableValue<Pair<String, Boolean>>()
    val paymentMethods: MutableValue<Pair<String, Boolean>> = messageLiveData

    val navigationEvent = EventSubject<Any>(0)
    val selectionState: EventSubject<Any> = navigationEvent

    val bindingOfferEvent = EventSubject<PromoItem>(0)
    val bindingOfferEventView: EventSubject<PromoItem> = bindingOfferEvent

    val dialogEvent = EventSubject<Any>(0)
    val loaderVisible: EventSubject<Any> = dialogEvent

    val errorMessageEvent = EventSubject<Int>(0)
    val editCardRequest: EventSubject<Int> = errorMessageEvent

    val closeEvent = EventSubject<Any>(0)
    val closeEventView: EventSubject<Any> = closeEvent

    val infoEvent = EventSubject<Any>(0)
    val smallLoaderVisible: EventSubject<Any> = infoEvent

    val methodSelectedEvent = MutableValue<PaymentMethodDto>()
    val linkRequest: MutableValue<PaymentMethodDto> = methodSelectedEvent

    /**
     * Last banner text shown, or null for no banner; updatePaymentMethods compares against it so
     * the banner analytics fire only on a change.
     */
    val selectedMethodFlow = MutableStateFlow<String?>(null)
    val selectedMethodState: StateFlow<String?> = selectedMethodFlow.asStateFlow()

    val emptyStateEvent = EventSubject<Unit>(0)
    // A card id the panel opens for editing (callback kind 9).
    val messageEvent = EventSubject<String>(0)
    val unlinkRequest: EventSubject<Unit> = emptyStateEvent

    var tripId: Long? = null
    var selectedTariffs: ArrayList<Int>? = null
    /**
     * Set at the start of handlePaymentSelection and cleared on paths that launch the add flow
     * directly, so it stays set while an offer or confirmation is pending.
     */
    var pendingPaymentType: PaymentMethodType? = null

    /**
     * Runs once per instance, at construction.
     */
    init {
        launch(block = PaymentMethodsInitBlock(this, null, 0))
    }

    /**
     * With an empty or null list this emits emptyStateEvent, first posting an error message when
     * networkStatus.check() is false, and leaves the loaders on. Otherwise it publishes the list
     * with "Local…" action entries appended, then handles the banner.
     */
    suspend fun updatePaymentMethods(items: List<PaymentMethodModel>?) {
        if (items.isNullOrEmpty() && !networkStatus.check()) {
            val message = R.string.ProgramErrorMsg
            // On the main thread setValue delivers at once; from other threads postValue defers
            // delivery to the main thread.
            if (Looper.getMainLooper().isCurrentThread) {
                errorMessageEvent.setValue(message)
            } else {
                errorMessageEvent.postValue(message)
            }
            if (!items.isNullOrEmpty()) {
                resetLoadingState()
                return
            }
            if (Looper.getMainLooper().isCurrentThread) emptyStateEvent.setValue(Unit) else emptyStateEvent.postValue(Unit)
            return
        }

        // Keep the previously selected method if it is still in the list
        var selected = stateLiveData.value?.second
        // First tries a positive id plus a case-insensitive code match (previous id 7 "CARD"
        // matches new id 7 "card"), then a positive id alone; with no match the previous DTO
        // stays.
        val sameMethod = items?.find {
            it.id == stateLiveData.value?.second?.id &&
                (it.id ?: 0) > 0 &&
                it.code.equals(stateLiveData.value?.second?.code, ignoreCase = true)
        }
        if (sameMethod != null) {
            selected = sameMethod.toPaymentDetail()
        } else {
            items?.find { it.id == stateLiveData.value?.second?.id && (it.id ?: 0) > 0 }
                ?.let { selected = it.toPaymentDetail() }
        }

        if (items.isNullOrEmpty()) {
            if (Looper.getMainLooper().isCurrentThread) emptyStateEvent.setValue(Unit) else emptyStateEvent.postValue(Unit)
            return
        }

        // Takes only the wallet flow's first value; it is null if the flow completes without
        // emitting.
        val wallet = sbpRepository.observeWallet().firstOrNull()
        val methods = ArrayList<PaymentMethodDto>()
        // Real methods come first, then action entries in a fixed order: register wallet, add
        // card, add Pix, add SBP.
        methods.addAll(items.map { it.toPaymentDetail() })
        if (wallet?.status == WalletNotRegistered) {
            methods.add(PaymentMethodDto("LocalRegisterKaspro"))
        }
        if (bindingsRepository.isCardBindingAllowed()) {
            methods.add(PaymentMethodDto("LocalAddCard"))
        }
        if (paymentsInteractor.isPixAllowed()) {
            methods.add(PaymentMethodDto("LocalAddPix"))
        }
        val sbpItems = items.firstNonEmptyItems()
        // The SBP entry is offered only below five existing bindings: with 4 it is added, with 5
        // it is not.
        if (featureToggles.isSbpEnabled() && sbpItems.size < 5) {
            methods.add(PaymentMethodDto("LocalAddSbp"))
        }
        val state = Pair<List<PaymentMethodDto>, PaymentMethodDto?>(methods, selected)
        if (Looper.getMainLooper().isCurrentThread) stateLiveData.setValue(state) else stateLiveData.postValue(state)

        // Without the stored flag no banner is chosen, and selectedMethodFlow keeps its old value.
        if (!localStorage.getBoolean("NEED_SHOW_CASHLESS_PAYMENT_BANNER", false)) {
            resetLoadingState()
            return
        }

        val sbpAllowed = featureToggles.isSbpEnabled()
        val cardsAllowed = bindingsRepository.isCardBindingAllowed()
        val cards = items.find { it.cards.isNotEmpty() }?.cards
        val hasNoCards = (cards ?: emptyList<Any?>()).isEmpty()
        val hasNoSbp = items.firstNonEmptyItems().isEmpty()
        val kasproAvailable = wallet != null
        val kasproNotRegistered = wallet?.status == WalletNotRegistered
        val kasproRegistered = wallet != null && wallet.status != WalletNotRegistered

        // Banner text depends on which binding options are available
        val textRes: Int? = if (sbpAllowed && cardsAllowed) {
            if (!hasNoSbp) R.string.PayViaSbp
            else if (!hasNoCards) R.string.PayViaCard
            else R.string.AddCardOrSbp
        } else if (!sbpAllowed && !cardsAllowed && wallet != null) {
            if (kasproRegistered) R.string.UseKasproWallet else R.string.ConnectKasproWallet
        } else if (!sbpAllowed && wallet == null && cardsAllowed) {
            if (!hasNoCards) R.string.UseCardPayment else R.string.AddCardPayment
        } else if (!sbpAllowed && wallet != null) {
            if (kasproRegistered) R.string.UseKasproWallet else R.string.ConnectKasproWallet
        } else {
            null
        }
        val text = textRes?.let { stringProvider.get(it) }

        // getAndUpdate stores the new text and returns the old one in one step. A null text clears
        // the stored value, so the same text appearing later is tracked again.
        val previous = selectedMethodFlow.getAndUpdate { text }
        if (text != null && previous != text) {
            val hasKasproWallet = kasproAvailable && !kasproNotRegistered
            val params = mapOf(
                "isKasproAvailable" to (if (kasproAvailable) "1" else "0"),
                "allowSbpBinding" to (if (sbpAllowed) "1" else "0"),
                "allowCardsBinding" to (if (cardsAllowed) "1" else "0"),
                "hasCard" to (if (!hasNoCards) "1" else "0"),
                "hasSbp" to (if (!hasNoSbp) "1" else "0"),
                "hasKasproWallet" to (if (hasKasproWallet) "1" else "0")
            )
            // The event carries six "1"/"0" flags mirroring the booleans used for the banner
            // choice.
            analyticsTracker.analytics.track(AnalyticsEvent(4, "wPaymentsMethodBanner", params))
        }
        resetLoadingState()
    }

    /**
     * Clears both loaders. Every non-empty path of updatePaymentMethods ends here.
     */
    fun resetLoadingState() {
        val isMain = Looper.getMainLooper().isCurrentThread
        if (isMain) loadingLiveData.setValue(false) else loadingLiveData.postValue(false)
        if (isMain) bindingLiveData.setValue(false) else bindingLiveData.postValue(false)
    }

    /**
     * Items that need confirmation and are not yet confirmed show the small loader and start a
     * confirmation block. Confirmed items go straight to methodSelectedEvent.
     */
    fun onMethodClicked(item: PaymentMethodDto, isConfirmed: Boolean) {
        if (!isConfirmed && item.needsConfirmation) {
            messageLiveData.setValue(Pair(item.code, false))
            bindingLiveData.setValue(true)
            launch(block = SuspendBlockGroup(this, item, null, 28))
            return
        }
        methodSelectedEvent.setValue(item)
    }

    /**
     * Checks run in a fixed order: a binding offer first (only when isEnabledFlow is false), then
     * the reset shortcut, then the profile's confirmation setting.
     */
    suspend fun handlePaymentSelection(
        isEnabledFlow: Boolean,
        resetClicked: Boolean,
        paymentType: PaymentMethodType
    ) {
        val offers = paymentMethodsUseCase.observeOffers().firstOrNull()
        val offer = offers?.find { it.type == PromoType.BINDING && it.isActive }
        // The tag equals the code of the matching "Local…" list entry, so the UI can find the row
        // to mark.
        val errorMsgTag = when (paymentType) {
            PaymentMethodType.DEFAULT -> "LocalAddCard"
            PaymentMethodType.SBP -> "LocalAddSbp"
            PaymentMethodType.PIX -> "LocalAddPix"
        }
        pendingPaymentType = paymentType
        // Returns with pendingPaymentType still set, so the type survives while the offer is
        // shown.
        if (!isEnabledFlow && offer != null) {
            if (Looper.getMainLooper().isCurrentThread) {
                bindingOfferEvent.setValue(offer)
            } else {
                bindingOfferEvent.postValue(offer)
            }
            return
        }
        if (resetClicked) {
            // Always uses postValue here, so delivery is deferred even on the main thread.
            messageLiveData.postValue(Pair(errorMsgTag, true))
            bindingLiveData.postValue(false)
            pendingPaymentType = null
            launch(block = PaymentTypeBlockGroup(this, paymentType, null, 25))
            return
        }
        val profile = sbpInteractor.observeProfile().firstOrNull()
        val details = profile?.toProfileDetails()
        // A missing profile, details or settings counts as no confirmation required.
        if (details?.settings?.confirmationRequired ?: false) {
            messageLiveData.postValue(Pair(errorMsgTag, false))
            bindingLiveData.postValue(true)
            launch(block = SuspendBlockGroup(this, paymentType, null, 29))
                .invokeOnCompletion(CompletionHandlerGroup(9, this, errorMsgTag))
        } else {
            pendingPaymentType = null
            launch(block = PaymentTypeBlockGroup(this, paymentType, null, 25))
        }
    }

    /**
     * Shows the small loader when a list is already displayed and the full loader otherwise, then
     * launches the reload with the given context.
     */
    fun refreshState(context: Context) {
        val currentItems = stateLiveData.value?.first
        if (!currentItems.isNullOrEmpty()) {
            val isMain = Looper.getMainLooper().isCurrentThread
            if (isMain) bindingLiveData.setValue(true) else bindingLiveData.postValue(true)
        } else {
            val isMain = Looper.getMainLooper().isCurrentThread
            if (isMain) loadingLiveData.setValue(true) else loadingLiveData.postValue(true)
        }
        launch(block = ContextBlock(this, context, null))
    }

    /**
     * The list's state as one flow (PaymentMethodsPanelCoroutine's collector): loading while the full
     * loading state is on, the list once one is set, failed on the empty-state event.
     */
    sealed class State {
        object Loading : State()
        /**
         * Carries only the list; the selected entry from stateLiveData's pair is dropped.
         */
        data class Content(val paymentMethods: List<PaymentMethodDto>) : State()
        object LoadingFailed : State()
    }

    /**
     * False loading values are filtered out, so turning loaders off leaves the last Content or
     * LoadingFailed in place. Each source emits its current value, if any, when collection starts.
     */
    val stateFlow: Flow<State> = merge(
        loadingLiveData.asFlow().filter { it }.map { State.Loading },
        stateLiveData.asFlow().map { State.Content(it.first) },
        emptyStateEvent.asFlow().map { State.LoadingFailed },
    )

    companion object {
        // Returns the items of the first model whose items are non-empty. A null list or no such
        // model gives an empty list.
        fun List<PaymentMethodModel>?.firstNonEmptyItems(): List<SbpBinding> {
            return this?.find { it.items.isNotEmpty() }?.items ?: emptyList()
        }
    }
}

/** The order draft's changes, as the payment methods panel follows them (HomeLoadCoroutine kind 1). */
fun OrderFlowViewModel.updates() = draftState()
