/*
 * Both helpers bring a CompanyOrdersViewModel in line with stored state by setting its observable
 * loading, pendingCompany and closeEvent values. syncState always ends with progress.finish, while
 * loadCurrentOrder either shows an ActiveOrder or closes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Switches to the selected company when it differs from the current one, otherwise reloads the orders.
suspend fun CompanyOrdersViewModel.syncState(
    scope: CoroutineScope,
    createNewOrder: Boolean
) {
    val currentCompany = repository.state().company
    val selectedCompanyId = selectedCompany?.id
    // Example: with current company 3 and selected company 5, and no new order being created, it
    // switches. With no selection, or equal ids, it reloads instead.
    if (!createNewOrder && currentCompany?.id != selectedCompanyId && selectedCompanyId != null) {
        loading.setValue(true)
        val result = companySwitcher.switchCompany(selectedCompanyId)
        // Any result that is not a Success leaves switchResult null, which leads to the close
        // branch.
        val switchResult = (result as? Success)?.data as CompanySwitchResult?
        loading.setValue(false)
        if (switchResult != null && switchResult.confirmed) {
            // The call is launched rather than awaited, so progress.finish runs without waiting
            // for it.
            scope.launch { onCompanySwitched() }
        } else {
            pendingCompany.setValue(null)
            closeEvent.setValue(Unit)
        }
        progress.finish()
        return
    }
    reloadOrders(true)
    progress.finish()
}

// Looks up the current order; when creating a new order and none is found, loads it instead.
suspend fun CompanyOrdersViewModel.loadCurrentOrder(
    createNewOrder: Boolean
) {
    val found = orderRepository.findOrder(session.currentOrderId(), createNewOrder)
        ?.let { runCatching { it as? ActiveOrder }.getOrNull() }
    // Without createNewOrder, a missing order is not retried. loadOrder runs only for a new order
    // that findOrder did not find.
    val order = if (!createNewOrder || found != null) {
        found
    } else {
        orderRepository.loadOrder(session.currentOrderId())
            ?.let { runCatching { it as? ActiveOrder }.getOrNull() }
    }
    if (order != null) {
        showOrder(order)
    } else {
        closeEvent.setValue(Unit)
    }
}
