package unnamed

/**
 * time is mutable and defaults to 0 when the key is absent.
 */
data class TariffCategoryDeliveryTimeResponse (
    @JsonName("time")
    var time: Int = 0
)
