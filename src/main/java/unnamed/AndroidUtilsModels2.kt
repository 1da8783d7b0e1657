package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.pyaterochka.client.R

/*
 * s28/sa3: the names AndroidUtils' SHARED_STATE, typeColor and loadFirstModel (back from AndroidUtilsLeftOut) read and
 * nothing in the tree holds, written plain from their lines (INFERRED); nothing reads or calls them. The built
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
