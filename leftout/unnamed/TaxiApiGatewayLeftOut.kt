/*
 * Left out of TaxiApiGateway (DECISION 2): searchPlaces, which nothing calls.
 */
package unnamed

class TaxiApiGatewayLeftOut {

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
                        ?.placeId, s, (((apiProvider.value as
                            SessionHolder).source as SessionRepository).getSession().key)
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
