package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment

/** Who holds a tariff-options list (OptionsAdapter.owner): a tapped category goes to it (SuspendCaseContinuation 11). */
interface OptionsOwner {
    suspend fun notifyItemChanged(category: TariffCategory?) {}
}

/**
 * The order panel as the owner of its tariff-options list (kind 2): a tapped category goes through the panel's group
 * step, first-commit OrderPanelSuspendLambda (its case 0; s17/order-a, inferred from its types: the panel, a group).
 */
class TariffsFactory(val fragment: OrderPanelFragment, val kind: Int) : OptionsOwner {
    override suspend fun notifyItemChanged(category: TariffCategory?) {
        if (category != null) kotlinx.coroutines.coroutineScope { OrderPanelSuspendLambda(fragment, category, 0).invoke(this) }
    }
}

/** The tariffs panel's options-list owner (kind 11) is the first commit's MultiTaskHandler: its else branch of onTariffChanged. */
typealias PanelItemActions = MultiTaskHandler

/** OptionsAdapter's showCurrency as the tariffs panel reads it: the order panel's compact-design flag (DesignFeatures). */
object ConfigurationFlags {
    @JvmStatic
    fun isEnabled(config: Any?): Boolean =
        (config as? GetBooleanSystemParameterUseCase)?.let { DesignFeatures.isCompactMode(it) } ?: false
}
