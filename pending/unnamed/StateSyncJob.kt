/*
 * Publishes a load state built from the owner's pending state and its current availability flags.
 * It then applies the pending state's cards and bonus descriptions to the owner.
 */
package unnamed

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
