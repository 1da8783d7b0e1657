package unnamed

import kotlinx.coroutines.flow.first
import androidx.room.withTransaction

/*
 * The plain types OrderSuspendTask's kinds 8 and 11 read and no built class holds, written from those lines:
 * nothing builds kind 8 (its builder, SessionFlowCoroutine 2, is still out); kind 11's builder, SessionFlowCoroutine 3,
 * is built by nothing.
 */

/** What kind 8 loads and emits: a source read by a suspending get. */
fun interface SuspendSource {
    suspend fun get(): Any?
}

/** A promo link (kind 11): its type ("offerpartners" pages follow the app's theme), its page and what goes with it. */
class PromoLink(val type: String, val url: String?, val extra: Any?)

/** The promo item kind 11 emits: the link's page, themed, and its extra (the built PromoItem is a payment promo). */
data class PromoLinkItem(val url: String?, val extra: Any?)

/* Kind 24's owner and step, written plain from its lines (nothing builds kind 24). */

/** Kind 24: a view model that loads an entry by id for a time, posts it with that time, then runs its follow-up. */
interface EntryViewModel : kotlinx.coroutines.CoroutineScope {
    val clientApi: EntryApi
    val entries: androidx.lifecycle.MutableLiveData<Pair<Long, Any?>>
    suspend fun onEntryLoaded()
}

/** Kind 24's request: an entry by id and time, a LoadResult. */
fun interface EntryApi {
    suspend fun fetchEntry(id: Int, timestamp: Long): LoadResult
}

/** Kind 24's follow-up once an entry has loaded. */
class EntryTask(private val viewModel: EntryViewModel, continuation: kotlin.coroutines.Continuation<*>?, kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.onEntryLoaded()
}

/* Kind 22's owner, written plain from its lines (nothing builds kind 22; the service screen's built model,
 * OrderViewModel, has no dialog navigator and no tariff-event handler). */

/** Kind 22: the service screen's model: its watch job, its dialog navigator, its tariff events' handler, its restart. */
interface OrderServiceViewModel {
    val watchJob: kotlinx.coroutines.Job?
    val navigator: DialogNavigator
    val tariffRepository: TariffEventHandler
    fun restart()
}

/** Dismisses the dialog shown under a tag (null: the one shown). */
fun interface DialogNavigator {
    fun dismiss(tag: String?)
}

/** Handles a tariff event; true when the order is to restart. */
fun interface TariffEventHandler {
    fun handle(context: android.content.Context, event: EventSubject<*>): Boolean
}

/* Kind 27's owner and answer, written plain from its lines (nothing builds kind 27). */

/** Kind 27: a list screen's model: its current value (from its source), its link, its list request and what it shows. */
interface ItemsViewModel {
    val currentValue: androidx.lifecycle.MutableLiveData<Any?>
    val valueSource: kotlinx.coroutines.flow.Flow<Any?>
    val uri: android.net.Uri?
    fun handleUri(context: android.content.Context, uri: android.net.Uri?)
    val clientApi: ItemsApi
    val items: androidx.lifecycle.MutableLiveData<List<ItemsEntryModel>>
    val title: androidx.lifecycle.MutableLiveData<String?>
    val loading: androidx.lifecycle.MutableLiveData<Boolean>
    val loadError: androidx.lifecycle.MutableLiveData<Unit>
}

/** Kind 27's request: the list, a LoadResult of an ItemsResponse. */
fun interface ItemsApi {
    suspend fun fetchItems(): LoadResult
}

data class ItemsResponse(val title: String?, val entries: List<ItemsEntry>)

data class ItemsEntry(val id: Long, val name: String?, val value: String?)

/** A shown row (ItemModel in kind 27's lines; that name is a built row payload). */
data class ItemsEntryModel(val id: Long, val name: String?, val value: String?)

/** Kind 27's read of a flow's first value. */
object FlowReads {
    suspend fun firstValue(source: kotlinx.coroutines.flow.Flow<Any?>): Any? = source.first()
}

/* Kind 9's mapper (inferred from MultiStateHolder.loadOnboardingInfo: a stored onboarding row to its page). */

/** The onboarding row's entry as its page: null when it holds none or it doesn't parse; shown when its row says so. */
object Mappers {
    fun toDomain(entity: OnboardingRoomEntity): OnboardingDto? {
        val dto = runCatching { GsonHelper.gson.fromJson(entity.onboardingJson, OnboardingDto::class.java) }.getOrNull() ?: return null
        return if (entity.isShown == 1) OnboardingDto.withShownTrue(dto) else dto
    }
    /** Kind 10's row of an entry: its type, its shown flag as 1 or 0, the entry as JSON (as the written save stored it). */
    fun toEntity(item: OnboardingDto) = HistoryEntity(item.type.orEmpty(), if (item.isShown == true) 1 else 0, GsonHelper.gson.toJson(item))
}

