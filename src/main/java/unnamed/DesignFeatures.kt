package unnamed

/**
 * The order panel's design switches (OrderPanelFragment: categories or tariff options, compact
 * options), read from the system parameters the screen config holds (inferred: the keys the other
 * readers of these modes use).
 */
object DesignFeatures {
    // TariffsViewModel shows tariff categories only under this flag.
    @JvmStatic
    fun isCategoryMode(config: GetBooleanSystemParameterUseCase): Boolean = config.getBoolean("SHOW_NEW_TARIFF_CATEGORIES", false)

    @JvmStatic
    fun isCompactMode(config: GetBooleanSystemParameterUseCase): Boolean = config.getBoolean("NEW_DESIGN_ORDER_SCREEN", false)
}
