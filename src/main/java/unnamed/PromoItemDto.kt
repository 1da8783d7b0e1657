/*
 * Gson-parsed promo entry; each field is nullable, so a missing JSON key leaves null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PromoItemDto(
    @SerializedName("promoId")
    val promoId: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("previewImageUrl")
    val previewImageUrl: String? = null
)
