/*
 * Gson maps the JSON keys id and label here; either may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LivechatActionDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("label") val label: String? = null
)
