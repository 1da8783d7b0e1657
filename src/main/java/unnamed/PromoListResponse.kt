/*
 * Gson response for the promo list: an activation flag and items, both null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PromoListResponse(
    @SerializedName("promocodeActivationEnabled") val promoCodeActivationEnabled: Boolean? = null,
    @SerializedName("promoItems") val promoItems: List<PromoItemDto>? = null
)
