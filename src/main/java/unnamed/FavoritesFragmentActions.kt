/*
 * Dispatches callbacks from FavoritesFragment on an integer kind fixed at construction. For each
 * branch, the single argument p is cast to the type that branch needs: a snackbar builder, a pair,
 * an offset, a loading flag, a query string or a dialog builder. The branches cover an error
 * snackbar, the point-specifying panel, templates, layout offset, loading visuals, committing a
 * drag move, a query, showing a favorite and the clear-history dialog. A kind paired with the
 * wrong type of p fails with a ClassCastException.
 */
package unnamed

import android.os.Bundle
import unnamed.RoutePointParcel as RoutePointParcelable
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.priravik.feature.widget.RecyclerViewEmptySupport
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import com.priravik.priravik.feature.main.favorites.SpecifyFavoriteAddressPositionPanel

class FavoritesFragmentActions(
    private val x: FavoritesFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val builder = p as SnackDatasetBuilder
                builder.message = x.resourceProvider().getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
                builder.type = 0
                return
            }
            1 -> {
                val pair = p as Pair<*, *>
                val callback = CallbackDispatcher3(29, x, pair)
                // Points come from pair.second; if that list is null or empty, the panel receives
                // a bundle with no extraPoints entry.
                val points = pair.second as List<*>?
                val panel = SpecifyFavoriteAddressPositionPanel()
                panel.callback = callback
                val bundle = Bundle()
                if (points != null && !points.isEmpty()) {
                    val list = ArrayList<RoutePointParcelable>(points.size)
                    // Each RoutePoint is wrapped in RoutePointParcelable so the list can be stored
                    // in the Bundle as a parcelable array list.
                    for (point in points as List<RoutePoint>) {
                        list.add(RoutePointParcelable(point))
                    }
                    bundle.putParcelableArrayList("extraPoints", ArrayList(list))
                }
                panel.arguments = bundle
                panel.show(x.requireActivity().supportFragmentManager, "specify_point")
                return
            }
            2 -> {
                val activity = x.activity
                // This cast throws when the host is not MainActivityV2 or the activity is null,
                // unlike the safe cast in kind 7.
                val mainActivity = activity as MainActivityV2
                mainActivity.analytics().trackSection("templates")
                mainActivity.startActivity(IntentFactory.createIntent(mainActivity, null, null, null, null, 126))
                return
            }
            3 -> {
                val intValue = (p as Int)
                val binding = x.binding
                val coordinator = binding.coordinator as CoordinatorLayout
                val lp = coordinator.layoutParams
                // The offset is added to the current top margin rather than replacing it. For
                // example, an offset of 24 on a margin of 8 gives 32, so repeated calls
                // accumulate. Params without margins count as 0.
                val lastMarginTop = if (lp is ViewGroup.MarginLayoutParams) lp.topMargin else 0
                ViewUtils.setTopMargin(coordinator, intValue + lastMarginTop)
                return
            }
            4 -> {
                val loading = p as Boolean
                // Refreshing is switched off only when loading ends; starting a load leaves the
                // swipe indicator untouched.
                if (!loading) {
                    val binding = x.binding
                    (binding.refreshLayout as SwipeRefreshLayout).setRefreshing(false)
                }
                val binding = x.binding
                // The list and the shimmer are shown exclusively: loading hides the list and shows
                // the shimmer, and the content layout stays fully transparent until loading ends.
                ViewUtils.setVisible(binding.favorites as RecyclerViewEmptySupport, !loading, 6)
                val binding2 = x.binding
                ViewUtils.setVisible((binding2.shimmerEmpty as ShimmerBinding).shimmer as ShimmerPriravikLayout, loading, 6)
                val binding3 = x.binding
                ((binding3.contentBinding as ContentBinding).layout as LinearLayout).alpha = if (loading) 0f else 1f
                return
            }
            5 -> {
                val binding = x.binding
                val recycler = binding.favorites as RecyclerViewEmptySupport
                val adapter = recycler.adapter as? FavoritesAdapter
                // Apply the pending drag-and-drop move, then clear both positions
                adapter?.let { favoritesAdapter ->
                    if (favoritesAdapter.dragTarget.first != -1) {
                        // A move happens only when both positions are other than -1 and differ
                        // from each other; -1 marks no pending position.
                        if (favoritesAdapter.dragSource.first != -1) {
                            if (favoritesAdapter.dragTarget.first != favoritesAdapter.dragSource.first) {
                                val from = favoritesAdapter.dragSource.first
                                val to = favoritesAdapter.dragTarget.first
                                // The target index applies to the list after removal. For example,
                                // from 1 to 3 in [A,B,C,D,E] first gives [A,C,D,E], then
                                // [A,C,D,B,E].
                                val item = favoritesAdapter.items.get(from)
                                favoritesAdapter.items.removeAt(from)
                                favoritesAdapter.items.add(to, item)
                                favoritesAdapter.dragTarget = Pair(-1, null)
                                favoritesAdapter.dragSource = Pair(-1, null)
                            }
                        }
                    }
                }
                return
            }
            6 -> {
                val text = p as String
                x.performAction(DaoQueryFunction(text, 20))
                return
            }
            7 -> {
                val activity = x.requireActivity() as? MainActivityV2
                // The safe cast turns this into a no-op when the host is not MainActivityV2.
                activity?.showFavorite(null)
                return
            }
            else -> {
                val builder = p as AlertDialogBuilder2
                builder.setTitle(x.resourceProvider().getString(com.pyaterochka.client.R.string.clear_history_addresses))
                // Because the dialog cannot be cancelled, it closes only through No or Yes, and
                // each button gets its own FavoritesDialogAction kind.
                builder.options.cancelable = false
                val buttons = builder.buttons
                AlertDialogActions.addNegativeButton(buttons, x.resourceProvider().getString(com.pyaterochka.client.R.string.No), FavoritesDialogAction(x, 1), 2)
                AlertDialogActions.addPositiveButton(buttons, x.resourceProvider().getString(com.pyaterochka.client.R.string.Yes), FavoritesDialogAction(x, 2), 2)
                return
            }
        }
    }
}

/** The fragment's strings (BaseFragment.stringResources()), under the name these actions read them by. */
private fun FavoritesFragment.resourceProvider(): ResourceProvider = stringResources()

/**
 * The adapter's pending drag-and-drop move (kind 5): the two (position, item) pairs it keeps and
 * resets together to (-1, null), lastTripsSection the source and lastAddressSection the target
 * (inferred: nothing in the tree sets a drag position yet).
 */
@Suppress("UNCHECKED_CAST")
private var FavoritesAdapter.dragSource: Pair<Int, Any?>
    get() = lastTripsSection as Pair<Int, Any?>
    set(value) { lastTripsSection = value }

@Suppress("UNCHECKED_CAST")
private var FavoritesAdapter.dragTarget: Pair<Int, Any?>
    get() = lastAddressSection as Pair<Int, Any?>
    set(value) { lastAddressSection = value }

/** Kind 6's snackbar (BaseFragment.showSnackbar), as the order panel's actions name it. */
private fun FavoritesFragment.performAction(build: (SnackDatasetBuilder) -> Any?) = showSnackbar { build(it) }

/** Kind 0's snackbar type: its duration (0, as DaoQueryFunction 20 sets for its text). */
private var SnackDatasetBuilder.type: Int
    get() = duration
    set(value) { duration = value }
