package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.pyaterochka.client.R
import kotlinx.coroutines.flow.launchIn

/*
 * the names AndroidUtils' SHARED_STATE, typeColor and loadFirstModel (back from AndroidUtilsLeftOut) read and
 * nothing in the tree holds, written plain from their lines; nothing reads or calls them. The built
 * SharedState is an abstract holder of statics and the built FlowSource is kotlinx's Flow, so the versions these lines
 * construct and call are their own, imported in AndroidUtils.kt under the lines' names.
 */

/** The state object AndroidUtils shares (SHARED_STATE). */
class SharedStateVersion2

/** A source of stored entities that can be observed (loadFirstModel). */
interface ObservableSource {
    fun observe(): kotlinx.coroutines.flow.Flow<Any?>
}

/** A stored entity and its model (loadFirstModel). */
interface StoredEntity {
    fun toModel(): Any?
}

object EntityMapper {
    @JvmStatic
    fun toModel(entity: StoredEntity): Any? = entity.toModel()
}

/** An order item's colour by its type (typeColor): the accent when selected, else goods primary, other types secondary. */
object ItemStyles {
    @JvmStatic
    fun color(context: Context, type: String?, selected: Boolean): Int = ContextCompat.getColor(
        context,
        when {
            selected -> R.color.Accent
            AndroidUtils.isGoodsItem(OrderItem(type, 0.0)) -> R.color.IconPrimary
            else -> R.color.IconSecondary
        }
    )
}

/*
 * observeIn (back from AndroidUtilsLeftOut): its stages are kotlinx operators under the names the lines give them
 * (MappedFlow 5 drops nulls, TransformedFlow 3 runs the observer on each value and passes it on, FlowStage 1 catches
 * with the handler, launchIn starts it in the scope); the observer (18) and the catch handler (3) are written plain:
 * the value transformed, then handed to the action, a failure to onError; the handler swallows what reaches it
 * (no line gives their bodies). The built ErrorHandler is a CoroutineExceptionHandler of another shape.
 */
class ObserverAction(
    val transform: (Any?) -> Any?,
    val action: ((Any?, Any?) -> Any?)?,
    val onError: ((Any?) -> Any?)?,
    val completion: kotlin.coroutines.Continuation<*>?,
    val kind: Int,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        try {
            action?.invoke(transform(value), null)
        } catch (e: Throwable) {
            onError?.invoke(e)
        }
    }
}

class TransformedFlow(
    val upstream: kotlinx.coroutines.flow.Flow<Any?>,
    val observer: suspend (Any?) -> Unit,
    val kind: Int,
) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        upstream.collect { observer(it); collector.emit(it) }
    }
}

class ErrorHandlerVersion2(val kind: Int, val arity: Int, val completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.flow.FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>, error: Throwable) = Unit
}

/** kotlinx's launchIn under the name observeIn calls (AndroidUtils.kt imports ScreenLauncher as CommonUtils). */
fun ScreenLauncher.launchIn(flow: kotlinx.coroutines.flow.Flow<Any?>, scope: kotlinx.coroutines.CoroutineScope) =
    flow.launchIn(scope)
