package unnamed

import android.content.Intent
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The order preparation screen's route actions (ScreenStateHandler 18): kind 18 takes a quick
 * address as the destination, kind 19 edits a route point; both open the address search at it.
 */
class PreparationActionTask(
    private val fragment: OrderPreparationFragment,
    private val action: OrderPreparationAction,
    private val completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val intent = Intent(fragment.requireContext(), AddressSearchActivity::class.java)
        if (kind == 18) {
            intent.putExtra("extraPointIndex", 1)
            intent.putExtra("extraPreviousAddress", ParcelableRouteAddress((action as ChooseQuickAddress).address))
        } else {
            intent.putExtra("extraPointIndex", (action as EditRoutePoint).index)
        }
        fragment.startActivity(intent)
    }
}

/** Hides a faded shimmer (ScreenStateHandler's name): the first commit's ShimmerStartTask, 0 the points header's, 1 the quick addresses'. */
typealias ShimmerHideAction = ShimmerStartTask

/** Fills a quick addresses adapter (type 5: its list is [MultiTypeAdapter.extra]). */
@Suppress("UNCHECKED_CAST")
fun MultiTypeAdapter.submitList(list: List<Any?>) {
    val items = extra as ArrayList<Any?>
    items.clear()
    items.addAll(list)
    notifyDataSetChanged()
}
