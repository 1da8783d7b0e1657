/*
 * A single function object that reacts to results-screen events on its fragment, with kind
 * choosing the reaction. The argument is cast to the type that kind expects, so passing the wrong
 * type throws ClassCastException. One branch fills or refreshes the result list and reports
 * analytics. Others handle navigation, the login gate, row selection, action-button and progress
 * visibility, and restarting the search. Every path returns Unit.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.JointTripItem
import java.util.Date
import java.util.Objects
import unnamed.RoutePointParcel as ParcelablePoint
import unnamed.LoaderBinding

class JointTripFragmentCallback(
    val fragment: ResultsJointTripFragment,
    val kind: Int
) : (Any?) -> Any?, androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        val host = this.fragment
        when (this.kind) {
            0 -> {
                val list = value as List<*>
                val info = host.analytics
                val args = host.arguments
                val count = list.size
                // Points come from the fragment's arguments, and null entries map to null, so the
                // city lookups below allow for missing points.
                val points =
                    if (args != null) BundleUtils.getParcelableArrayListCompat(
                        args,
                        "extraPoints",
                        ParcelablePoint::class.java
                    )?.map { it?.point } else null
                val date =
                    if (args != null) BundleUtils.getSerializableCompat(args, "extraDate", Date::class.java) else null
                val tracker = info.tracker
                // Index 0 is read as the origin and index 1 as the destination; a list with fewer
                // than two points gives null.
                val cityFrom = points?.getOrNull(0)?.pointData?.cityId
                val cityTo = points?.getOrNull(1)?.pointData?.cityId

                // Each missing value becomes the pair ("", ""). Because linkedMapOf keeps one
                // value per key, several missing fields collapse into a single empty-key entry.
                // For example, with no arguments and three results the map is {""="",
                // "count"="3"}.
                tracker.track(
                    AnalyticsEvent(
                        4,
                        "GDriveSearchResultsOpen",
                        linkedMapOf(
                            if (cityFrom != null) Pair("cityFrom", cityFrom.toInt().toString()) else Pair("", ""),
                            if (cityTo != null) Pair("cityTo", cityTo.toInt().toString()) else Pair("", ""),
                            if (date != null) Pair("toDatetime", date.time.toString()) else Pair("", ""),
                            Pair("count", count.toString())
                        )
                    )
                )
                host.binding.refreshLayout.isRefreshing = false
                host.binding.recyclerView.setForceShow(false)
                val adapter = host.adapter
                // The first delivery creates the adapter and attaches it. Later deliveries reuse
                // that adapter and replace its contents in place.
                if (adapter == null) {
                    val newAdapter = RouteAdapter(
                        Objects.requireNonNull<Context>(
                            host.requireContext()
                        ), list, host
                    ).also { host.adapter = it }
                    host.binding.recyclerView.setAdapter(newAdapter)
                } else {
                    // This cast assumes the adapter's items are an ArrayList. Clearing before
                    // adding means the new list fully replaces the old rows.
                    val items = adapter.items as java.util.ArrayList<Any?>
                    items.clear()
                    items.addAll(list)
                    adapter.refreshAll()
                }
            }
            1 -> {
                val trip = value as JointTripItem
                // The attachment check makes clicks that arrive after the view is gone do nothing.
                if (host.isViewAttached()) {
                    val navigation = host.navigation
                    if (navigation != null) {
                        val context = navigation.first
                        runCatching {
                            // A trip without an id is passed as -1L. Any failure while building or
                            // starting the intent is swallowed by the enclosing runCatching
                            // blocks.
                            val intent = Intent(
                                context, JointTripInfoActivity::class.java
                            )
                                .putExtra("extraJointTripId", trip.jointTripId() ?: -1L)

                            runCatching { context.startActivity(intent) }
                        }
                    }
                }
            }
            2 -> {
                val intent = value as Intent
                if (host.isViewAttached()) {
                    val navigation = host.navigation
                    if (navigation != null) {
                        // Finishing first and then starting the intent replaces the current screen
                        // instead of stacking a new one on top of it.
                        val activity = navigation.second
                        activity.finish()
                        activity.startActivity(intent)
                    }
                }
            }
            3 -> {
                // The action is stored before login is launched so it can run once login returns.
                // If the launcher is null, the action is stored but login never starts.
                host.pendingAction =
                    RunnableWrapper(
                        value as Runnable,
                        0
                    )
                val launcher = host.loginLauncher
                if (launcher != null) {
                    val context = host.requireContext()
                    IntentFactory.loginIntent(context, null, null, null, null, 126)
                        .also(launcher::launch)
                }
            }
            4 -> {
                val number = value as Long?
                val adapter = host.adapter
                if (adapter != null) {
                    // One pass finds the rows of the old and the new selection, and only those
                    // rows are refreshed. For example, with selectedId 7 at index 2 and number 9
                    // at index 5, rows 2 and 5 redraw.
                    var previousIndex: Int? = null
                    var selectedIndex: Int? = null
                    (adapter.items as Iterable<Any?>).forEachIndexed { index, item ->
                        val trip = item as SearchResultJointTrip
                        if (trip.tripId() == adapter.selectedId) {
                            previousIndex = index
                        }
                        if (trip.tripId() == number) {
                            selectedIndex = index
                        }
                    }
                    adapter.selectedId = number
                    previousIndex?.let { adapter.refreshItem(it) }
                    selectedIndex?.let { adapter.refreshItem(it) }
                }
            }
            5 -> {
                val booleanValue = value as Boolean
                // Visibility 0 is View.VISIBLE. Showing starts the button transparent and shifted
                // down by its own height, then animates it into place over 250 ms; hiding reverses
                // this and runs HideRunnable when the animation ends. Cancelling first stops any
                // opposite animation still running, and nothing runs when the visibility already
                // matches.
                if (booleanValue && host.binding.actionButton.visibility != 0) {
                    host.binding.actionButton.alpha = 0.0f
                    host.binding.actionButton.translationY =
                        host.binding.actionButton.measuredHeight.toFloat()
                    host.binding.actionButton.visibility = 0
                    host.binding.actionButton.animate().cancel()
                    host.binding.actionButton.animate().alpha(1.0f).translationY(0.0f)
                        .setDuration(250L).start()
                } else if (!booleanValue && host.binding.actionButton.visibility == 0) {
                    host.binding.actionButton.animate().cancel()
                    host.binding.actionButton.animate().alpha(0.0f)
                        .translationY(host.binding.actionButton.measuredHeight.toFloat())
                        .setDuration(250L).withEndAction(
                            HideRunnable(
                                host,
                                15
                            )
                        ).start()
                }
            }
            6 -> {
                host.runWithView(TextCallback(value as String, 22))
            }
            7 -> {
                val booleanValue = value as Boolean
                // The progress bar is shown or hidden through the hosting activity, which
                // requireActivity demands is present.
                if (booleanValue) (host.binding.progressLayout.progressBar as PriravikProgressBar).show(
                    host.requireActivity()
                ) else (host.binding.progressLayout.progressBar as PriravikProgressBar).hide(
                    host.requireActivity()
                )
            }
            else -> {
                value as androidx.activity.OnBackPressedCallback
                val navigation = host.navigation
                if (navigation != null) {
                    // The event itself is only cast. The search restarts from the view model's
                    // current trip list and selected date, and either may be null.
                    val list = host.viewModel().jointTrips.value
                    val date = host.viewModel().selectedDate.value
                    JointTripActivity.startSearch(navigation.second, list, date)
                }
            }
        }
        // Every kind returns Unit, so callers cannot tell from the result which branch ran.
        return Unit
    }
}

/*
 * The results screen's names these kinds read (the fragment is the truth): its analytics are the
 * joint trip analytics over the app graph's tracker; the list is its recycler and the progress its loader; a
 * view is attached while the fragment has one; navigation is the host activity (the screen to start from and
 * the one to finish); the view model's trips and date are its tripsState and date; a trip's id is its id.
 */
