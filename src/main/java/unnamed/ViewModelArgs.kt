package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * The order panel's tariff pickers, by [kind]: 5 the new categories list (ViewTypeAdapter's
 * TariffCategoryListener), 8 a tariff row tapped in TariffAdapter. Either way the tariff becomes the
 * draft's (bottomSheetViewModel.selectTariff; inferred from the callers' roles).
 */
class ViewModelArgs(private val fragment: OrderPanelFragment, private val kind: Int) : TariffCategoryListener, Function1<Any?, Unit> {

    override fun onTariffSelected(tariff: TaxiTariff) {
        fragment.bottomSheetViewModel.selectTariff(tariff)
    }

    override fun invoke(tariff: Any?) {
        if (tariff is TaxiTariff) onTariffSelected(tariff)
    }
}
