/*
 * The repository types of CachedRepository that nothing in the tree constructs (only type 3, the
 * region repository of SwitchingProvider 388/390, is built), with the snippet, pin and geocode
 * methods that only those types serve, moved here verbatim (17:45 / 18:00 decisions on mixed
 * switchboards). Left out of the build (see the README's list of pending files). s18/infra-a: the init's types 1, 2,
 * 4, 5 and 6 are back in CachedRepository (the same lazy pair as type 3).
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
    /**
     * Returns false when the cached snippet, its versions, the requested version or that version's
     * createdAt is missing. For example, a requested date of 100 against a current date of 120
     * returns true with no download. If the current version has no date, the method always
     * downloads.
     */
    suspend fun checkSnippetUpdates(
        id: Long,
        packageVersion: Long
    ): Boolean {
        val tracks = (loader.value as SnippetStoreImpl).observeSnippet(id).first() ?: return false
        val versions = tracks.versions ?: return false
        val currentTrackIntegrity =
            versions.find { it.version == packageVersion } ?: return false
        val serverTrackVersionDate =
            currentTrackIntegrity.createdAt ?: return false
        val serverTrackCurrentVersionDate =
            versions.find { it.version == tracks.currentVersion }?.createdAt
        // The requested version is not newer than the current one
        if (serverTrackCurrentVersionDate != null &&
            serverTrackVersionDate <= serverTrackCurrentVersionDate) {
            return true
        }

        val remote = db.value as SnippetRemoteSource
        val downloaded = withContext(remote.dispatcher) { remote.downloadVersion(id, packageVersion) }
        if (downloaded) {
            (loader.value as SnippetStoreImpl).loadingProgress.update {
                // Only an existing entry gets the new currentVersion. If the id has no entry, the
                // map stays unchanged.
                it[id]?.copy(currentVersion = packageVersion)
                    ?.let { v -> it + (id to v) } ?: it
            }
        }
        // The result is the download's own outcome, whether or not the cache had an entry to
        // update.
        return downloaded
    }

    suspend fun loadSnippetInfo(id: Long): OperationResult {
        val remote = db.value as SnippetRemoteSource
        val snippet = withContext(remote.dispatcher) { remote.loadSnippet(id) }
        if (snippet != null) {
            (loader.value as SnippetStoreImpl).loadingProgress.update { it + (id to snippet) }
            return SuccessResult(snippet.toSnippetInfo())
        }
        return ErrorResult(null)
    }

    suspend fun queryPin(id: Long, pin: String): OperationResult {
        val remote = db.value as SnippetRemoteSource
        val info = withContext(remote.dispatcher) { remote.loadSnippet(id, pin) }
            ?: return ErrorResult(null)

        // Keep the cached record and take only the pin data from the response
        val cached = (loader.value as SnippetStoreImpl).observeSnippet(id).first()
        // When a cached record exists, only its pinData is replaced. Otherwise the whole response
        // is stored.
        val merged = cached?.copy(pinData = info.pinData) ?: info

        (loader.value as SnippetStoreImpl).loadingProgress.update { it + (id to merged) }
        // Built from the response, not the merged record, so any other fields in the answer come
        // from the server.
        return SuccessResult(info.toSnippetInfo())
    }

    suspend fun addSnippetVersion(
        id: Long,
        text: String,
        parentVersionId: Long?,
        attachment: VersionAttachment?
    ): OperationResult {
        val remote = db.value as SnippetRemoteSource
        // A parent id of 0 or below is sent as null. For example, -1 becomes null and 7 stays 7.
        val positiveParentVersionId = if (parentVersionId != null && parentVersionId > 0L) parentVersionId else null
        val attachmentDto = if (attachment != null) {
            // Only the first character is title-cased, with Locale.ROOT. A name such as "link"
            // becomes "Link", and "Link" is left as it is.
            val typeName = attachment.type.name.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
            }
            val bounds = attachment.bounds
            val boundsDto = if (bounds != null) {
                AttachmentBoundsDto(bounds.x1, bounds.y1, bounds.x2, bounds.y2)
            } else {
                null
            }
            VersionAttachmentDto(typeName, attachment.value, boundsDto)
        } else {
            null
        }

        val version = withContext(remote.dispatcher) {
            remote.addVersion(id, text, positiveParentVersionId, attachmentDto)
        }
        if (version != null) {
            (loader.value as SnippetStoreImpl).snippetVersions.update {
                // Appends the new version to the id's list, starting a new list when the id has
                // none.
                it + (id to ((it[id] ?: emptyList()) + version))
            }
            return SuccessResult(version.toVersionInfo())
        }
        return ErrorResult(null)
    }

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
