/*
 * Stand-in for the Kaspro wallet's state source (TariffsPanelViewModel reads it to mark wallet-paid
 * tariffs), whose SDK no registry serves. Like KasproFeatureConfigurator it answers as if the wallet
 * were unavailable: its one state is "not connected".
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The wallet's link to the user's account. */
data class WalletState(val connected: Boolean)

class WalletRepository : SbpRepository {
    fun walletState(): Flow<WalletState> = flowOf(WalletState(connected = false))

    // PaymentMethodsViewModel's sbpRepository.
    /** The wallet is not offered (no SDK), so the payment list shows no wallet entry. */
    override fun observeWallet(): Flow<KasproWalletState?> = flowOf(null)

    // TopUpMethodViewModel's wallet service.
    /** The wallet's top-up methods: none, as the wallet is not offered. */
    fun topUpMethods(): Flow<List<TopUpMethod>> = flowOf(emptyList())
}
