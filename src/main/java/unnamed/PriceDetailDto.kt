package unnamed

import com.google.gson.annotations.SerializedName

/** One line of a calculated price's breakdown. */
data class PriceDetailDto(
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Value")
    val value: String? = null,
    @SerializedName("Details")
    val details: String? = null
)
