package unnamed

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn

/*
 * The names of AsyncTaskLambda's tasks 3, 7-14, 16, 17 and else, in their plainest form: nothing in
 * the tree holds them and no first-commit line builds these tasks. Where the built class of a name is of another shape,
 * the version here is imported in AsyncTaskLambda.kt under the lines' name.
 */


// Task 3: the orders by id, the settings' updates carrying the server time; the ride's service type is its category
// code and its scheduled time its Time field, in seconds.
fun interface OrdersById {
    suspend fun findById(id: Long): Any?
}
fun interface ServerTimeSettings {
    fun updates(): Flow<ServerTimeUpdate>
}
interface ServerTimeUpdate {
    val serverTime: java.util.Date?
}

// Task 7: the Firebase sign-in's view model (the built AuthViewModel is the SMS code screen's), its task and cache.
interface FirebaseSignInModel {
    val progress: MutableLiveData<Int>
    var authError: AuthError?
    val signInRequest: Any?
    suspend fun signIn(params: SignInParams): Any?
    fun finishSignIn(token: String)
    fun shouldResume(): Boolean
    fun resumeSignIn(context: Context, request: Any?)
}
interface SignInParams
data class AuthError(val source: String, val code: String, val message: String?)
fun interface AuthCallback {
    fun invoke(error: Exception?)
}
object AuthCache {
    var token: String? = null
    var user: Any? = null
    var credential: Any? = null
    var provider: Any? = null
}
/** The sign-in itself is the view model's: a token, or the exception it failed with. */
class SignInTask(private val params: SignInParams, private val viewModel: FirebaseSignInModel, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = runCatching { viewModel.signIn(params) }.getOrElse { it }
}

// Tasks 8, 9, 10: DAO bodies whose SQL no line gives: the stored favourites or trips emptied before the new ones are
// inserted, the profile row replaced (tables of their own, outside the app database, as no job runs them).
interface LocalSyncService {
    val favoritesDao: SyncDao
    val tripsDao: SyncDao
    fun notifyChanged(section: SyncSection)
}
interface SyncDao {
    val database: DaoDatabase
    suspend fun insertAll(items: List<*>): List<Long>
}
interface DaoDatabase {
    val db: RoomDatabase
}
enum class SyncSection { Favorites, Trips }
class FavoriteStatement(private val kind: Int) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.prepare("DELETE FROM favorites").use { it.step() }
    }
}
class TripStatement(private val kind: Int) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.prepare("DELETE FROM trips").use { it.step() }
    }
}
interface ProfileForm {
    fun getId(): Long
    fun getName(): String?
    fun getSurname(): String?
    fun getPhone(): String?
    fun getEmail(): String?
    fun getPhoto(): String?
}
interface ProfileService {
    fun localStore(): ProfileLocalStore
    val remote: ProfileRemote
}
interface ProfileLocalStore {
    val dao: ProfileDao2
}
interface ProfileDao2 {
    val db: RoomDatabase
}
fun interface ProfileRemote {
    suspend fun update(form: ProfileForm)
}
data class ProfileRow(val id: Long, val name: String?, val surname: String?, val phone: String?, val email: String?, val photo: String?)
data class ProfileEntity(val id: Long, val name: String?, val surname: String?, val phone: String?, val email: String?, val photo: String?)
class ProfileStatement(private val kind: Int, private val dao: ProfileDao2, private val entity: ProfileEntity) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.prepare("INSERT OR REPLACE INTO profile (id, name, surname, phone, email, photo) VALUES (?, ?, ?, ?, ?, ?)").use { s ->
            s.bindLong(1, entity.id)
            listOf(entity.name, entity.surname, entity.phone, entity.email, entity.photo).forEachIndexed { i, v ->
                if (v == null) s.bindNull(i + 2) else s.bindText(i + 2, v)
            }
            s.step()
        }
    }
}

// Task 11: the map's tariffs panel (the built OrderMapViewModel is the address map's): the first tariff refreshed and
// selected at the camera's zoom (TariffSelection is an object of another use: TariffZoomSelection).
interface TariffsView {
    val selected: Any?
    val tariffs: List<Any?>
}
enum class TrackingState { STOPPED, STARTED }
interface TariffMapViewModel {
    val isLoading: StateFlow<Boolean>
    val uiState: StateFlow<TariffMapState>
    val refreshJob: Job?
    val selection: MutableLiveData<Any?>
    val camera: TariffCamera
    suspend fun refreshTariff(): Any?
    fun selectTariff(tariff: Any?, source: Any?, extra: Any?)
}
interface TariffMapState {
    val tariffs: List<Any?>
}
fun interface TariffCamera {
    fun zoom(): Double
}
data class TariffZoomSelection(val tariff: Any?, val zoom: Float, val extra: Any?)
class TariffRefresh(private val viewModel: TariffMapViewModel, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.refreshTariff()
}

