package unnamed

import kotlinx.coroutines.flow.first

/*
 * The plain types OrderSuspendTask's kinds 8 and 11 read and no built class holds, written from those lines (s24/tso):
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

/* Kind 24's owner and step (s27/oa), written plain from its lines (INFERRED; nothing builds kind 24). */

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

/* Kind 22's owner (s27/oa), written plain from its lines (nothing builds kind 22; the service screen's built model,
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

/* Kind 27's owner and answer (s27/oa), written plain from its lines (nothing builds kind 27). */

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

/* Kind 9's mapper (s27/ord2; INFERRED from MultiStateHolder.loadOnboardingInfo: a stored onboarding row to its page). */

/** The onboarding row's entry as its page: null when it holds none or it doesn't parse; shown when its row says so. */
object Mappers {
    fun toDomain(entity: OnboardingRoomEntity): OnboardingDto? {
        val dto = runCatching { GsonHelper.gson.fromJson(entity.onboardingJson, OnboardingDto::class.java) }.getOrNull() ?: return null
        return if (entity.isShown == 1) OnboardingDto.withShownTrue(dto) else dto
    }
}
