/*
 * Bundles one address search's results with its query, origin point and request id.
 */
package unnamed

data class AddressSearchResultData(
    val list: List<Any>,
    val needShowResult: Boolean,
    val voiceSearch: Boolean,
    val query: String?,
    val fromPoint: LocationPoint?,
    val requestId: String
)
