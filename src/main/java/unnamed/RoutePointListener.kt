package unnamed

/** What RoutePointAdapter2 reports from a point row: a pick, the chip's clear icon and the delete button. */
interface RoutePointListener {
    fun onRowSelected(position: Int, hint: String)
    fun onRemoveButtonClicked(holder: RoutePointChipHolder, hint: String)
    fun onDeletePoint(holder: RoutePointChipHolder)
}
