package unnamed

/**
 * The tariff is stored as raw JSON text and may be null.
 */
data class TariffRoomEntity(
    val code: String,
    val tariffJson: String?,
)
