/*
 * Maps the IsEnabled, UseRequest and Count JSON fields; any field that is absent stays null.
 */
package unnamed

public data class SharedIntercityResponseDto(
    @field:JsonField("IsEnabled") val isEnabled: Int? = null,
    @field:JsonField("UseRequest") val useRequest: Int? = null,
    @field:JsonField("Count") val count: Int? = null
)
