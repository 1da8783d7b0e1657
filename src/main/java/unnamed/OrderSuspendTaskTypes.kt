package unnamed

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
