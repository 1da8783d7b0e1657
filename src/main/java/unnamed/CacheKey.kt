/*
 * Cache key for tariff lookups: two keys with equal source, region and type are equal and hash
 * alike.
 */
package unnamed

class CacheKey(
    val tariffSource: TariffSource,
    val region: String?,
    val tariffType: TariffType,
) : BaseKey() {

    override fun equals(other: Any?): Boolean = (this === other) || (
            other is CacheKey
                    && tariffSource == other.tariffSource
                    && region == other.region
                    && tariffType == other.tariffType
            )

    /**
     * A null region adds 0. Each field is folded in with the usual multiply-by-31 step.
     */
    override fun hashCode(): Int =
        (tariffSource.hashCode() * 31 + (region?.hashCode() ?: 0)) * 31 + tariffType.hashCode()
}
