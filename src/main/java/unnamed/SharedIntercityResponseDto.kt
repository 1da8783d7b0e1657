/*
 * Maps the IsEnabled, UseRequest and Count JSON fields; any field that is absent stays null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

public data class SharedIntercityResponseDto(
    @field:SerializedName("IsEnabled") val isEnabled: Int? = null,
    @field:SerializedName("UseRequest") val useRequest: Int? = null,
    @field:SerializedName("Count") val count: Int? = null
)
