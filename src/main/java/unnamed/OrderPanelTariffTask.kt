package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * What MultiTaskHandler kind 2 launches on the order panel when a tariff is picked: kind 1 makes it
 * the draft's tariff (bottomSheetViewModel.selectTariff); a tapped category of the options list goes through the
 * panel's group step, first-commit OrderPanelSuspendLambda (its case 0); a null tariff changes nothing (inferred).
 */
class OrderPanelTariffTask(
    private val fragment: OrderPanelFragment,
    private val tariff: Any?, // a TaxiTariff (kind 1) or OrderPanelSuspendLambda's TariffCategory (kind 8)
    private val completion: Any?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (kind == 1 && tariff is TaxiTariff) fragment.bottomSheetViewModel.selectTariff(tariff)
        @Suppress("UNCHECKED_CAST")
        if (kind == 1 && tariff is TariffCategory) return (OrderPanelSuspendLambda(fragment, tariff, 0) as Function2<Any?, Any?, Any?>).invoke(scope, continuation)
        return Unit
    }
}
