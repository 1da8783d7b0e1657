/*
 * The repository types of CachedRepository that nothing in the tree constructs (only type 3, the
 * region repository of SwitchingProvider 388/390, is built), with the snippet, pin and geocode
 * methods that only those types serve, moved here verbatim (17:45 / 18:00 decisions on mixed
 * switchboards). Left out of the build (see the README's list of pending files). s18/infra-a: the init's types 1, 2,
 * 4, 5 and 6 are back in CachedRepository (the same lazy pair as type 3). s23/infra: the snippet methods
 * (checkSnippetUpdates, loadSnippetInfo, queryPin, addSnippetVersion) too, with their plain types. s24/inf: reverseGeocode
 * too (read as TaxiApiGateway.requestEstimate reads its answer).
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
