/*
 * Pairs a promo-code activation flag with an untyped list of items.
 */
package unnamed

data class PromoList(
    val promoCodeActivationEnabled: Boolean,
    val promoItems: List<Any?>,
)
