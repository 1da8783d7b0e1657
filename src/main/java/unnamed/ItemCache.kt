package unnamed

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** An item of the paged list DataSourceRepository keeps: its id, and its kind (the rank a current item needs). */
interface CachedItem {
    fun id(): Long

    fun kind(): Long?
}

/** One page of items as the repository answers it. */
interface ItemPage {
    fun items(): List<CachedItem>?
}

/** Which way a page is loaded from its start item. */
enum class LoadDirection {
    before,
    around,
    after,
}

/** The loaded items by id and the current one (-1: none). */
interface ItemCache {
    val currentId: AtomicLong
    val items: Map<Long, CachedItem>

    /** Reloads the entry of [id]. */
    fun update(id: Long)

    fun clear()

    fun putItems(items: List<CachedItem>, replace: Boolean)
}

/** The items' server side, run on [dispatcher]. */
interface ItemRepository {
    val dispatcher: CoroutineContext

    /** Makes [id] the current item; true when the server took it. */
    suspend fun setCurrentItem(id: Long): Boolean

    /** True when the server took the new name. */
    suspend fun renameItem(id: Long, name: String): Boolean

    suspend fun loadItems(direction: String, batchSize: Int, forceRefresh: Boolean, startId: Long): ItemPage?
}

/** DataSourceRepository.saveCurrentId's block: sets the current item. */
class ItemIdTask(private val repository: ItemRepository, private val id: Long, completion: Any?, mask: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = repository.setCurrentItem(id)
}

/** DataSourceRepository.renameItem's block. */
class ItemRenameTask(
    private val repository: ItemRepository,
    private val id: Long,
    private val name: String,
    completion: Any?,
    mask: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = repository.renameItem(id, name)
}

/** DataSourceRepository.fetchItems's block: one page from [startId]. */
class ItemPageTask(
    private val direction: String,
    private val batchSize: Int,
    private val forceRefresh: Boolean,
    private val startId: Long,
    private val repository: ItemRepository,
    completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = repository.loadItems(direction, batchSize, forceRefresh, startId)
}

/** The items' state on the server (kind 15), run on [dispatcher]. */
interface ItemStateRepository {
    val dispatcher: CoroutineContext

    suspend fun loadState(): ItemState?
}

/** The server's item state: its current item, if any. */
interface ItemState {
    fun currentItem(): CachedItem?
}

/** Kind 15's block: loads the item state. */
class CurrentItemTask(private val repository: ItemStateRepository, completion: Any?, mask: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = repository.loadState()
}

/** What kind 15's loadData holds on success: the id of the server's current item, -1 for none (as the cache keeps it). */
data class ItemStateModel(val currentId: Long)

fun toItemStateModel(state: ItemState): ItemStateModel = ItemStateModel(state.currentItem()?.id() ?: -1L)
