package unnamed

import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The favorites screen's state (FavoritesFragment). The saved favorites load from the local store
 * at start; the refresh flag and the five events have no source in the tree yet and stay plain.
 */
class FavoritesViewModel(
    private val localSource: FavoritesLocalSource,
    /** The app's analytics tracker and its build facts (the user id), as the clear-history tap reads them. */
    val tracker: AnalyticsTracker,
    val session: AppInfoProvider,
) : BaseCoroutine() {

    /** The favorites with the position to scroll to; null until loaded. */
    val favoritesState = MutableStateFlow<Pair<List<FavoriteRoomEntity>, Int?>?>(null)
    val errorState = MutableStateFlow(false)
    val loadingState = MutableStateFlow(true)
    val refreshEnabledState = MutableStateFlow(false)

    /** The language of the placeholder animation (FavoritesChangeObserver 0); nothing sets it, so the image shows. */
    val language = MutableStateFlow<String?>(null)

    val openPanelEvent = EventSubject<Any?>(0)
    val openLinkEvent = EventSubject<Any?>(0)
    val openRideEvent = EventSubject<Any?>(0)
    val openAddressEvent = EventSubject<Any?>(0)
    val deleteRideEvent = EventSubject<Any?>(0)

    init {
        refresh()
    }

    /** Reads the saved favorites again (the screen's pull to refresh and each start). */
    fun refresh() {
        loadingState.value = true
        launch(Dispatchers.IO) {
            // A failed read shows the error state instead of the list.
            runCatching { localSource.dao.getAll() }
                .onSuccess { favoritesState.value = Pair(it, null) }
                .onFailure { errorState.value = true }
            loadingState.value = false
        }
    }

    /** The point picked for a favourite on the position panel: (favourite id, route position); no screen reads it yet. */
    val specifiedPosition = MutableStateFlow<Pair<Long, Int>?>(null)

    fun specifyPosition(favoriteId: Long, position: Int) {
        specifiedPosition.value = Pair(favoriteId, position)
    }

    /**
     * Deletes the addresses from history (the stored favourites whose "Type" is 2, the group the
     * clear-history button heads), then reads the list again (inferred).
     */
    fun clearHistory() {
        launch(Dispatchers.IO) {
            runCatching {
                val history = localSource.dao.getAll().filter { historyType(it.favoriteJson) == HISTORY_TYPE }.map { it.id }
                if (history.isNotEmpty()) localSource.dao.deleteByIds(history)
            }.onFailure { errorState.value = true }
            refresh()
        }
    }

    private fun historyType(json: String?): Int? =
        runCatching { JsonParser.parseString(json).asJsonObject.get("Type")?.asInt }.getOrNull()

    companion object {
        const val HISTORY_TYPE = 2
    }
}
