/*
 * TariffsViewModel's methods that no file calls (grep across src+pending, leftout and
 * DependencyFactory excluded) and whose reads exist nowhere in the tree (SharedHelper.submit,
 * VisibilityQuery.isCourier, PriravikCarriersPanel.showDetails, OrderData.snapshot,
 * Analytics.currentState, CategoryVisibilityRule): DECISION 2 applied to uncalled methods (lead,
 * session 7). Moved here verbatim; left out of the build (the README lists it).
 */
package unnamed

class TariffsViewModelLeftOut {
    suspend fun prepareAndLoad(
        context: Context,
        tariffs: List<TaxiTariff>?,
        carrier: Carrier?
    ) {
        // A null tariff list is submitted as an empty list, and a copy is passed rather than the
        // caller's list.
        carrierStore.submit((tariffs ?: emptyList()).toList(), carrier)
        loadTariffs(context)
    }

    suspend fun showTariffDetails(
        tariff: TaxiTariff?,
        onShow: (TaxiTariff) -> Unit
    ): Any? {
        // A null tariff returns before anything is tracked.
        if (tariff == null) return null

        // Works on a clone so tracking and the courier check see one fixed draft.
        val orderDraft = (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value.clone()
        orderSource.track(orderDraft, "ORDER_OBJECT")

        val isMyTaxi = checker.isCourier(orderDraft)

        val tariffStatus = repository.checkTariff()
        return PriravikCarriersPanel.showDetails(tariff, isMyTaxi, tariffStatus, onShow) { }
    }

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
