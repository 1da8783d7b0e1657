/*
 * Wraps a point-search backend: each suspend call sends one request and turns the HTTP response
 * into Success with mapped Address values or into Failure. The three dependencies are resolved
 * lazily on first use, and kind picks which set is resolved. On success the body is parsed as
 * address data; otherwise it is parsed as problem details. Parse errors are reported and treated
 * as an absent body, so they become Failure results rather than exceptions.
 */
package unnamed

import com.priravik.domain.model.common.BackendException
import unnamed.AddressSearchDependencies as AddressSearchDependency
import unnamed.TaxiApiGatewayDependencies
import unnamed.AddressSource as AddressSourceType
import unnamed.OrderStateStore

/** The signed-in user's city (User.location) under the name this file reads. */
private val User.place get() = location

// the first source the graph hands (SP 360: tripStatusProvider, SP 132) is the order draft
// store; the session key sent as the x-order-uuid header is the draft's guid.
private val OrderStateStore.source get() = this
private fun OrderStateStore.getSession() = state.value
private val OrderData.key get() = guid

class TaxiApiGateway internal constructor(
    val geoService: LocationSource,
    val authService: LocationSource,
    val configService: LocationSource,
    kind: Int
) {
    /**
     * Lazy, so no dependency is resolved until a request first touches it.
     */
    private val sessionProvider: Lazy<Any?>
    private val apiProvider: Lazy<Any?>
    private val settingsProvider: Lazy<Any?>

    // Kind 1 resolves the dependencies for the text search, any other kind those for the lookup by coordinates
    init {
        when (kind) {
            1 -> {
                sessionProvider = lazy(AddressSearchDependency(this, 0))
                apiProvider = lazy(AddressSearchDependency(this, 1))
                settingsProvider = lazy(AddressSearchDependency(this, 2))
            }
            else -> {
                sessionProvider = lazy(TaxiApiGatewayDependencies(this, 0))
                apiProvider = lazy(TaxiApiGatewayDependencies(this, 1))
                settingsProvider = lazy(TaxiApiGatewayDependencies(this, 2))
            }
        }
    }

    suspend fun requestEstimate(
        i: Int,
        d: Double?,
        d1: Double?,
        map: Map<String?, Any?>?,
        s: String?,
        b: AddressSourceType?,
        a: Int
    ): Any {
        // A missing latitude or longitude returns Failure(null) without any request.
        if (d == null || d1 == null) {
            return Failure(null)
        }
        val v: HttpResponse =
            (apiProvider.value as PoiSearchClient)
                .searchPoints(
                    i,
                    d,
                    d1,
                    map,
                    ((settingsProvider.value as CredentialsStore)
                        .getSettings().place?.placeId),
                    s,
                    ((sessionProvider.value as OrderStateStore)
                        .source.getSession().key)
                )
        if (v.isSuccessful()) {
            // The inner runCatching reports a parse error. The outer one also swallows anything
            // thrown while reporting, so bad JSON never escapes the call.
            val v2 = runCatching {
                runCatching { GsonHelper.gson.fromJson<Any?>(v.body, AddressDtoToken().type) }
                    .onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }
                    .getOrNull()
            }.getOrNull() as AddressDto?
                ?: return Failure(null)
            // The traceresponse header and the caller's source type b and value a are passed into
            // the built Address.
            return Success(
                Address.withDefaults(
                    AddressDtoMapper.map(v2),
                    null, null, v.headers["traceresponse"],
                    b, null, null, a, 377487359
                )
            )
        }
        // On error the body's problem status wins over the HTTP code. For example, body status 422
        // with HTTP 400 gives 422. An unparsable body falls back to the HTTP code with a null
        // title.
        val v4 = runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(v.body, ErrorDtoToken().type) }
                .onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull() as ProblemDetails?
        val v5: Int = v4?.getStatus()
            ?: v.code
        val s2: String? = v4?.getTitle()
        return Failure(
            BackendException(v5, s2)
        )
    }

    /**
     * integer is used as the place id only when it is positive. Null, 0 or a negative value fall
     * back to the place stored in settings, which may itself be null.
     */
    suspend fun searchPlaces(
        i: Int, a: String?, integer: Int?, s: String?
    ): Any {
        val t: Int
        val v2: Any?

        val v: HttpResponse =
            (sessionProvider.value as PoiSearchClient)
                .searchPoi(
                    i, a,
                    if (integer != null && integer > 0) integer
                    else ((settingsProvider.value as CredentialsStore)
                        .getSettings().place)
                        ?.placeId, s, ((apiProvider.value as
                            OrderStateStore).source.getSession().key)
                )
        return if (v.isSuccessful()) {
            v2 = runCatching {
                runCatching { GsonHelper.gson.fromJson<Any?>(v.body, AddressDtoListToken().type) }
                    .onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }
                    .getOrNull()
            }.getOrNull()
            // A null or unparsable list gives Failure(null), while an empty list gives Success
            // with no addresses.
            val dtos = v2 as List<AddressDto>? ?: return Failure(null)
            Success(
                dtos.map {
                    // A null or blank query tags every result as Default_Search, and any other
                    // query as Search.
                    Address.withDefaults(
                        AddressDtoMapper.map(it), null, null,
                        v.headers["traceresponse"], if (a == null || a.isNullOrBlank())
                            AddressSourceType.Default_Search else AddressSourceType.Search, null, null, 0, 511705087
                    )
                }
            )
        } else {
            v2 = runCatching {
                runCatching { GsonHelper.gson.fromJson<Any?>(v.body, SearchErrorDtoToken().type) }
                    .onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }
                    .getOrNull()
            }.getOrNull()
            // The body's status is preferred, with the HTTP code used when the body has none.
            t = with(v) { (v2 as ProblemDetails?)?.getStatus() ?: code }
            Failure(BackendException(t, (v2 as ProblemDetails?)?.getTitle()))
        }
    }
}
