package unnamed

/**
 * The listener SpecifyFavoriteAddressPositionPanel (kind 10) hands its RoutePointsAdapter. A row
 * click goes through the adapter's own click handler (DispatchingFunction 17), which reads the
 * panel from here, closes it and reports the picked position; the sheet shows no removable chips,
 * so the chip callbacks have nothing to do.
 */
class PointPickedHandler(@JvmField val panel: Any, @JvmField val kind: Int) : RoutePointListener {
    override fun onRowSelected(position: Int, hint: String) {}
    override fun onRemoveButtonClicked(holder: RoutePointChipHolder, hint: String) {}
    override fun onDeletePoint(holder: RoutePointChipHolder) {}
}
