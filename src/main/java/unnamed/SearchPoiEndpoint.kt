package unnamed

/** The backend method of the place search by text or category (PoiSearchClient.searchPoi). */
class SearchPoiEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField
        val SEARCH_POI = SearchPoiEndpoint("SearchPoi")
    }
}