/* Kind 10's names: FlagCheckCoroutine's save of an onboarding entry (HistoryStore = OnboardingHolder,
 * HistoryItem = OnboardingDto, HistoryRecord = OnboardingRoomEntity): the entry as the onboarding row's name (its type),
 * shown flag and JSON, as the written save it replaces stored it. */

/** The onboarding row's fields as kind 10 reads them: name (the row's type), type (its shown flag), value (its JSON). */
data class HistoryEntity(val name: String, val type: Int, val value: String?)

/** Room's calls as kinds 1-6 and 10 name them: a block on a connection, and a suspending transaction. */
object DatabaseCalls {
    suspend fun <R> perform(database: androidx.room.RoomDatabase, readOnly: Boolean, inTransaction: Boolean,
        block: (androidx.sqlite.SQLiteConnection) -> R): R = androidx.room.util.performSuspending(database, readOnly, inTransaction, block)

    suspend fun <R> inTransaction(database: androidx.room.RoomDatabase, block: suspend () -> R): R =
        database.withTransaction(block)
}

/** Kind 10's update of an entry with an id, in its transaction: the row replaced under its type. */
class HistoryUpdateTask(
    private val dao: com.priravik.core.database.room.OnboardingDao,
    private val id: String,
    private val record: OnboardingRoomEntity,
    continuation: kotlin.coroutines.Continuation<*>?,
    kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() = dao.insert(record)
}

/** Kind 10's insert of an entry without an id, on the write connection (kind 10 of the DAO blocks). */
class ValueCallback(private val kind: Int, private val dao: Any?, private val record: Any?) : (androidx.sqlite.SQLiteConnection) -> Unit {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) {
        val row = record as OnboardingRoomEntity
        connection.prepare("INSERT OR REPLACE INTO onboarding (type, is_shown, onboarding_json) VALUES (?, ?, ?)").use {
            it.bindText(1, row.type)
            it.bindLong(2, row.isShown.toLong())
            if (row.onboardingJson == null) it.bindNull(3) else it.bindText(3, row.onboardingJson)
            it.step()
        }
    }
}

/* Kinds 1-6's local trips layer, plain from their lines (nothing builds kinds 1-3, 5 and 6; kind 4's builder,
 * DeliveryRunner.submit, is called by nothing): a trips store on a DAO with its database, a cache of trip JSON by id,
 * a list store; its tables stand in no database of the build. */

interface TripsLocalDataSource {
    val tripStore: TripRecordStore
    val jsonCache: TripJsonCache
    val listStore: TripListStore
    val jsonMapper: com.google.gson.Gson
}

interface TripRecordStore {
    val dao: TripsDao
    suspend fun find(key: String): TripRecord2?
}

/** The trips DAO: its database, and its two writes on a connection (a trip, a location). */
interface TripsDao {
    val database: androidx.room.RoomDatabase
    fun insertTrip(connection: androidx.sqlite.SQLiteConnection, record: TripRecord2)
    fun insertLocation(connection: androidx.sqlite.SQLiteConnection, record: LocationRecord)
}

fun interface TripJsonCache {
    suspend fun get(key: String): TripJsonEntry?
}

interface TripJsonEntry {
    val json: String?
}

fun interface TripListStore {
    suspend fun save(entities: List<*>)
}

/** A stored trip (TripRecord in kind 4's lines; that name is a trip list's row): its key and JSON. */
data class TripRecord2(val key: String, val value: String?)

data class LocationRecord(val key: String, val value: String?)

/** A record's key and value, as the mappers give them. */
data class RecordData(val key: String, val value: String?)

/** A location kind 6 saves: its key. */
interface LocationItem {
    val key: String
}

/** The trips DAO's writes (kinds 4 and 6): 1 a trip, 2 a location. */
class DaoWrite(private val kind: Int, private val dao: TripsDao, private val record: Any) : (androidx.sqlite.SQLiteConnection) -> Unit {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) = when (kind) {
        1 -> dao.insertTrip(connection, record as TripRecord2)
        else -> dao.insertLocation(connection, record as LocationRecord)
    }
}

/** Kind 1's counts on the trips table (a trips table with a base id). */
class CountTripsQuery(private val kind: Int) : (androidx.sqlite.SQLiteConnection) -> Int {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection): Int =
        connection.prepare("SELECT COUNT(*) FROM trips").use { if (it.step()) it.getLong(0).toInt() else 0 }
}

class CountTripsByBaseQuery(private val baseId: Int, private val kind: Int) : (androidx.sqlite.SQLiteConnection) -> Int {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection): Int =
        connection.prepare("SELECT COUNT(*) FROM trips WHERE base_id = ?").use {
            it.bindLong(1, baseId.toLong())
            if (it.step()) it.getLong(0).toInt() else 0
        }
}

/** Kind 2's cached trip: the trip details' JSON (CachedTrip = TrackOrder). */
class CachedTripType : com.google.gson.reflect.TypeToken<TrackOrder>()

/** A trip's record: its id and its JSON (kind 4); kind 3 reads it back. */
object TripMapper {
    fun toRecordData(trip: com.priravik.priravik.struct.TripExtras) = RecordData(trip.id.toString(), GsonHelper.gson.toJson(trip))
}

