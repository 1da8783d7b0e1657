/*
 * Parameters for one request. equals compares store and pricing by identity and the other three by
 * equals, and hashCode keeps equal objects equal.
 */
package unnamed

data class RequestParams(
    val region: RegionInfo?,
    val session: SessionInfo?,
    val store: StoreType?,
    val channel: ChannelInfo?,
    val pricing: PricingMode?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RequestParams) {
            return false
        }
        return region == other.region && session == other.session && store === other.store && channel == other.channel && pricing === other.pricing
    }

    // 28629151 == 31^5, 887503681 == 31^6
    override fun hashCode(): Int {
        var result = (region?.hashCode() ?: 0) * 31
        result = (result + (session?.hashCode() ?: 0)) * 31
        // These powers weight store and channel by extra factors; Int overflow just wraps. With
        // every field null the hash is 0.
        result = (result + (store?.hashCode() ?: 0)) * 28629151
        result = (result + (channel?.hashCode() ?: 0)) * 887503681
        return (result + (pricing?.hashCode() ?: 0)) * 31
    }
}
