package unnamed

/** TaxiApiGateway's three lazy values: index i is its i-th source's dependency (0 geo, 1 auth, else config), built on first read. */
class TaxiApiGatewayDependencies(private val owner: TaxiApiGateway, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> owner.geoService.get()
        1 -> owner.authService.get()
        else -> owner.configService.get()
    }
}

/**
 * The text search's three lazy values (TaxiApiGateway kind 1, searchPlaces): index 0 is the search
 * client (its second source), 1 the order draft's session (its first), else the settings.
 */
class AddressSearchDependencies(private val owner: TaxiApiGateway, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> owner.authService.get()
        1 -> owner.geoService.get()
        else -> owner.configService.get()
    }
}
