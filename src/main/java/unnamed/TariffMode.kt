package unnamed

/** How TariffAdapter draws its tariff rows: ExpandedMode with 36 dp icons, CompactMode with 30 dp. */
sealed class TariffMode

object ExpandedMode : TariffMode()

object CompactMode : TariffMode()
