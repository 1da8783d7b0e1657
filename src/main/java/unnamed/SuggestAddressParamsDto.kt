/*
 * Gson model for address-suggestion settings: a permissible radius plus time and distance windows,
 * each nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SuggestAddressParamsDto(
        @SerializedName("PermissibleRadius") val permissibleRadius: Int? = null,
        @SerializedName("TimeWindow")val timeWindow: Int? = null,
        @SerializedName("DistanceWindow")val distanceWindow: Int? = null
)
