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
