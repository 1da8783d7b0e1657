package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow

/*
 * BackgroundWorkCoroutine kind 3 (s28/inf4, issue 35): the payment methods list of another version (the built
 * PaymentViewModel is the order service screen's, PaymentMethodsViewModel another first-commit version of the list),
 * imported there as PaymentViewModel; each source in its plainest form (nothing builds kind 3).
 */
interface PaymentMethodsListModel {
    val directMethodsUpdate: Any?
    val loadedMethods: Any?
    val pinRepository: SavedCardsSource
    val pinRepository3Ds: CardBindingCheck
    val kasproRepository: WalletAccountSource
    val checkState: PixCheck
    val featureToggleProvider: SbpToggle
    val googlePayChecker: ReadyToPayCheck
    val stateMutableData: MutableLiveData<Pair<List<PaymentMethodDto>, PaymentMethodDto?>>
    val maybeValidData: MutableLiveData<Boolean>
    val backingObservers: MutableLiveData<Boolean>
    val paymentInteractor: PaymentMethodsUpdater

    companion object {
        /** The payment systems to display: each one once (INFERRED). */
        fun allDisplay(systems: List<Any?>): List<Any?> = systems.filterNotNull().distinct()
    }
}
fun interface SavedCardsSource {
    suspend fun setResolver(): CalculationResult
}
fun interface CardBindingCheck {
    fun isCardAvailable(): Boolean
}
fun interface WalletAccountSource {
    fun accountFlow(): Flow<WalletAccount>
}
fun interface WalletAccount {
    fun status(): KasproWalletStatus
}
fun interface PixCheck {
    fun isPixAvailable(): Boolean
}
fun interface SbpToggle {
    fun isSbpEnabled(): Boolean
}
fun interface ReadyToPayCheck {
    suspend fun isReadyToPay(context: Context): Boolean
}
fun interface PaymentMethodsUpdater {
    suspend fun updatePaymentMethods(directMethods: Any?, loadedMethods: Any?, walletMethods: List<String>?)
}
/** A saved card as the cards' answer gives it (INFERRED: its id, type and name). */
data class PaymentCardDto(val id: Int?, val type: String, val name: String = "")
