/*
 * TariffsViewModel's method refreshTariffs (prepareAndLoad and showTariffDetails are back in TariffsViewModel, s16/order-a), which no file calls (grep across src+pending, leftout and
 * DependencyFactory excluded) and whose reads exist nowhere in the tree (SharedHelper.submit,
 * VisibilityQuery.isCourier, PriravikCarriersPanel.showDetails, OrderData.snapshot,
 * Analytics.currentState, CategoryVisibilityRule): DECISION 2 applied to uncalled methods (lead,
 * session 7). Moved here verbatim; left out of the build (the README lists it).
 */
package unnamed

class TariffsViewModelLeftOut {
    suspend fun refreshTariffs(context: Context, orderDraft: OrderData) {
        val previousData = orderDraft.snapshot(context).data ?: emptyMap<Any?, Any?>()
        // If the order data changed since the last refresh, the pending build is cancelled before
        // the repository is queried.
        if (previousData.hashCode() != lastHash.get()) {
            refreshJob?.cancel(null)
        }

        val repositoryData = repository.loadTariffs()
        val selectedIds = orderDraft.selectedTariffIds()
        val tariffGroup = repository.findGroup(orderDraft.tariffs?.firstOrNull()?.id())

        if (!featureFlags.getBoolean("SHOW_NEW_TARIFF_CATEGORIES", false) ||
            tariffGroup == null ||
            tariffGroup.showCategories() != true ||
            !visibilityRule.isVisible(orderDraft)
        ) {
            // This early return leaves lastHash and lastCarrierId unchanged.
            tariffsState.post(null)
            return
        }

        val orderData = orderDraft.snapshot(context).data ?: emptyMap<Any?, Any?>()
        val preferredId = analytics.currentState().region?.id ?: 0
        val newHash = orderData.hashCode()
        // Both getAndSet calls store the new values even when no rebuild follows.
        val isDuplicateHash = lastHash.getAndSet(newHash) == newHash
        val isFirstLaunch = lastCarrierId.get() == 0
        val isDuplicateCarrier = lastCarrierId.getAndSet(preferredId) == preferredId

        // Reload only when the order or the region actually changed
        if (!isDuplicateHash || !isDuplicateCarrier && !isFirstLaunch) {
            refreshJob?.cancel(null)
            refreshJob = viewModelScope.launch {
                tariffsState.post(buildTariffItems(repositoryData, selectedIds, tariffGroup))
            }
        }

        // If no model has been set yet, this waits 500 ms before posting the final model.
        if (tariffsState.value == null) {
            delay(500.milliseconds)
        }

        tariffsState.post(buildTariffItems(repositoryData, selectedIds, tariffGroup))
    }
}
