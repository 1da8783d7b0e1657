/*
 * The repository types of CachedRepository that nothing in the tree constructs (only type 3, the
 * region repository of SwitchingProvider 388/390, is built), with the snippet, pin and geocode
 * methods that only those types serve, moved here verbatim (17:45 / 18:00 decisions on mixed
 * switchboards). Left out of the build (see the README's list of pending files). s18/infra-a: the init's types 1, 2,
 * 4, 5 and 6 are back in CachedRepository (the same lazy pair as type 3). s23/infra: the snippet methods
 * (checkSnippetUpdates, loadSnippetInfo, queryPin, addSnippetVersion) too, with their plain types.
 */
package unnamed

import unnamed.LazyFactory as LazyValues
import unnamed.CachedRepositoryDependencies as SnippetInfoDependencies
import unnamed.CachedRepositoryDependencies as GeocodeDependencies
import unnamed.CachedRepositoryDependencies as RegionDependencies
import unnamed.CachedRepositoryDependencies as SnippetUpdateDependencies
import unnamed.CachedRepositoryDependencies as PinQueryDependencies
import unnamed.CachedRepositoryDependencies as SnippetVersionDependencies
import unnamed.CachedRepositoryDependencies as ItemsDependencies
import unnamed.CalculationResult as OperationResult
import unnamed.Failure as ErrorResult
import unnamed.Success as SuccessResult
import com.priravik.domain.model.common.BackendException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.Locale

internal class CachedRepositoryLeftOut(val type: Int, val db: Lazy<*>, val loader: Lazy<*>) {
    suspend fun reverseGeocode(latitude: Double?, longitude: Double?, accuracy: Int?): OperationResult {
        // A missing coordinate fails at once, without any request.
        if (latitude == null || longitude == null) {
            return ErrorResult(null)
        }
        val api = loader.value as GeocodeApi
        val languageCode = ((db.value as SettingsHolder).repository as SettingsRepository).getSettings().languageCode
        val response = api.reverseGeocode(latitude, longitude, languageCode)

        return if (response.isSuccessful) {
            // The inner runCatching logs a parse failure and yields null. The outer one also turns
            // anything thrown during logging into null.
            val parsed = runCatching {
                runCatching { JsonParser.mapper.fromJson(response.body, GeocodeResponseType().type) }
                    .onFailure { AppLog.error(JsonParser.tag, it) }
                    .getOrNull()
            }.getOrNull()
            // A null body or a failed parse yields ErrorResult(null).
            val geocode = parsed as GeocodeResponse? ?: return ErrorResult(null)

            // The address keeps the traceresponse header, is marked Auto and carries the caller's
            // accuracy.
            val address = GeocodeMapper.toAddress(geocode).copy(
                traceResponse = response.headers["traceresponse"],
                source = AddressSource.Auto,
                accuracy = accuracy
            )
            SuccessResult(address)
        } else {
            val parsed = runCatching {
                runCatching { JsonParser.mapper.fromJson(response.body, ErrorResponseType().type) }
                    .onFailure { AppLog.error(JsonParser.tag, it) }
                    .getOrNull()
            }.getOrNull()
            val error = parsed as ErrorResponse?

            val code = error?.code ?: response.code
            val message = error?.message
            // Uses the body's code when it parses, otherwise the HTTP status. For example, an
            // unparsable 503 body gives code 503 and a null message.
            ErrorResult(BackendException(code, message))
        }
    }

    suspend fun loadItems(cachedOnly: Boolean): Any {
        return when (type) {
            0 -> {
                val items = (loader.value as ItemsDao).observeItems().first() ?: emptyList()
                // With cachedOnly set, even an empty cache is returned as is. Otherwise, after one
                // sync the second read may still be empty.
                if (cachedOnly || items.isNotEmpty()) {
                    return items
                }
                // Nothing cached yet: sync once and read again
                ((db.value as SyncManager).syncer.value as Syncer).sync()
                (loader.value as ItemsDao).observeItems().first() ?: emptyList()
            }
        }
    }

    // s8-trip (DECISION 2): loadItems, called by nothing; RegionsSource, RegionSelector and the profile region stand nowhere.
    /**
     * Returns a plain list for type 0 and an OperationResult for other types, hence Any.
     */
    suspend fun loadItems(cachedOnly: Boolean): Any {
        return when (type) {
            else -> {
                // The region id may be null when the profile has no region. If RegionSelector then
                // returns null, the result is ErrorResult(null).
                val regionId = (db.value as ProfileRepository).getProfile().region?.id
                val regions = (loader.value as RegionsSource).loadRegions(cachedOnly)
                val selection = RegionSelector.select(regionId, regions)
                if (selection != null) {
                    SuccessResult(selection)
                } else {
                    ErrorResult(null)
                }
            }
        }
    }
}
