/*
 * Groups the cancel categories, a title and buttons for trip cancellation.
 */
package unnamed

data class TripCancelReasons(
    val cancelCategories: List<CancelCategory>,
    val title: String,
    val buttons: List<CancelButton>
)
