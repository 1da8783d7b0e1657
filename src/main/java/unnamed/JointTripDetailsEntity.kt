/*
 * Joint trip details keyed by id, with the details kept as optional raw JSON text.
 */
package unnamed

data class JointTripDetailsEntity(
    val id: String = "",
    val tripDetailsJson: String? = null
)
