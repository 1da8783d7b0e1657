package unnamed

/** One answer of the address text search: the query, its rows, and whether the route hint shows. */
data class AddressSearchState(val query: String, val items: List<AddressItem>, val showHint: Boolean)