// Tasks 12 and 17: the draft's comment and messages (the order screen's draft; the ride editor's ride of another
// version), each message as a one-item list.
interface OrderEditor {
    val draft: Any?
}
class TextUpdate(private val kind: Int, private val store: OrderStateStoreImpl, private val text: String) : () -> Unit {
    override fun invoke() {
        store.queue.comment = text
    }
}
interface RideEditor {
    fun currentRide(): EditableRide?
    fun saveRide(ride: EditableRide)
}
interface EditableRide {
    fun getComment(): RideComment?
    fun setComment(comment: RideComment?)
    fun replaceItems(items: List<Any?>, append: Boolean)
}
class RideComment {
    private var text: String? = null
    fun setText(value: String?) { text = value }
    fun getText() = text
}

// Task 13: the parcel delivery's tariffs panel: its tariffs loaded for the order's day, priced, then drawn.
interface TaxiTariffHolder {
    val orderDraft: Any?
    val repository: ParcelTariffSource
    var tariffs: List<ParcelTariff>
    var selectedCode: String
    var prices: Map<Int, Any?>
    val events: TariffEvents
    val priceService: TariffPriceService
    val isLoading: MutableLiveData<Boolean>
    fun selectedTariffs(): List<ParcelTariff>
    fun showEmpty()
    fun render()
}
interface ParcelTariff {
    fun getType(): Any?
    fun getCode(): String?
}
fun interface ParcelTariffSource {
    suspend fun load(typeIds: List<*>, selectedType: Any?, day: String?): List<ParcelTariff>
}
fun interface TariffEvents {
    fun send(event: Pair<Boolean, Any?>, source: String)
}
fun interface TariffPriceService {
    suspend fun load(params: Map<String, Any?>, types: List<Any?>): List<TariffPrice>
}
data class TariffPrice(val tariffId: Long, val price: Any?)
class RepositoryRequest(
    private val repository: ParcelTariffSource,
    private val typeIds: List<*>,
    private val selectedType: Any?,
    private val day: String?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> List<ParcelTariff> {
    override suspend fun invoke(scope: CoroutineScope) = repository.load(typeIds, selectedType, day)
}
data class TariffParams(val values: Map<String, Any?>?)

// Task 14: an image rendered by its target with the job's options and style, handed to the callback.
interface RenderTarget {
    fun render(options: Any?, style: RenderStyle): Bitmap?
}
interface RenderConfig {
    val options: Any?
}
interface RenderStyle
fun interface RenderCallback {
    fun onRendered(bitmap: Bitmap?)
}
class RenderJob(
    private val target: RenderTarget,
    private val options: Any?,
    private val flags: Int,
    private val owner: Any?,
    private val style: RenderStyle,
    private val callback: RenderCallback,
    private val reuse: Boolean,
) {
    fun run(target: RenderTarget): Bitmap? = target.render(options, style).also { callback.onRendered(it) }
}

// Task 16: the saved tariffs (the built TariffRepository is the login's), the draft's store told of them.
interface SavedTariffsRepository {
    val savedCache: SavedTariffsCache
    var saved: ArrayList<*>?
    val accounts: AccountTokenSource
    val api: SavedTariffsApi
    val store: Any?
}
interface SavedTariffsCache {
    fun clear()
    fun save(items: List<*>)
}
fun interface AccountTokenSource {
    fun current(): AccountToken
}
interface AccountToken {
    val token: String?
}
fun interface SavedTariffsApi {
    suspend fun loadSaved(): List<*>?
}
/** Kind 25: the draft's tariffs dropped so the saved ones apply. */
class StoreAction(private val store: OrderStateStoreImpl, private val kind: Int) : () -> Unit {
    override fun invoke() {
        store.resetTariffs()
    }
}

// The else task: the ride details screen's view model, loaders and update handler.
interface RideDetailsViewModel : CoroutineScope {
    var rideId: Long
    val orders: RideOrders
    val closeEvent: MutableLiveData<Unit>
    val cache: RideCache
    var detailAmount: Any?
    var selectedFeature: RideFeature?
    val features: RideFeatures
    val rideRepository: RideUpdates
    fun setRide(ride: OrderStatus)
    fun showRide(ride: OrderStatus)
    fun trackRide(ride: OrderStatus)
    suspend fun loadRide(id: Long): OrderStatus?
    suspend fun onRideUpdate(update: Any?)
}
fun interface RideOrders {
    suspend fun findByUid(uid: String): OrderStatus?
}
fun interface RideCache {
    fun get(key: String): Any?
}
interface RideDetailsEntry {
    fun getAmount(): Any?
}
enum class FeatureKind { PRIMARY }
interface RideFeature {
    val kind: FeatureKind
    fun isEnabled(): Boolean
}
fun interface RideFeatures {
    fun observe(): Flow<List<RideFeature>>
}
fun interface RideUpdates {
    fun updates(rideId: Long): FlowInput
}
class RideLoader(private val viewModel: RideDetailsViewModel, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> OrderStatus? {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadRide(viewModel.rideId)
}
class RideFlowRequest(private val repository: RideUpdates, private val rideId: Long, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> FlowInput {
    override suspend fun invoke(scope: CoroutineScope) = repository.updates(rideId)
}
class RideUpdateHandler(private val viewModel: RideDetailsViewModel, completion: Continuation<*>?, private val kind: Int) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(update: Any?): Any? = viewModel.onRideUpdate(update)
}
