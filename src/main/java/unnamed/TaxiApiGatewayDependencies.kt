package unnamed

/** TaxiApiGateway's three lazy values: index i is its i-th source's dependency (0 geo, 1 auth, else config), built on first read. */
class TaxiApiGatewayDependencies(private val owner: TaxiApiGateway, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> owner.geoService.get()
        1 -> owner.authService.get()
        else -> owner.configService.get()
    }
}
