package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment

/** Who holds a tariff-options list (OptionsAdapter.owner). */
interface OptionsOwner

/** The order panel as the owner of its tariff-options list (kind 2). */
class TariffsFactory(val fragment: OrderPanelFragment, val kind: Int) : OptionsOwner
