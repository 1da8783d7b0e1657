package unnamed

/** Who holds a tariff-options list (OptionsAdapter.owner): a tapped category goes to it (SuspendCaseContinuation 11). */
interface OptionsOwner {
    suspend fun notifyItemChanged(category: TariffCategory?) {}
}

/**
 * The options-list owners are the first commit's MultiTaskHandler: the tariffs panel's (kind 11, the else branch of
 * onTariffChanged) and the order panel's (TariffsFactory(panel, 2), its kind 2; OrderPanelFragment's alias import).
 */
typealias PanelItemActions = MultiTaskHandler

/** OptionsAdapter's showCurrency as the tariffs panel reads it: the order panel's compact-design flag (DesignFeatures). */
object ConfigurationFlags {
    @JvmStatic
    fun isEnabled(config: Any?): Boolean =
        (config as? GetBooleanSystemParameterUseCase)?.let { DesignFeatures.isCompactMode(it) } ?: false
}
