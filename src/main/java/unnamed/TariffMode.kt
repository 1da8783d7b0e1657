package unnamed

/**
 * How TariffAdapter draws its tariff rows: ExpandedMode with 36 dp icons (the tariffs panel's full
 * list, which constructs it), CompactMode with 30 dp (the order panel's row).
 */
sealed class TariffMode

class ExpandedMode : TariffMode()

object CompactMode : TariffMode()
