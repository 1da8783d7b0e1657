/*
 * An enum with one urgency value, tagged with the JSON name SROCHNOST.
 */
package unnamed

enum class OrderUrgency {
    @JsonName("SROCHNOST")
    SROCHNOST,
}