internal val ResultsJointTripFragment.analytics
    get() = JointTripAnalytics(((requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent).analyticsProvider.get())
private val FragmentResultsJointTripBinding.recyclerView get() = recycler
private val FragmentResultsJointTripBinding.progressLayout get() = loader
private fun ResultsJointTripFragment.isViewAttached() = isAdded && view != null
private class HostNavigation(val first: JointTripActivity) {
    val second: JointTripActivity get() = first
}
private val ResultsJointTripFragment.navigation get() = (activity as? JointTripActivity)?.let { HostNavigation(it) }
private fun ResultsJointTripFragment.viewModel() = viewModel
private val ResultsJointTripViewModel.jointTrips get() = tripsState
private val ResultsJointTripViewModel.selectedDate get() = date
private fun SearchResultJointTrip.tripId() = id
private fun JointTripItem.jointTripId() = id

/* Kind 3's login gate: the waiting action as it is, the login screen's intent; kind 6's message as a snackbar. */
private class RunnableWrapper(private val runnable: Runnable, private val kind: Int) : Runnable {
    override fun run() = runnable.run()
}
private fun IntentFactory.loginIntent(context: Context, a: Any?, b: Any?, c: Any?, d: Any?, mask: Int): Intent = LoginIntents.create(context)
private fun ResultsJointTripFragment.runWithView(block: (SnackDatasetBuilder) -> Unit) = showSnackbar(block)
private class TextCallback(private val text: String, private val kind: Int) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(builder: SnackDatasetBuilder) {
        builder.message = text
    }
}
