package unnamed

import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import kotlinx.coroutines.CoroutineScope

/*
 * What TaggedDispatcher's onFavoriteSelected, onFavoriteEdited and sendRouteRequest read and no file of the commit holds,
 * written plain from their lines; nothing registers these listeners or calls sendRouteRequest.
 */

/** A delivery option picked in the delivery panel (TaggedDispatcher imports it as DeliveryOption: the built
 * DeliveryOption is the sign-in code channel, with no id). */
data class DeliveryOptionItem(val id: Long?)

interface FavoriteOptionListener {
    fun onFavoriteSelected(option: DeliveryOptionItem)
}

interface FavoriteEditListener {
    fun onFavoriteEdited(index: Int, value: String?, value2: String?, value3: String?)
}

/** sendRouteRequest's service (imported as RouteService: the built RouteService notifies a driver) and its route (the built RouteInfo is a map point with titles). */
interface RouteCodeService {
    suspend fun findRoute(requestId: Long): Any?
    suspend fun submit(id: String?, token: String?, body: SubmitBody): Any?
}

interface RouteCodeInfo {
    fun routeId(): String?
    fun routeToken(): String?
}

/** A code sent with a comment. */
data class SubmitBody(val code: String, val comment: String)

/** onFavoriteEdited's block (kind 0): the edited value becomes the favourite's name, which is then saved. */
@Suppress("FunctionName", "UNUSED_PARAMETER", "UNCHECKED_CAST")
fun FavoriteSaveBlock(activity: EditFavoriteAddressActivity, value: String?, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val block: suspend CoroutineScope.() -> Unit = {
        activity.viewModel.onNameChanged(value)
        activity.viewModel.saveFavoriteAddress()
    }
    return block as Function2<Any?, Any?, Any?>
}

/** The address search screen's state (TaggedDispatcher 5 reads it as RoutePointsViewModel.state()). */
interface SearchState

/**
 * RequiredProfileFragment's continue button (its first-commit ButtonCallbacks(this, 5)): TaggedDispatcher's kind 5 is the
 * address search button, so the screen's continue stands in a class of its own; it was TaggedDispatcher 5's.
 */
class RequiredProfileButtonCallbacks(private val fragment: RequiredProfileFragment, private val kind: Int) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        fragment.viewModel.onContinue()
    }
}

