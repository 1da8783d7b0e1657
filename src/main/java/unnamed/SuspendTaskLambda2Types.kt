package unnamed

import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.CoroutineContinuation as Continuation2

/*
 * SuspendTaskLambda2's kinds 0 and 2, their names in the plainest form the lines read; nothing builds
 * those kinds.
 * Kind 0 (the edit-trip screen's payment answer): the route view model read as the order view model of another
 * version (its order info state and reload by index), the payment argument, and the six-field order info that
 * version posts (the built OrderInfo holds an order id alone: OrderInfo6, imported as OrderInfo).
 */
class PaymentArg(val title: String?, val reload: Boolean)

interface OrderViewModel3Type {
    val orderInfoState: OrderInfoState
    suspend fun reloadForIndex(index: Int)
}

interface OrderInfoState {
    fun current(): Any?
    fun post(value: Any?)
}

data class OrderInfo6(
    val title: String,
    val secondary: String,
    val subtitle: String?,
    val position: Int,
    val isEnabled: Boolean,
    val isSelected: Boolean,
)

@Suppress("UNCHECKED_CAST")
internal fun OrderViewModel3Type.reloadForIndex(index: Int, completion: Continuation2): Any? =
    suspend { reloadForIndex(index) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/*
 * Kind 2 (the per-index database action): DbCalls.perform is Room's DBUtil.performSuspending, called with the
 * lambda's own continuation; PerIndexAction 4 is a DAO body whose SQL no line gives: the session's stored items of the
 * index removed (a table of its own, items, outside the app database, as no job runs it).
 */
object DbCalls {
    @Suppress("UNCHECKED_CAST")
    fun perform(completion: Continuation2, database: androidx.room.RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        suspend { androidx.room.util.performSuspending(database, readOnly, inTransaction, block) }
            .startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
}

class PerIndexAction(private val index: Int, private val kind: Int) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.prepare("DELETE FROM items WHERE item_index = ?").use { statement ->
            statement.bindLong(1, index.toLong())
            statement.step()
        }
    }
}

/*
 * Kind 7 (the service screen's route change): the order draft takes the argument at the point's index, in its extras
 * (the order version CreateOrderViewModel reads keeps its extra points by index, extras[1].title).
 */
class OrderDataAction(private val value: Any?, private val store: OrderStateStoreImpl, private val index: Int, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 3) store.queue.extras[index.toString()] = value
    }
}

/*
 * Kind 13 (a route field's text replaced): the route field of another version (the built OrderField holds 18 values,
 * this one's copy mask covers 30): its text, the one value the lines replace (mask bit 9).
 */
data class OrderField30(val text: String?) {
    companion object {
        fun copyWith(field: OrderField30, text: String?, extra: Any?, mask: Int) = field.copy(text = text)
    }
}
