package unnamed

import android.content.Context
import com.pyaterochka.client.R
import kotlinx.coroutines.CoroutineScope

/*
 * PaymentMethodsViewModel's launched blocks and the members its sources are read through, written from
 * the view model's uses and what the panel does with each event (PaymentMethodsPanelCallback).
 */

/** A list row for the method. */
fun PaymentMethod.toPaymentDetail(): PaymentMethodDto = PaymentMethodMapper.toDto(this)

/** The method's SBP bindings (the list offers "LocalAddSbp" while the first non-empty one has fewer than 5). */
val PaymentMethod.items: List<SbpBinding> get() = sbpBindings.filterIsInstance<SbpBinding>()

/*
 * The binding switches are the server's system parameters (DependencyFactory builds DelegateHolder 21 over
 * the system parameter repository): ScreenViewModelFactory 40 builds the three holders over FeatureToggles.
 */

/** DelegateHolder 21's ALLOW_SBP_BINDING: SBP binding allowed. */
internal fun DelegateHolder.isSbpEnabled(): Boolean = (target as GetBooleanSystemParameterUseCase).getBoolean("ALLOW_SBP_BINDING", false)

/** Card binding allowed. */
internal fun ActionHandler2.isCardBindingAllowed(): Boolean = (target as GetBooleanSystemParameterUseCase).getBoolean("ALLOW_CARDS_BINDING", false)

/** PIX binding allowed. */
internal fun CallbackHub.isPixAllowed(): Boolean = (target as GetBooleanSystemParameterUseCase).getBoolean("ALLOW_PIX_BINDING", false)

/** Each list the payment methods source emits (HomeLoadCoroutine 0) goes to updatePaymentMethods. */
class CardsUpdateAction(
    private val owner: PaymentMethodsViewModel,
    completion: Any?,
    kind: Int,
) : suspend (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?): Any? {
        owner.updatePaymentMethods(value as List<PaymentMethodModel>?)
        return Unit
    }
}

/** refreshState's block: loads the list again; a failed load shows the error or the empty state. */
class ContextBlock(
    private val owner: PaymentMethodsViewModel,
    private val context: Context,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!owner.cardsUseCase.refresh()) owner.updatePaymentMethods(null)
    }
}

/**
 * 25: requests the page that adds a [PaymentMethodType] method; the panel opens it (dialogEvent, a
 * WebViewRequest), a failed request shows ProgramErrorMsg.
 */
class PaymentTypeBlockGroup(
    private val owner: PaymentMethodsViewModel,
    private val type: PaymentMethodType,
    completion: Any?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val page = (owner.cardsUseCase.requestBinding(type) as? Success)?.value as? WebViewRequest
        if (page != null) owner.dialogEvent.postValue(page) else owner.errorMessageEvent.postValue(R.string.ProgramErrorMsg)
        owner.resetLoadingState()
    }
}

/**
 * 28: a method that needs the CPF checked opens the CPF screen with it (navigationEvent), its row enabled
 * again. 29: before binding a [PaymentMethodType] method, the profile fields binding needs: missing ones
 * open the required-profile screen (infoEvent), else binding goes on (PaymentTypeBlockGroup 25).
 */
class SuspendBlockGroup(
    private val owner: PaymentMethodsViewModel,
    private val value: Any?,
    completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            28 -> {
                val item = value as PaymentMethodDto
                owner.navigationEvent.postValue(PaymentMethodsPanelResult(IdentityCheck(false, IdentityRequirementsParcel(false, true, false, false)), item))
                owner.messageLiveData.postValue(Pair(item.code, true))
                owner.bindingLiveData.postValue(false)
            }
            else -> {
                val type = value as PaymentMethodType
                val state = owner.sbpInteractor.checkRequiredProfile(type.name)
                if (state != null) owner.infoEvent.postValue(state)
                else PaymentTypeBlockGroup(owner, type, null, 25).invoke(scope)
            }
        }
    }
}

/** 9: when the binding check ends, the row of [tag] is enabled again and the small loader hidden. */
class CompletionHandlerGroup(
    private val kind: Int,
    private val owner: PaymentMethodsViewModel,
    private val tag: String,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        owner.messageLiveData.postValue(Pair(tag, true))
        owner.bindingLiveData.postValue(false)
    }
}
