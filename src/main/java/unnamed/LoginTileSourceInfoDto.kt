/*
 * Gson-mapped day and night map style URLs; either is null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoginTileSourceInfoDto(
    @SerializedName("MapDayStyleUrl")
    val dayStyleUrl: String? = null,
    @SerializedName("MapNightStyleUrl")
    val nightStyleUrl: String? = null,
)
