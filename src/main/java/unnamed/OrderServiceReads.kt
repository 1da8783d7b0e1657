package unnamed

import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment

/**
 * Makes the tariffs panel of a category (OrderServiceFragment.showTariffsPanel, through its tariffs view
 * model) by the first commit's AppUiUtils.createTariffsPanel: the draft's order id and tariffs, and
 * tariffInfoEnabled as the first commit's callers read it (TariffGroupRepository.checkTariff). The listener
 * is the panel's state holder (its chosen tariffs); the last flag is the wallet's (inferred).
 */
class TariffsPanelFactory(private val model: TariffsViewModel) {
    suspend fun create(group: TariffCategory, showCategories: Boolean, listener: TariffsPanelListener, flag: Boolean): BaseBottomSheetDialogFragment? {
        val draft = (model.orderStateStore as OrderStateStoreImpl).orderState.value
        return AppUiUtils.createTariffsPanel(listener, draft.orderId ?: 0L, group.code, draft.getTariffIds(), model.repository.checkTariff(), showCategories, flag)
    }
}

val TariffsViewModel.tariffsPanelFactory: TariffsPanelFactory
    get() = TariffsPanelFactory(this)

/**
 * The service screen's side of its tariffs panel (kind 18): the screen and the category it was opened for; as the
 * panel's state holder it takes the tariffs chosen there (TariffsPanelActions 4) onto the screen's order draft.
 */
class TariffsPanelListener(val fragment: OrderServiceFragment, val host: Any, val group: TariffCategory, val kind: Int) : TariffResultStates() {
    override fun update(items: List<DetailsItem>) {
        super.update(items)
        @Suppress("UNCHECKED_CAST")
        (fragment.viewModel.orderFormInteractor as OrderFlowViewModel).applyTariffs(items as List<TaxiTariff>, null, false, false)
    }
}

/** A link that fails to open on the service screen (OrderServiceActionHandler 17) shows as its error snackbar. */
fun AndroidUtils.Companion.showError(fragment: BaseFragment, error: Throwable) = ErrorHandling.showError(fragment, error)
