package unnamed

/**
 * A quick-address chip (MultiTypeAdapter 5: OrderPanelFragment's and OrderPreparationFragment's
 * quick addresses): its title and subtitle, the favourite's colour (0 none) and its [place].
 */
class QuickAddress(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val color: Int,
    @JvmField val place: QuickPlace
)

/** A chip's address and its place type (bus_station, airports_station, train_station, other or null), which picks the chip's icon. */
class QuickPlace(@JvmField val type: String?, @JvmField val address: Address)
