/*
 * Declares a model interface for an address lookup at a map point, with its result and error
 * LiveData, its lookup, history and city sources, and its region error mapper. It also declares
 * the small value types passed between them.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.exceptions.RegionNotAvailableException

/*
 * What MessagesLoader's kind 0 reads (a map point's address lookup in another version of the address search;
 * nothing builds that kind): typed from its lines alone; nothing implements the model.
 */
interface AddressSearchViewModel {
    val addressesData: MutableLiveData<AddressesState>
    val errorData: MutableLiveData<Throwable>
    val addressRepository: Finder
    val regionId: Int?
    val requestKey: String?
    val saveFirstResult: Boolean
    val historyRepository: History
    val cityProvider: Cities
    val cityIds: List<Int>
    val errorMapper: ErrorMapper
    fun buildResults(anchor: AnchorPoint, found: List<Any?>): List<AddressResult>

    interface Finder {
        // The lookup takes the region, the point's latitude and longitude, query parameters, a
        // key, where the search came from and a result limit. Its result type is left open as
        // Any?.
        suspend fun findAddresses(regionId: Int?, latitude: Double, longitude: Double, params: Map<String, String>, key: String?, source: SearchSource, limit: Int): Any?
    }
    interface History { fun save(result: AddressResult?, cityId: Int?) }
    interface Cities { fun findCity(id: Int?): City? }
    interface ErrorMapper { fun toRegionError(error: Throwable?): RegionNotAvailableException? }
    class City(val id: Int)
}
class AddressResult(val address: String?)
class AnchorPoint(val coordinates: GeoPoint)

/**
 * Copies a LocationPoint's latitude, longitude and bearing unchanged into a GeoPoint.
 */
fun LocationPoint.toCoordinates() = GeoPoint(latitude, longitude, bearing)
class SearchParams(private val values: Map<String, String>) { fun asMap() = values }
enum class SearchSource { Map }
class AddressesState(val results: List<AddressResult>, val moved: Boolean, val loading: Boolean, val error: Throwable?, val point: LocationPoint, val address: String)
