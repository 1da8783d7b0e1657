/*
 * Publishes a load state built from the owner's pending state and its current availability flags.
 * It then applies the pending state's cards and bonus descriptions to the owner.
 */
package unnamed

import kotlinx.coroutines.flow.first

class StateSyncJob(
    private val owner: ScopeHolder,
    private val refreshRequested: Boolean
) {
    suspend fun run() {
        owner.cardsLiveData.set(
            LoadState(
                originalState = owner.pendingState,
                refreshRequested = refreshRequested,
                defaultAuthReady = owner.bindingsSource.isAvailable(),
                creditsAvailable = owner.settings.hasFeature(),
                walletReady = owner.walletSource.isReady()
            )
        )
        
        // The pending state is read again after publishing, and if it is null, empty lists are
        // applied.
        val currentState = owner.pendingState
        val cards = currentState?.cards ?: emptyList()
        val descriptions = currentState?.bonusDescription ?: emptyList()
        
        owner.applyChanges(cards, descriptions)
    }
}

/** The account's rows waiting to be applied (the method's cards, the SBP bindings), as ScopeHolder.loadPaymentMethods sets them. */
class PaymentRows(val cards: List<BankCardItem>, val bonusDescription: List<SbpItem>)

/** What the job publishes: the rows and the switches they were applied under. */
data class LoadState(
    val originalState: PaymentRows?,
    val refreshRequested: Boolean,
    val defaultAuthReady: Boolean,
    val creditsAvailable: Boolean,
    val walletReady: Boolean
)

// The switches under the names the job uses: card binding and Pix allowed (ScopeHolder's own checks), the wallet connected.
private fun ActionHandler2.isAvailable(): Boolean = isCardBindingAllowed()
private fun CallbackHub.hasFeature(): Boolean = isPixAllowed()
private suspend fun WalletRepository.isReady(): Boolean = walletState().first().connected
