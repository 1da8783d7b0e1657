package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A promo programme's details (PremiumDetailsState.promo, the premium details screen): its id and
 * title as the programme list names them, its text and the link the screen shares (inferred).
 */
data class PremiumPromo(
    @SerializedName("promoId") val promoId: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("shareUrl") val shareUrl: String? = null,
)
