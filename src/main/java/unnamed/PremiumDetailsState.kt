/*
 * Immutable premium details snapshot: a loading flag plus an optional promo.
 */
package unnamed

public data class PremiumDetailsState(val isLoading: Boolean, val promo: PremiumPromo?)
