/*
 * Wraps two lazily created dependencies, db and loader, whose concrete classes are chosen by the
 * type code given at construction. Each method casts them to the concrete types it expects, so a
 * method must only be called on an instance whose type supplies those types. The snippet methods
 * call the remote source on its own dispatcher, then write the result into the state flows of the
 * snippet store so observers see it. reverseGeocode turns an HTTP response into an address or a
 * BackendException. loadItems has one path for type 0 and another for every other type.
 */
package unnamed

import unnamed.LazyFactory as LazyValues
import unnamed.CachedRepositoryDependencies
import unnamed.CalculationResult as OperationResult
import com.priravik.domain.model.common.BackendException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.Locale
import unnamed.AddressDtoToken
import unnamed.AddressDto as GeocodeResponse
import unnamed.AddressDtoMapper as GeocodeMapper
import unnamed.ErrorDtoToken
import unnamed.ProblemDetails as ErrorResponse
import unnamed.LanguageSettingsSource as SettingsRepository
import unnamed.GsonHelper as JsonParser
import unnamed.RegionProfileSource as ProfileRepository

class CachedRepository(
    val localSource: LocationSource,
    val remoteSource: LocationSource,
    val type: Int
) {

    /**
     * Built from index 0 of the type's dependency class. The methods cast it to
     * SnippetRemoteSource, SettingsHolder, SyncManager or ProfileRepository, depending on the
     * method.
     */
    val db: Lazy<*>
    /**
     * Built from index 1 of the same dependency class. The methods cast it to SnippetStoreImpl,
     * GeocodeApi, ItemsDao or RegionsSource.
     */
    val loader: Lazy<*>

    init {
        // Every repository type resolves its own pair of dependencies lazily
        when (type) {
            1 -> {
                db = LazyValues.create(CachedRepositoryDependencies(this, 0))
                loader = LazyValues.create(CachedRepositoryDependencies(this, 1))
            }
            2 -> {
                db = LazyValues.create(CachedRepositoryDependencies(this, 0))
                loader = LazyValues.create(CachedRepositoryDependencies(this, 1))
            }
            3 -> {
                db = LazyValues.create(CachedRepositoryDependencies(this, 0))
                loader = LazyValues.create(CachedRepositoryDependencies(this, 1))
            }
            4 -> {
                db = LazyValues.create(CachedRepositoryDependencies(this, 0))
                loader = LazyValues.create(CachedRepositoryDependencies(this, 1))
            }
            5 -> {
                db = LazyValues.create(CachedRepositoryDependencies(this, 0))
                loader = LazyValues.create(CachedRepositoryDependencies(this, 1))
            }
            6 -> {
                db = LazyValues.create(CachedRepositoryDependencies(this, 0))
                loader = LazyValues.create(CachedRepositoryDependencies(this, 1))
            }
                // Type 0, and any code outside 1 to 6, lands here. This is the pairing that the
                // type-0 branch of loadItems casts against.
            else -> {
                db = LazyValues.create(CachedRepositoryDependencies(this, 0))
                loader = LazyValues.create(CachedRepositoryDependencies(this, 1))
            }
        }
    }

    suspend fun reverseGeocode(latitude: Double?, longitude: Double?, accuracy: Int?): OperationResult {
        // A missing coordinate fails at once, without any request.
        if (latitude == null || longitude == null) {
            return Failure(null)
        }
        val api = loader.value as GeocodeApi
        val languageCode = ((db.value as SettingsHolder).repository as SettingsRepository).getSettings().languageCode
        val response = api.reverseGeocode(latitude, longitude, languageCode)

        return if (response.isSuccessful()) {
            // The inner runCatching logs a parse failure and yields null. The outer one also turns
            // anything thrown during logging into null.
            val parsed = runCatching {
                runCatching { JsonParser.gson.fromJson<Any?>(response.body, AddressDtoToken().type) }
                    .onFailure { AppLog.error(JsonParser.logger, it) }
                    .getOrNull()
            }.getOrNull()
            // A null body or a failed parse yields Failure(null).
            val geocode = parsed as GeocodeResponse? ?: return Failure(null)

            // The address keeps the traceresponse header, is marked Auto and carries the caller's
            // accuracy.
            val address = GeocodeMapper.toAddress(geocode).copy(
                traceResponse = response.headers["traceresponse"],
                source = AddressSource.Auto,
                accuracy = accuracy
            )
            Success(address)
        } else {
            val parsed = runCatching {
                runCatching { JsonParser.gson.fromJson<Any?>(response.body, ErrorDtoToken().type) }
                    .onFailure { AppLog.error(JsonParser.logger, it) }
                    .getOrNull()
            }.getOrNull()
            val error = parsed as ErrorResponse?

            val code = error?.code ?: response.code
            val message = error?.message
            // Uses the body's code when it parses, otherwise the HTTP status. For example, an
            // unparsable 503 body gives code 503 and a null message.
            Failure(BackendException(code, message))
        }
    }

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
            return Success(snippet.toSnippetInfo())
        }
        return Failure(null)
    }

    suspend fun queryPin(id: Long, pin: String): OperationResult {
        val remote = db.value as SnippetRemoteSource
        val info = withContext(remote.dispatcher) { remote.loadSnippet(id, pin) }
            ?: return Failure(null)

        // Keep the cached record and take only the pin data from the response
        val cached = (loader.value as SnippetStoreImpl).observeSnippet(id).first()
        // When a cached record exists, only its pinData is replaced. Otherwise the whole response
        // is stored.
        val merged = cached?.copy(pinData = info.pinData) ?: info

        (loader.value as SnippetStoreImpl).loadingProgress.update { it + (id to merged) }
        // Built from the response, not the merged record, so any other fields in the answer come
        // from the server.
        return Success(info.toSnippetInfo())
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
            return Success(version.toVersionInfo())
        }
        return Failure(null)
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
            else -> {
                // The region id may be null when the profile has no region. If RegionSelector then
                // returns null, the result is Failure(null).
                val regionId = (db.value as ProfileRepository).getProfile().region?.id
                val regions = (loader.value as RegionsSource).loadRegions(cachedOnly)
                val selection = RegionSelector.select(regionId, regions)
                if (selection != null) {
                    Success(selection)
                } else {
                    Failure(null)
                }
            }
        }
    }
}

