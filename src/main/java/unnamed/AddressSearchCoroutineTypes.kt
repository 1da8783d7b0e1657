package unnamed

import android.content.res.Resources
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/*
 * AddressSearchCoroutine 0, 1, 6 and 10's names, plain, from their lines alone: nothing in the build constructs
 * these cases. Each is another version of a built name (the built MapViewModel is the map-pick screen's camera helper,
 * SubscriptionManager type 6's subscriptions, MapState the map-pick camera state, LocationProvider a suspending source,
 * OrderData and Template hold other route rows), so AddressSearchCoroutine imports these under the names its lines use.
 */

/** Cases 0 and 1's map picker model: its start (region, profile, camera) and its address search at a map point. */
interface MapPickerModel {
    val regionRepository: PickerRegionSource
    val startupSettings: PickerStartupSettings
    val mapSettings: PickerMapSettings
    val profileHolder: PickerProfileHolder
    val mapSetup: FlowLiveData<MapInitState>
    val snowEnabled: FlowLiveData<Boolean>
    val addressResult: EventSubject<Pair<Address?, RegionNotAvailableException?>>
    var searchJob: Job?
    val stateStore: Any
    val addressSource: TaxiApiGateway
    val pointIndex: Int
    val regionErrorMapper: AddressSearchViewModel.ErrorMapper
    val resources: Resources
    fun moveCamera(position: GeoPoint, zoom: Float, duration: Int?, c: Continuation<Any?>): Any?
}

interface PickerRegionSource { fun currentRegion(): PickerRegion }
interface PickerRegion { val center: RegionCenter? }
interface RegionCenter { val latitude: Double; val longitude: Double }
interface PickerStartupSettings { fun preferRegionCenter(c: Continuation<Any?>): Any? }
interface PickerMapSettings { fun defaultZoom(): Int }
interface PickerProfileHolder { val profile: PickerProfile? }
interface PickerProfile { val cityInfo: PickerCityInfo?; val seasonTheme: SeasonTheme }
interface PickerCityInfo { val name: String?; val description: String? }

/** A device location read at once (case 0's last location). */
interface MapLocationSource { fun lastLocation(): GeoPoint? }

/** The address a picker screen saved in its state ("address"). */
interface SavedAddress : Parcelable { val address: Address? }

/** What the picker's map shows first: the city's name and description and the camera. */
data class MapInitState(val title: String, val subtitle: String, val camera: CameraTarget)

/** A search's query sent with the map point (its parameters). */
interface AddressQuery { fun toParams(): Map<*, *> }

/** The picker screen's state store: its state's order forms, the live state and the holder its reset goes to. */
interface StateStoreImpl {
    fun currentState(): PickerScreenState
    fun screenState(): PickerStateFlow
    val holder: PickerStateHolder
    fun send(kind: Int, value: Any?)
}
interface PickerStateFlow { val state: StateFlow<Any?> }
interface PickerStateHolder { fun update(action: ScreenStateReset) }
interface PickerScreenState { val forms: List<PickerForm>? }
interface PickerForm { fun route(): PickerRoute? }
interface PickerRoute { fun points(): List<PickerRoutePoint>? }
interface PickerRoutePoint { fun placeId(): String? }

/** Sends a value of [kind] to a picker state store (case 6's resolved address). */
object StateStore {
    fun send(store: Any, kind: Int, value: Any?) = (store as StateStoreImpl).send(kind, value)
}

/** Resets a picker screen's state ([kind] 0: the address cleared). */
class ScreenStateReset(val kind: Int, val holder: PickerStateHolder)

/** Case 6's model: the main map's centre address search with its query providers' settings and its events. */
abstract class MapCenterModel : ViewModel() {
    abstract var searchJob: Job?
    abstract val routeSource: ProfileDataSource
    abstract val searchSettings: SearchSettingsSource
    abstract val stateStore: Any
    abstract val addressSource: TaxiApiGateway
    abstract val zoom: StateFlow<Number>
    abstract val regionErrorMapper: AddressSearchViewModel.ErrorMapper
    abstract val regionErrors: EventSubject<RegionNotAvailableException>
    abstract val addressEvents: EventSubject<Address?>
    abstract val resources: Resources
    abstract fun showAddressError(street: String?)

    /** The resolved address handed on (StoreReviewService; no line gives its use). */
    abstract suspend fun reviewAddress(address: Address)
}
interface ProfileDataSource { fun data(): Flow<LoginResponseDto?> }
interface SearchSettingsSource { fun current(): SearchSettings? }
interface SearchSettings { val radius: Int? }

/** Case 6's step after a resolved address: the model's [MapCenterModel.reviewAddress]. */
class StoreReviewService(private val model: MapCenterModel, private val address: Address, completion: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, c: Any?): Any? =
        suspend { model.reviewAddress(address) }.startCoroutineUninterceptedOrReturn(c as Continuation<Unit>)
}

/** Case 10's model: a template saved from the order's draft with the route points and options. */
interface TemplateViewModel {
    val progressState: EventSubject<Pair<Boolean, Boolean>>
    val templateRepository: TemplateStore
    val orderDraft: TemplateDraft
    val accountId: Int
    val errorMessages: EventSubject<String?>
    val savedTemplate: EventSubject<Pair<String?, String?>>
}
interface TemplateStore {
    fun findTemplate(draft: TemplateDraft, c: Continuation<Any?>): Any?
    fun refresh(c: Continuation<Any?>): Any?
    suspend fun save(request: Any): SuccessMessageResponse?
}
interface TemplateDraft {
    fun clone(): TemplateDraft
    fun setRoutePoints(points: List<RoutePoint?>?, notify: Boolean)
    fun setOptions(options: OrderOptions?)
    fun toTemplate(): TemplateRecord
}
interface TemplateRecord {
    var name: String?
    fun setRoutePoints(points: List<RoutePoint?>?, notify: Boolean)
    fun setOptions(options: OrderOptions?)
    fun toSaveRequest(accountId: Int): Any
    fun defaultName(): String?
}
interface OrderOptions

/** Case 10's save on the IO dispatcher: the request to the template store. */
class SaveTemplateCall(private val repository: TemplateStore, private val request: Any, completion: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, c: Any?): Any? =
        suspend { repository.save(request) }.startCoroutineUninterceptedOrReturn(c as Continuation<SuccessMessageResponse?>)
}
