/*
 * Builds the multi-tariff suggestion panel for a search in progress, or returns null when the view
 * model says the order is not payable. It takes the group of the order's first tariff and keeps
 * the tariffs coded CAR_ECONOMY, CAR_COMFORT or Urgent. Each kept tariff is marked selected from
 * the user's selection or, when that is empty, from the order's own tariffs. Title, subtitle,
 * button text and enabled state follow from whether the order already covers every kept tariff and
 * whether the selection differs from it.
 */
package unnamed

import com.pyaterochka.client.R

class TariffSearchStateBuilder(
    private val viewModel: OrderViewModel2,
) {

    fun build(
        searchResult: SearchUiState,
        hintsByTariffId: Map<String, String>,
        selectedIds: Set<Int>,
    ): MultiTariffData? {
        val searchingResult = searchResult
        val order = searchingResult.order

        if (!viewModel.isPayable(order)) return null

        val searchingResultTaxiIds = order.getTariffs().orEmpty().toSet()
        // Only the first tariff id picks the group. With no tariffs or no repository the group is
        // null and targetTariffs is empty.
        val group = viewModel.tariffGroups.findGroup(order.getTariffs().orEmpty().firstOrNull())
        val targetTariffs = group?.getTariffs()
            .orEmpty()
            .filter {
                // Codes match ignoring case, and a null code never matches.
                it.getCode()?.equals("CAR_ECONOMY", ignoreCase = true) == true ||
                        it.getCode()?.equals("CAR_COMFORT", ignoreCase = true) == true ||
                        it.getCode()?.equals("Urgent", ignoreCase = true) == true
            }

        val uiTariffs = targetTariffs.map { tariff ->
            Cell2(
                tariff,
                tariff.getName(),
                0,
                hintsByTariffId[tariff.getClassId().toString()].orEmpty(),
                if (selectedIds.isEmpty()) {
                    searchingResultTaxiIds.contains(tariff.getClassId())
                } else {
                    selectedIds.contains(tariff.getClassId())
                },
                false,
                viewModel.systemParameters.getBoolean("ENABLE_TARIFF_SELECTION_HINTS", false),
                viewModel.systemParameters.getBoolean("OVERRIDE_URGENT_TARIFF_DELIVERY_TIME", false)
            )
        }

        // Example: order {1, 2, 3} against target ids {1, 2, 3} gives true, while order {1} gives
        // false. An empty order with no targets also gives true.
        val isMax = searchingResultTaxiIds == targetTariffs.map { it.getClassId() }.toSet()

        val title = if (isMax) {
            R.string.SearchInAllTariffs
        } else {
            R.string.SuggestMultiTariffTitle
        }
        val additional = if (isMax) {
            null
        } else {
            R.string.SuggestMultiTariffSubtitle
        }

        // An empty selection never counts as changed, so the button cannot be enabled until the
        // user picks tariffs that differ from the order.
        val hasChangedSelection = if (selectedIds.isEmpty()) {
            false
        } else {
            searchingResultTaxiIds != selectedIds
        }

        // The first matching case wins. When the order covers all targets, or the selection
        // changed, or the order id is already in orderIds, the button reads Search and is enabled
        // only for a changed selection. Otherwise it shows the suggestion text, disabled.
        val (buttonTitle, enabled) = when {
            selectedIds.isEmpty() && isMax -> R.string.Search to false
            selectedIds.isNotEmpty() && isMax -> R.string.Search to hasChangedSelection
            hasChangedSelection || viewModel.apiClient.serviceLazy.value.orderIds.contains(order.getId())-> R.string.Search to hasChangedSelection
            else -> R.string.SuggestMultiTariffButton to false
        }

        return MultiTariffData(
            title = viewModel.resources.getStringById(title),
            additionalText = additional?.let { viewModel.resources.getStringById(it) }.orEmpty(),
            tariffLabels = uiTariffs,
            buttonText = viewModel.resources.getStringById(buttonTitle),
            isButtonEnabled = enabled
        )
    }
}

// the reads above under the built names (file-private, as LoadHistoryJob's getTariffs).
private fun OrderStatus.getTariffs() = tariffs
private fun TariffCategory.getTariffs() = tariffs
/**
 * A null repository gives a null group, which leaves the tariff list empty.
 */
private fun TariffGroupRepository?.findGroup(classId: Int?) = this?.findGroupByItemId(classId)
private fun TaxiTariff.getCode() = code
private fun TaxiTariff.getName() = name
private fun TaxiTariff.getClassId() = classId
private fun OrderStatus.getId() = orderId