/*
 * The snippet methods' names, in their plainest form (nothing in the tree holds them; nothing builds
 * types 1, 4, 5 or 6): the store keeps the snippets by id (loadingProgress, which observeSnippet follows) and their
 * added versions by id; the remote source answers on its own dispatcher; a snippet and a version turn themselves into
 * the info the callers get.
 */
class SnippetStoreImpl {
    val loadingProgress = kotlinx.coroutines.flow.MutableStateFlow<Map<Long, Snippet>>(emptyMap())
    val snippetVersions = kotlinx.coroutines.flow.MutableStateFlow<Map<Long, List<SnippetVersion>>>(emptyMap())

    fun observeSnippet(id: Long): kotlinx.coroutines.flow.Flow<Snippet?> = kotlinx.coroutines.flow.flow { loadingProgress.collect { emit(it[id]) } }
}

interface SnippetRemoteSource {
    val dispatcher: kotlin.coroutines.CoroutineContext
    suspend fun downloadVersion(id: Long, version: Long): Boolean
    suspend fun loadSnippet(id: Long): Snippet?
    suspend fun loadSnippet(id: Long, pin: String): Snippet?
    suspend fun addVersion(id: Long, text: String, parentVersionId: Long?, attachment: VersionAttachmentDto?): SnippetVersion?
}

interface Snippet {
    val versions: List<SnippetVersion>?
    val currentVersion: Long?
    val pinData: Any?
    fun copy(currentVersion: Long? = this.currentVersion, pinData: Any? = this.pinData): Snippet
    fun toSnippetInfo(): Any?
}

interface SnippetVersion {
    val version: Long
    val createdAt: Long?
    fun toVersionInfo(): Any?
}

class VersionAttachment(val type: Kind, val value: String?, val bounds: Bounds?) {
    interface Kind {
        val name: String
    }

    class Bounds(val x1: Double, val y1: Double, val x2: Double, val y2: Double)
}

data class AttachmentBoundsDto(val x1: Double, val y1: Double, val x2: Double, val y2: Double)

data class VersionAttachmentDto(val type: String, val value: String?, val bounds: AttachmentBoundsDto?)

/*
 * reverseGeocode's names: the answer is read as TaxiApiGateway.requestEstimate reads its point's address
 * (JsonParser = GsonHelper: mapper read as its gson, tag as its logger; AddressDto through AddressDtoMapper, ProblemDetails for an error: its status as the code, its title as
 * the message); the geocode API (type 2's loader), the settings holder (type 2's db) and its language settings are
 * written in their plainest form (nothing in the tree holds them; nothing builds type 2). Address keeps no trace or
 * accuracy (Address.withDefaults drops the trace the same way): the copy keeps the source by name.
 */
private fun GeocodeMapper.toAddress(dto: GeocodeResponse) = map(dto)
private fun Address.copy(traceResponse: String?, source: AddressSource, accuracy: Int?) = copy(source = source.name)
private val ErrorResponse.code get() = getStatus()
private val ErrorResponse.message get() = getTitle()

fun interface GeocodeApi {
    suspend fun reverseGeocode(latitude: Double, longitude: Double, languageCode: String?): HttpResponse
}

interface SettingsHolder {
    val repository: Any?
}

fun interface LanguageSettingsSource {
    fun getSettings(): LanguageSettings
}

class LanguageSettings(val languageCode: String?)

/*
 * loadItems' names, in their plainest form (nothing in the tree holds them; nothing calls loadItems): type 0's
 * cached items and their one-shot sync; the other types' profile region (ProfileRepository here: the built
 * unnamed.ProfileRepository has no profile with a region), the regions' load and the pick of the profile's region
 * among them (the region whose id matches, else null).
 */
fun interface ItemsDao {
    fun observeItems(): kotlinx.coroutines.flow.Flow<List<Any?>?>
}

interface SyncManager {
    val syncer: Lazy<*>
}

fun interface Syncer {
    suspend fun sync()
}

fun interface RegionProfileSource {
    fun getProfile(): RegionProfile
}

class RegionProfile(val region: ProfileRegion?)

// token and appId: the region's Google Pay values PaymentUiStateMapper reads (none is loaded yet).
class ProfileRegion(val id: Long?, val token: String? = null, val appId: String? = null)

fun interface RegionsSource {
    suspend fun loadRegions(cachedOnly: Boolean): List<ProfileRegion>
}

object RegionSelector {
    fun select(regionId: Long?, regions: List<ProfileRegion>): ProfileRegion? = regions.firstOrNull { it.id == regionId }
}

/** loadItems' empty list, typed for its when (the branch gives Any, from which no element type is inferred). */
private fun emptyList(): List<Nothing> = kotlin.collections.emptyList()
