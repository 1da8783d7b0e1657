package unnamed

/**
 * Chat and call flags are nullable, so null is distinct from false.
 */
data class BoundTripInfo(
    val id: Long,
    val status: CharSequence?,
    val route: String,
    val date: CharSequence?,
    val allowChatToDriver: Boolean?,
    val allowCallToDriver: Boolean?
) {
    // The names TicketActivityHandler 6 fills the bound trip's rows by (inferred mapping).
    val title: String get() = route
    val subtitle: CharSequence? get() = status
    val details: CharSequence? get() = date
}
