package unnamed

class ResultMapper(private val deps: DependencyHolder) {

    suspend fun mapPrice(): PriceResult {
        // The user's currency fills the path template; both endpoints are formatted with this same
        // single argument.
        val args = arrayOf((deps.settings.value as UserSettings).currency)

        val api = deps.api.value
        val endpoint = deps.endpoint.value

        val path = String.format(DebtOrdersEndpoint.DEBT_ORDERS_PATH, *args)
        val resolved = (endpoint as UrlResolver).resolve(path)
        val map = DebtOrdersEndpoint.params
        val request = Request2(HttpMethod.GET, resolved, null, null, null, map, 28)

        val response = api.execute(request, 0)
        return parsePrice(response)
    }

    suspend fun mapDebt(): DebtResult {
        val args = arrayOf((deps.settings.value as UserSettings).currency)

        val api = deps.api.value
        val endpoint = deps.endpoint.value

        val path = String.format(CancelActionsEndpoint.PATH, *args)
        val resolved = (endpoint as UrlResolver).resolve(path)
        val map = CancelActionsEndpoint.params
        val request = Request2(HttpMethod.GET, resolved, null, null, null, map, 28)

        val response = api.execute(request, 0)
        return parseDebt(response)
    }

    /**
     * A null or unreadable body, a parse error, or success not being true all yield
     * PriceResult(0). Parse errors are logged; failures reading the body are not.
     */
    private fun parsePrice(response: HttpResponse): PriceResult {
        val result = runCatching {
            val body = response.body
            val parsed = runCatching { JsonProvider.mapper.fromJson(body, PriceResultType().type) }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull() as PriceResult?
        if (result?.success == true) {
            return result
        }
        return PriceResult(0)
    }

    /**
     * Same fallback rules as parsePrice, with DebtResult(0) as the default.
     */
    private fun parseDebt(response: HttpResponse): DebtResult {
        val result = runCatching {
            val body = response.body
            val parsed = runCatching { JsonProvider.mapper.fromJson(body, DebtResultType().type) }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull() as DebtResult?
        if (result?.success == true) {
            return result
        }
        return DebtResult(0)
    }
}
