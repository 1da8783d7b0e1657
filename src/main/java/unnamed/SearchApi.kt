package unnamed

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/** The address search request (DataSourceRepository.searchRemote): query, filter, strict mode and the search context. */
interface SearchApi {
    suspend fun search(query: String, filter: Map<String, String>, strictMode: Boolean, context: Map<String, String>?): HttpResponse
}

/** Turns the saved user, the search's context, into the request's parameters. */
interface SearchContextMapper {
    fun toParams(filter: User): Map<String, String>?
}

/** A refused search's error body. */
class ErrorBody(
    @SerializedName("Code") private val code: Int? = null,
    @SerializedName("Message") private val message: String? = null,
) {
    fun code(): Int? = code

    fun message(): String? = message
}

class SearchErrorType : TypeToken<ErrorBody>()

/** One found place as the server sends it. */
class SuggestionDto(
    @SerializedName("IsExact") private val exact: Boolean = false,
    @SerializedName("IsRecent") private val recent: Boolean = false,
    @SerializedName("Point") private val point: SuggestionPointDto? = null,
    @SerializedName("Title") private val title: String? = null,
    @SerializedName("Zone") private val zone: ZoneDto? = null,
) {
    fun isExact(): Boolean = exact

    fun isRecent(): Boolean = recent

    fun point(): SuggestionPointDto? = point

    fun title(): String? = title

    fun zone(): ZoneDto? = zone
}

class SuggestionPointDto(
    @SerializedName("Lat") val latitude: Double? = null,
    @SerializedName("Lon") val longitude: Double? = null,
)

class ZoneDto(@SerializedName("Name") private val name: String? = null) {
    fun name(): String? = name
}

class SuggestionListType : TypeToken<List<SuggestionDto>>()

/** A found place as the search shows it. */
data class Suggestion(
    val isExact: Boolean,
    val isRecent: Boolean,
    val point: GeoLocation?,
    val title: String?,
    val zone: Zone?,
)

data class Zone(val name: String)

fun toSuggestionPoint(point: SuggestionPointDto): GeoLocation = GeoLocation(point.latitude, point.longitude)
