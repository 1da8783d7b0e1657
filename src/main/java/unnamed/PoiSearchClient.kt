/*
 * Builds three location lookups as Request2 objects and runs each through executeWithRetry on the
 * NetworkRouter from apiServiceProvider. Every method pulls a fresh router and HostResolver from
 * the two providers and resolves the endpoint path into a host URL. An x-order-uuid header is
 * attached only when an order identifier is given. The coordinate-based calls format lat and lng
 * into the endpoint path, while searchPoi sends its filters as query parameters instead.
 */
package unnamed

class PoiSearchClient(
    val apiServiceProvider: LocationSource,
    val httpServiceProvider: LocationSource
) : SearchApi {

    /** The address search by text (DataSourceRepository.searchRemote) is a place search for the query. */
    override suspend fun search(query: String, filter: Map<String, String>, strictMode: Boolean, context: Map<String, String>?): HttpResponse =
        searchPoi(0, query, null, null, null)

    suspend fun searchPoints(
        orderId: Int,
        lat: Double,
        lng: Double,
        searchOptions: Map<String, String>,
        type: Int?,
        kind: String?,
        orderUid: String?
    ): HttpResponse {
        // Values are strings except AdditionalSearchOptions, which is sent as the nested map; e.g.
        // orderId 2, type null, kind "cafe" gives pointNumber="2", poiCategory="cafe".
        val query = buildMap<String, Any> {
            put("pointNumber", orderId.toString())
            if (type != null) put("placeId", type.toString())
            if (kind != null) put("poiCategory", kind)
            if (searchOptions.isNotEmpty()) put("AdditionalSearchOptions", searchOptions)
        }

        // These casts throw ClassCastException if the providers return other types.
        val client = apiServiceProvider.get() as NetworkRouter
        val resolver = httpServiceProvider.get() as HostResolver

        // The path is a format pattern filled with "lat,lng" from Double.toString, e.g. 55.7 and
        // 37.6 give "55.7,37.6".
        val url = String.Companion.format(
            GetAddressByMapEndpoint.GET_ADDRESS_BY_MAP.path,
            lat.toString() + "," + lng.toString()
        )
        val host = resolver.queryHostCandidate(url)

        val headers = buildMap<String, String> {
            if (orderUid != null) put("x-order-uuid", orderUid)
        }

        val request = Request2(
            method = HttpMethod.GET,
            url = host,
            headers = GetAddressByMapEndpoint.GET_ADDRESS_BY_MAP.headers + headers,
            query = query, // a GET carries its values in the query (OkHttp refuses a GET with a body)
        )

        return client.executeWithRetry(request, 0)
    }

    suspend fun searchPoi(
        orderId: Int,
        query: String?,
        type: Int?,
        map: String?,
        addressType: String?
    ): HttpResponse {
        val body = buildMap<String, String> {
            put("pointNumber", orderId.toString())
            // Blank query and poiCategory values are dropped, while placeId is kept whenever type
            // is non-null.
            query?.takeIf { it.isNotBlank() }?.let { put("query", it) }
            type?.let { put("placeId", it.toString()) }
            map?.takeIf { it.isNotBlank() }?.let { put("poiCategory", it) }
        }

        val client = apiServiceProvider.get() as NetworkRouter
        val resolver = httpServiceProvider.get() as HostResolver

        val host = resolver.queryHostCandidate(SearchPoiEndpoint.SEARCH_POI.path)
        val headers = buildMap<String, String> {
            // addressType is sent as the x-order-uuid header when non-null.
            if (addressType != null) put("x-order-uuid", addressType)
        }

        val request = Request2(
            method = HttpMethod.GET,
            url = host,
            query = body,
            headers = SearchPoiEndpoint.SEARCH_POI.headers + headers,
        )
        return client.executeWithRetry(request, 0)
    }

    suspend fun fetchPointInfo(
        lat: Double,
        lng: Double,
        orderUid: String?
    ): Any? {
        val client = apiServiceProvider.get() as NetworkRouter
        val resolver = httpServiceProvider.get() as HostResolver

        val url = String.Companion.format(
            GetMyLocationEndpoint.GET_MY_LOCATION_PATH.path,
            lat.toString() + "," + lng.toString()
        )
        val host = resolver.queryHostCandidate(url)
        val headers = buildMap<String, String> {
            if (orderUid != null) put("x-order-uuid", orderUid)
        }
        // There is no body or query parameters here; the coordinates travel only in the path.
        val request = Request2(
            method = HttpMethod.GET,
            url = host,
            headers = GetMyLocationEndpoint.GET_MY_LOCATION_PATH.headers + headers,
        )
        return client.executeWithRetry(request, 0)
    }

    // TaxiApiGateway.requestEstimate's form, its search options as the caller holds them
    // (null keys and values left out, values as text).
    @JvmName("searchPointsWithOptions")
    suspend fun searchPoints(
        orderId: Int, lat: Double, lng: Double, searchOptions: Map<String?, Any?>?, type: Int?, kind: String?, orderUid: String?
    ): HttpResponse {
        val options: Map<String, String> =
            searchOptions.orEmpty().mapNotNull { (k, v) -> if (k != null && v != null) k to v.toString() else null }.toMap()
        return searchPoints(orderId, lat, lng, options, type, kind, orderUid)
    }
}
