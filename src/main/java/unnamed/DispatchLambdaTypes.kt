package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * DispatchLambda's kinds 0, 7, 8 and 16: their types stand nowhere in the first commit; each is
 * written in its plainest form from the lines that use it. No file builds these kinds.
 */

/** Where a coroutine host's failure is reported (kind 0's handler). */
fun interface ErrorTarget {
    fun onError(context: Context, error: Throwable)
}

/** Kind 0's task (kind 4): reports the failure to its target, launched in the host on DispatcherHolder's dispatcher. */
class ErrorReportTask(
    private val host: CoroutineHost,
    private val error: Throwable,
    private val context: Context,
    private val target: ErrorTarget,
    completion: Continuation<*>?,
    kind: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Unit = { target.onError(context, error) }
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}

/** Kind 8: shows a dialog described by its spec. */
interface DialogLauncher {
    fun show(fm: FragmentManager, spec: DialogSpec)
}

class DialogSpec

/** Kind 16's choice: what runs when the rider chooses the alias. */
fun interface AliasChoiceHandler {
    fun choose()
}

/** Kind 16's Choose button: runs the handler. */
class AliasChoiceLambda(private val onChoose: AliasChoiceHandler?, kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        onChoose?.choose()
    }
}

/** Kind 7's row: its image (the click goes on only while the image is hidden), its adapter's click handler and its model. */
class RowBinding(@JvmField val imageView: android.widget.ImageView)

class RowAdapter(@JvmField val onRowClick: ((Any?) -> Unit)?)

class RowModel(@JvmField val payload: Any?)

/* Kinds 4, 6 and 12: written from their lines; no file builds these kinds. */

/** Kind 6's row: its icon (the click goes on only while the icon shows), its adapter's click handler and its model. */
class ItemViewBinding(@JvmField val iconView: android.widget.ImageView)

/** Kind 6's adapter (ItemAdapter in its lines; that name is a built TypeToken). */
class IconItemAdapter(@JvmField val onItemClick: ((Any?) -> Unit)?)

class ItemModel(@JvmField val payload: Any?)

/** Kind 12's adapter and card (CardModel in its lines; that name is a built card row): the click goes on only while the icon is hidden. */
class CardAdapter(@JvmField val onCardClick: ((Any?) -> Unit)?)

class CardRowModel(@JvmField val payload: Any?)

/**
 * Kind 4's history: each id kept in a string set under its query's key, a count of records
 * (kind 4 keeps it under 30) and the last id recorded.
 */
class RuleHistory {
    companion object {
        @JvmField val countKey = androidx.datastore.preferences.core.longPreferencesKey("history_count")
        @JvmField val lastKey = androidx.datastore.preferences.core.stringPreferencesKey("history_last")

        /** The key of the set that holds the id, if any. */
        @JvmStatic
        fun findKey(prefs: androidx.datastore.preferences.core.Preferences, id: String): androidx.datastore.preferences.core.Preferences.Key<*>? =
            prefs.asMap().entries.firstOrNull { (it.value as? Set<*>)?.contains(id) == true }?.key

        /** Takes the id out of the set that holds it. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun removeEntry(prefs: androidx.datastore.preferences.core.MutablePreferences, id: String) {
            val key = findKey(prefs, id) as androidx.datastore.preferences.core.Preferences.Key<Set<String>>? ?: return
            prefs[key] = (prefs[key] ?: emptySet()) - id
        }
    }
}

/** A preference's value, or the default when it is not set (kind 4). */
object PrefValues {
    @JvmStatic
    fun <T> getOrDefault(prefs: androidx.datastore.preferences.core.Preferences, key: androidx.datastore.preferences.core.Preferences.Key<T>, default: T): T =
        prefs[key] ?: default
}

// what DispatchLambda 18 fills (TripActivityCallback 21, still in its fragment, builds it): a text-entry
// sheet's title, mode and actions, and the action it adds.

/** A text-entry sheet: its title, its mode and its actions (label and task), in the order added. */
class EditTextPaper {
    @JvmField var title: String? = null
    @JvmField var mode: Int = 0
    val actions = ArrayList<Pair<String, TripTextTask>>()

    fun addAction(label: String, task: TripTextTask) {
        actions.add(label to task)
    }
}

/** DispatchLambda 18's action on the trip screen: the hint of the text it asks for; kind 3, the describe action. */
class TripTextTask(val activity: BaseActivity, val hint: String?, continuation: kotlin.coroutines.Continuation<*>?, val kind: Int)

// DispatchLambda 3 and 9's types, written from their lines; nothing builds either kind.

/** Kind 3: a fragment result, handled by its handler for the request it answers; the request is MultiStateSuspendLambda 12's ResultRequest. */
interface ResultEvent
interface FragmentResultHandler {
    fun onResult(fragment: Fragment, request: ResultRequest, event: ResultEvent): Any?

    companion object {
        @JvmStatic
        fun handle(handler: FragmentResultHandler, fragment: Fragment, request: ResultRequest, event: ResultEvent): Any? =
            handler.onResult(fragment, request, event)
    }
}

/** Kind 9: the point the camera moves to. */
class TargetPoint(@JvmField val latitude: Double, @JvmField val longitude: Double)

/** Kind 9's map controller: another version of MapController, holding its map state (ready once one stands). */
class MapController2(@JvmField val state: MutableStateFlow<Any?>) {
    fun isReady(): Boolean = state.value != null
}

/** Kind 9's map state and camera (other versions of MapState and MapCamera); copy's mask keeps the defaulted fields. */
data class MapState2(@JvmField val camera: MapCamera2) {
    companion object {
        @JvmStatic
        fun copy(state: MapState2, camera: MapCamera2): MapState2 = state.copy(camera = camera)
    }
}

data class MapCamera2(val zoom: Double, val bearing: Double, val target: GeoPoint?, val tilt: Double) {
    companion object {
        @JvmStatic
        fun copy(camera: MapCamera2, zoom: Double, bearing: Double, target: GeoPoint?, mask: Int): MapCamera2 = camera.copy(
            zoom = if (mask and 1 != 0) camera.zoom else zoom,
            bearing = if (mask and 2 != 0) camera.bearing else bearing,
            target = if (mask and 4 != 0) camera.target else target,
        )
    }
}
