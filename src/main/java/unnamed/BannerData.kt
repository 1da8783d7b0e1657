package unnamed

import com.google.gson.annotations.SerializedName

/** [DTO] A banner (BannerResponse.Banner) as the active-order banner shows it. */
data class BannerData(
    @SerializedName("Id")
    val id: Long = 0,
    @SerializedName("Type")
    val type: String = "",
    @SerializedName("Title")
    val title: String = "",
    @SerializedName("Subtitle")
    val subtitle: String = "",
    @SerializedName("ShowLabel")
    val showLabel: Boolean = false,
    @SerializedName("ImageUrl")
    val imageUrl: String? = null,
)
