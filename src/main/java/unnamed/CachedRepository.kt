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
                db = LazyValues.create(SnippetInfoDependencies(this, 0))
                loader = LazyValues.create(SnippetInfoDependencies(this, 1))
            }
            2 -> {
                db = LazyValues.create(GeocodeDependencies(this, 0))
                loader = LazyValues.create(GeocodeDependencies(this, 1))
            }
            3 -> {
                db = LazyValues.create(RegionDependencies(this, 0))
                loader = LazyValues.create(RegionDependencies(this, 1))
            }
            4 -> {
                db = LazyValues.create(SnippetUpdateDependencies(this, 0))
                loader = LazyValues.create(SnippetUpdateDependencies(this, 1))
            }
            5 -> {
                db = LazyValues.create(PinQueryDependencies(this, 0))
                loader = LazyValues.create(PinQueryDependencies(this, 1))
            }
            6 -> {
                db = LazyValues.create(SnippetVersionDependencies(this, 0))
                loader = LazyValues.create(SnippetVersionDependencies(this, 1))
            }
                // Type 0, and any code outside 1 to 6, lands here. This is the pairing that the
                // type-0 branch of loadItems casts against.
            else -> {
                db = LazyValues.create(ItemsDependencies(this, 0))
                loader = LazyValues.create(ItemsDependencies(this, 1))
            }
        }
    }

}