object TripEntityMapper {
    fun toModel(entity: TripRecord2?, mapper: com.google.gson.Gson): com.priravik.priravik.struct.TripExtras? =
        entity?.value?.let { mapper.fromJson(it, com.priravik.priravik.struct.TripExtras::class.java) }
}

object LocationMapper {
    fun toRecordData(location: LocationItem) = RecordData(location.key, GsonHelper.gson.toJson(location))
}

/** Kind 5's list as trip records (the trips' records). */
object EntityConverters {
    fun toEntities(items: List<*>): List<TripRecord2> = items.filterIsInstance<com.priravik.priravik.struct.TripExtras>()
        .map { TripMapper.toRecordData(it).let { data -> TripRecord2(data.key, data.value) } }
}

/* Kinds 15-17's owner: another version of the order screen's model than the first commit's OrderViewModel
 * (which holds none of these), written plain from their lines; nothing builds kinds 15-17. */

interface OrderViewModel5 {
    val context: android.content.Context
    val priceLoading: androidx.lifecycle.MutableLiveData<Boolean>
    val orderRepository: Any?
    val api: PriceApi
    val priceResults: PriceResults
    val resourceProvider: ResourceProvider
    val priceInfo: androidx.lifecycle.MutableLiveData<PriceInfo3?>
    val navigator: DialogNavigator
    val tariffRepository: TariffEventHandler
    fun restart()
    val orderDraft: Any?
    var loadJob: kotlinx.coroutines.Job?
    val servicesApi: ServicesApi
    val paymentMethodResolver: PaymentMethodResolver
}

/** Kind 15's last price answer. */
fun interface PriceResults {
    fun update(result: LoadResult?)
}

/** Kind 15's price as shown (PriceInfo in its lines; the built PriceInfo is the calculation's). */
data class PriceInfo3(
    val priceText: String?,
    val description: String?,
    val details: List<Any?>,
    val hasPrice: Boolean,
    val loading: Boolean,
    val extraCode: Int,
    val extraRatio: Float,
)

/** Kind 15's check of the draft before its price is asked (a pick-up point and a tariff). */
object OrderValidator {
    fun isValid(state: OrderData): Boolean = state.points.firstOrNull() != null && !state.tariffs.isNullOrEmpty()
}

/** Kind 17's check of the chosen services for the tariffs. */
fun interface ServicesApi {
    suspend fun check(id: Any?, services: Any?, tariffs: List<*>?): LoadResult
}

/* Kinds 18 and 19's names: OrderPreparationFragment's legacy preparation (another version of the screen
 * held it; nothing builds kinds 18 and 19), its events, and the screen it opens from a link. */

interface LegacyOrderPreparation {
    val router: Any?
    val deeplinks: Any?
    val screens: Any?
    val orderDraft: Any?
}

/** Builds a screen for a parsed link (ScreenRouter in kind 18's lines; the built ScreenRouter leaves a screen). */
fun interface ScreenRouter2 {
    fun createScreen(link: Any?, replace: Boolean, factory: ScreenTask, animate: Boolean): Any?
}

fun interface DeeplinkParser {
    fun parse(link: String?): Any?
}

/** The screens a link opens (ScreenRegistry in kind 18's lines; that name is a library copy, README). */
interface ScreenRegistry2

/** Kind 18's screen factory over the registry. */
class ScreenTask(val registry: ScreenRegistry2, val kind: Int)

data class OpenTarget(val link: String?)

data class OpenScreenEvent(val target: OpenTarget)

data class EditPointEvent(val pointIndex: Int)

/* Kind 25's owner: another version of the payment methods model (the built one's stateLiveData is a
 * (methods, selected) pair; these lines post (step, done)); nothing builds kind 25. */

interface PaymentMethodsViewModel2 {
    val stateLiveData: androidx.lifecycle.MutableLiveData<Pair<String, Boolean>>
    val resourceProvider: ResourceProvider
    val paymentAnalytics: PaymentAddAnalytics
    val paymentMethodsState: kotlinx.coroutines.flow.StateFlow<Any?>
    val bindingApi: BindingApi
    val errorDialog: androidx.lifecycle.MutableLiveData<Pair<String, String>>
    val webPage: androidx.lifecycle.MutableLiveData<WebViewRequest>
    val bindingUrl: androidx.lifecycle.MutableLiveData<String>
}

interface PaymentAddAnalytics {
    fun sbpAddClicked(count: Int, source: ScreenSource)
    fun cardAddClicked(count: Int, source: ScreenSource)
    fun pixAddClicked(source: ScreenSource)
}

enum class ScreenSource { PAYMENT_METHODS }

fun interface BindingApi {
    suspend fun bind(type: PaymentMethodType): LoadResult
}

data class BindingResult(val errorCode: Int, val openInWebView: Boolean, val url: String, val returnUrl: String)

/** The latest value of a state. */
object ResultStates {
    fun latest(state: kotlinx.coroutines.flow.StateFlow<Any?>): Any? = state.value
}
