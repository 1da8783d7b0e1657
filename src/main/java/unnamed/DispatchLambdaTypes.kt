package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * DispatchLambda's kinds 0, 7, 8 and 16 (s20/misc, issue 36): their types stand nowhere in the first commit; each is
 * written in its plainest form from the lines that use it (INFERRED). No file builds these kinds.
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

/* Kinds 4, 6 and 12 (s23/r3d, issue 36): written from their lines (INFERRED); no file builds these kinds. */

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

// s27/lm: what DispatchLambda 18 fills (TripActivityCallback 21, still in its fragment, builds it): a text-entry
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
