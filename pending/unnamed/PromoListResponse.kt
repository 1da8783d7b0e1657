package unnamed

/**
 * Both fields default to null when their keys are absent from the payload.
 */
data class PromoListResponse(
    @i57("promocodeActivationEnabled") val promoCodeActivationEnabled: Boolean? = null,
    @i57("promoItems") val promoItems: List<PromoItemDto>? = null
)
