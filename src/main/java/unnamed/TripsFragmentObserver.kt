/*
 * Reacts to values from the trips screen's observed streams, with one instance per kind. The value
 * is a top-margin offset, a snack to fill with the connection error, the loading flag, a trips
 * list with a highlighted index, a list of trip ids to remove, or a click that opens login. The
 * list path builds the RecyclerView and TripsListAdapter on first use, then diffs old and new
 * items and swaps the adapter's data. It then either dispatches the diff or refreshes everything
 * with the item animator taken off. All branches read and write views through the fragment's
 * binding.
 */
package unnamed

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.pyaterochka.client.R

internal class TripsFragmentObserver(
    private val fragment: TripsFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The offset is added to the current top margin, so calls add up: a margin of 16
                // with an offset of 24 becomes 40; a root without margin params starts from 0.
                val offset = value as Int
                val root = fragment.binding.root
                val marginParams = root.layoutParams as? ViewGroup.MarginLayoutParams
                val currentTop = marginParams?.topMargin ?: 0
                ViewUtils.setTopMargin(root, currentTop + offset)
            }

            1 -> {
                val dataset = value as SnackDatasetBuilder
                dataset.message =
                    fragment.stringResources().getStringById(R.string.ConnectionErrorMsg)
                dataset.duration = 0
            }

            2 -> {
                val loading = value as Boolean
                // A true value never starts the refresh spinner and only shows the shimmer; the
                // empty layout is fully transparent while loading and opaque afterwards.
                if (!loading) {
                    fragment.binding.tripsRefresh.setRefreshing(false)
                }
                ViewUtils.setVisible(
                    fragment.binding.shimmerEmpty.root,
                    loading,
                    6
                )
                fragment.binding.emptyLayout.root.setAlpha(
                    if (loading) 0f else 1f
                )
            }

            3 -> {
                val settings = value as Pair<*, *>
                val recycler = fragment.binding.trips

                // The layout manager, empty view, animator and adapter are set up only while the
                // list has no adapter, so later lists skip straight to the update.
                if (recycler.getAdapter() == null) {
                    fragment.binding.tripsRefresh.setColorSchemeResources(R.color.Accent)

                    val listRecycler = fragment.binding.trips
                    val context = listRecycler.getContext()
                    listRecycler.setLayoutManager(
                        LinearLayoutManager(context)
                    )
                    listRecycler.setCustomEmptyView(fragment.binding.emptyLayout.root)
                    listRecycler.setCustomEmptyViewAnimate(true)

                    // Turning off change animations rebinds changed rows without the default
                    // crossfade.
                    val animator = listRecycler.getItemAnimator() as? SimpleItemAnimator
                    if (animator != null) {
                        animator.setSupportsChangeAnimations(false)
                    }

                    if (listRecycler.getAdapter() == null) {
                        val ctx = fragment.requireContext()
                        val helper = fragment.stringResources()
                        val tripsFragment = fragment

                        val onTripFavorite = TripItemListener(tripsFragment, 16)

                        TripsListAdapter(
                            resourceProvider = helper,
                            onTripFavoriteClick = onTripFavorite,
                            isDarkTheme = fragment.isDarkThemeUseCase.isDarkTheme(),
                            context = ctx,
                            items = ArrayList(),
                        ).also { adapter ->
                            listRecycler.setAdapter(adapter)
                        }
                    }
                }

                val listRecycler = fragment.binding.trips
                val tripsAdapter = listRecycler.getAdapter() as? TripsListAdapter
                if (tripsAdapter != null) {
                    // The pair holds the trips list first and the highlighted index second.
                    val trips = settings.component1() as List<Trip?>
                    val highlightedIndex = (settings.component2() as Number).toInt()
                    // This is true when the adapter was empty or the new list is empty: 0 old
                    // items gives true, 5 old and 0 new gives true, and 5 old and 3 new gives
                    // false.
                    val animationBool =
                        tripsAdapter.items.size == 0 || (tripsAdapter.items.size != 0 && trips.isEmpty())

                    val newItems = TripsListAdapter.buildItems(trips)
                    val diffCallback = TripDiffCallback(
                        oldItems = tripsAdapter.items,
                        newItems = newItems,
                        oldFlag = tripsAdapter.selectedIndex,
                        newFlag = highlightedIndex,
                    )

                    val diff = DiffUtil.calculateDiff(diffCallback, false)
                    // The diff is first sent to TripsDiffListener together with hasDiff, before
                    // the adapter's data changes; the value of hasDiff then chooses between
                    // dispatching the diff and a full refresh.
                    val hasDiff = ChangeFlag(0)

                    diff.dispatchUpdatesTo(
                        TripsDiffListener(hasDiff, 9)
                    )

                    // The index and items are replaced before the diff reaches the adapter,
                    // because AdapterListUpdateCallback notifications need the adapter to already
                    // hold the new data.
                    tripsAdapter.selectedIndex = highlightedIndex
                    tripsAdapter.items = newItems

                    if (hasDiff.value) {
                        diff.dispatchUpdatesTo(
                            AdapterListUpdateCallback(tripsAdapter)
                        )
                    }

                    // When no change is found, or in the empty-list cases above, the animator is
                    // removed for a full refresh. The saved animator goes to DispatchRunnable,
                    // which is posted to the list's message queue.
                    if (!hasDiff.value || animationBool) {
                        val recycler = fragment.binding.trips
                        val animator = recycler.getItemAnimator()
                        fragment.binding.trips.setItemAnimator(null)
                        tripsAdapter.refresh()

                        val dispatchTask = DispatchRunnable(15, fragment, animator)
                        fragment.binding.trips.post(dispatchTask)
                    }

                    // The scan stops at the first trip that is not available, and HideRunnable is
                    // posted only if such a trip exists.
                    var hasUnavailable = false
                    val iterator = trips.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            break
                        }
                        val trip = iterator.next()
                        if ((trip as Trip).isAvailable()) {
                            continue
                        } else {
                            hasUnavailable = true
                        }
                        break
                    }

                    if (hasUnavailable) {
                        val hideTask = HideRunnable(fragment, 29)
                        fragment.binding.trips.post(hideTask)
                    }
                }
            }

            4 -> {
                // Each id is found by a linear scan for the first item with that id and removed by
                // index, and unknown ids are skipped; e.g. items 7, 9, 12 with ids 9, 4 remove
                // index 1 only.
                val ids = (value as List<*>).iterator()
                val listRecycler = fragment.binding.trips
                val tripsAdapter = listRecycler.getAdapter() as? TripsListAdapter
                if (tripsAdapter != null) {
                    while (ids.hasNext()) {
                        val id = (ids.next() as Number).toLong()
                        val list = tripsAdapter.items
                        var foundIndex = -1
                        var idx = 0
                        val iter = list.iterator()
                        while (true) {
                            if (!iter.hasNext()) {
                                break
                            }
                            val item = iter.next()
                            if (((item as TripListItem).id) == id) {
                                foundIndex = idx
                                break
                            }
                            idx++
                        }

                        if (foundIndex >= 0) {
                            tripsAdapter.onItemRemoved(foundIndex)
                        }
                    }
                }
            }

            else -> {
                val view = value as View
                val activity = fragment.activity as MainActivityV2
                val tracker = activity.mainActivityAnalytics
                // The login opening is tracked with the history source before the intent starts on
                // the host activity.
                tracker.trackLoginOpened("history")

                val intent = IntentFactory.createIntent(
                    activity,
                    null,
                    null,
                    null,
                    null,
                    126
                )
                activity.startActivity(intent)
            }
        }
    }
}
