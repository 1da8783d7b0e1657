/*
 * Fetches two server answers with GET requests and maps each to a result object: mapPrice uses the
 * debt orders endpoint and mapDebt the cancel actions endpoint. Both format the endpoint's path
 * with the settings' currency value, resolve it through the host resolver, and send it through the
 * router. The body is parsed with Gson, and a failed parse or a success flag that isn't true
 * yields an empty default object. The dependencies are lazy and read on each call.
 */
package unnamed

import unnamed.CancelReasonsEntity as DebtResultType
import unnamed.DebtDetailsResponseDto as PriceResult
import unnamed.DebtDetailsStateStore as PriceResultType
import unnamed.HostResolver as UrlResolver
import unnamed.NewTripCancelReasonsResponseDto as DebtResult
import unnamed.ResultMapperDependencies as DependencyHolder

class ResultMapper(private val deps: DependencyHolder) {

    /**
     * Only reading and parsing are guarded; failures from resolve or execute propagate to the
     * caller.
     */
    suspend fun mapPrice(): PriceResult {
        // If settings holds any type other than UserSettings, a ClassCastException is thrown.
        val args = arrayOf((deps.settings.value as UserSettings).currency)

        val api = deps.api.value
        val endpoint = deps.endpoint.value

        // The path template takes one argument, so a template ending in "%s" with currency "X"
        // ends in "X".
        val path = String.format(DebtOrdersEndpoint.DEBT_ORDERS_PATH, *args)
        val resolved = (endpoint as UrlResolver).resolve(path)
        val map = DebtOrdersEndpoint.params
        val request = Request2(HttpMethod.GET, resolved, null, null, null, map, 28)

        val response = api.execute(request, 0)
        return parsePrice(response)
    }

    /**
     * Follows the same steps as mapPrice and differs only in the endpoint and the parser.
     */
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

    private fun parsePrice(response: HttpResponse): PriceResult {
        // The outer runCatching also covers reading the body; the inner one logs a parse error
        // before yielding null.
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

// Joins: PriceResult is the debt orders' answer and DebtResult the order's cancel actions (their type
// tokens DebtDetailsStateStore and CancelReasonsEntity); api is the router, endpoint the host resolver.

/** ResultMapper's sources, each taken on first use: the path's format argument (UserSettings), the router, the host resolver. */
class ResultMapperDependencies(val settings: Lazy<Any>, val api: Lazy<NetworkRouter>, val endpoint: Lazy<Any>)

/** The one argument both of ResultMapper's paths are formatted with (the debts' version segment, the order's id). */
class UserSettings(val currency: Any?)

/**
 * The retry count is passed straight to executeWithRetry.
 */
private suspend fun NetworkRouter.execute(request: Request2, retries: Int) = executeWithRetry(request, retries)
private suspend fun UrlResolver.resolve(path: String) = queryHostCandidate(path)
/**
 * Applies the endpoint's path as a Java format string to the arguments.
 */
private fun String.Companion.format(endpoint: ApiEndpoint5, vararg args: Any?) = endpoint.path.format(*args)
private object JsonProvider {
    /**
     * Returns the object itself, so JsonProvider.mapper.fromJson reads like a call on a mapper.
     */
    val mapper get() = this
    /**
     * Gson returns null for a null body, and the callers turn that into the default.
     */
    fun fromJson(body: String?, type: java.lang.reflect.Type): Any? = GsonHelper.gson.fromJson(body, type)
}
/**
 * The marker is ignored, and both defaults come from no-argument constructors.
 */
private fun PriceResult(marker: Int) = PriceResult()
private fun DebtResult(marker: Int) = DebtResult()
