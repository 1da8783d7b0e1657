package unnamed

import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.pyaterochka.client.R

/**
 * EditTripActivity's route views (from the screen's uses): the two route point views and
 * the non-points route list, bound as ActivityHelpers binds them for the order screens. The screen
 * hands itself as lifecycle owner and scope, and its fragment manager as the route services.
 */
object RouteViewsBinder {
    @JvmStatic
    fun bindRoutePoints(
        activity: FragmentActivity,
        strings: LocalizedStringResolver,
        owner: LifecycleOwner,
        scopeOwner: LifecycleOwner,
        services: RouteServices,
        launcher: ActivityResultLauncher<Any?>?,
        from: RoutePointView,
        to: RoutePointView,
        card: CardView?,
        viewModel: RoutePointViewModel,
        commentKey: String?,
        callbacks: RoutePointCallbacks,
    ) = ActivityHelpers.bindRoutePointViews(
        activity, strings, owner, scopeOwner.lifecycleScope, services, launcher!!, from, to, card, viewModel,
        commentKey, callbacks,
    )

    /** The non-points route list (rvNonPointsRoute under [root]); its adapter is the screen's route watcher. */
    @JvmStatic
    fun bindRouteList(
        activity: FragmentActivity,
        strings: LocalizedStringResolver,
        scopeOwner: LifecycleOwner,
        services: RouteServices,
        launcher: ActivityResultLauncher<Any?>?,
        root: android.view.View,
        viewModel: RoutePointViewModel,
        callbacks: RoutePointCallbacks,
    ): RouteWatcher = ActivityHelpers.setupNonRoutePointsList(
        activity, strings, scopeOwner.lifecycleScope, services, launcher!!,
        root.findViewById<RecyclerView>(R.id.rvNonPointsRoute), viewModel, callbacks,
    )
}

/** The fragment manager the route binders open their dialogs and results through. */
typealias RouteServices = FragmentManager

/** The non-points route list's adapter, as bindRouteList returns it. */
typealias RouteWatcher = RoutePointAdapter

/**
 * What the edit-trip route views report back (RoutePointsCallback: the two point views,
 * RouteListCallback: the non-points list), as RoutePanelCallback does for the order screens: each
 * route-panel event goes to the screen's own analytics (EditTripEventListener, EditTripItemsLoader);
 * the route edits reach the screen through the route view model the binders are given.
 */
open class EditTripRouteCallbacks(val activity: EditTripActivity) : RoutePointCallbacks {
    private val events = EditTripEventListener(activity)

    override fun onPageSelected(index: Int) = events.onMeetPointScreenOpen(index)

    override fun setAnalyticsEnabled(enabled: Boolean) = Unit

    override fun trackScreenView() = events.onMarksOpened()

    override fun onItemSelected(index: Int) = events.onMeetPointCleared(index)

    override fun onTextChanged(text: String) = events.onQueryChanged(text)

    override fun submitSelection(index: Int, item: String) = EditTripItemsLoader(activity, index).load()

    override fun onDismiss() = events.onShiftMarksClick()

    override fun onRetry() = events.onDeleteMarkClick()

    override fun submitOrder() = events.onAddAddressClick(false)

    /** A route point view is about to change: the scroll content animates its bounds. */
    override fun prepare() = EditTripActivity.applyLayoutTransition(activity.binding.scrollContainer)
}

class RoutePointsCallback(activity: EditTripActivity) : EditTripRouteCallbacks(activity)

class RouteListCallback(activity: EditTripActivity) : EditTripRouteCallbacks(activity)

/**
 * The build's route and brand facts the edit-trip footer reads (EditTripActivity.initViews). This
 * build's facts (AppInfoProvider) hold neither switch: it is the brand's own build, with the full
 * route (points, tariff chips) and car pictures. Inferred.
 */
object AppConfigUtils {
    @JvmStatic
    fun hasSimpleRoute(config: AppInfoProvider): Boolean = false

    @JvmStatic
    fun isWhiteLabel(config: AppInfoProvider): Boolean = false
}

/** The trip-details list's click (LoaderBinding(this, 13) in EditTripActivity): the picked tariff becomes the trip's, as in the tariff chips. */
@Suppress("UNUSED_PARAMETER")
fun LoaderBinding(activity: EditTripActivity, kind: Int): TariffsAdapter.Listener = RouteChipClickHandler(activity)

/**
 * The footer price button's callbacks (PriceButtonCallbacks(this)): its text section is the
 * primary action (EditTripCallback 9, as the primary button); its price section opens the price
 * details (EditTripCoroutine2's else branch).
 */
fun PriceButtonCallbacks(activity: EditTripActivity): PriceButtonCallbacks = object : PriceButtonCallbacks {
    override fun showPriceDetails() {
        // the price section opens the edited trip's price details (EditTripCoroutine2's else).
        CoroutineLauncher.launchDefault(activity, null, null, EditTripCoroutine2(activity, null, 1), 3)
    }

    override fun onOrderButtonClick() = EditTripCallback(activity, 9).invoke(null)
}

/**
 * The required-options list's changes (OptionChangeListener(this)): the option is added to or
 * removed from the options the edited trip gets (EditTripViewModel.selectedOptions).
 */
class OptionChangeListener(val activity: EditTripActivity) : OptionChangedListener {
    override fun invoke(option: VisibilityHolder, selected: Boolean) {
        val options = activity.editTripViewModel.selectedOptions
        options.removeAll { it.id() == option.id() }
        if (selected) options.add(option)
    }
}

/** The route panel's events EditTripEventListener reports (EditTripRouteCallbacks hands them on). */
interface RouteEditListener {
    fun onPointSelected(id: Int, name: String?)
    fun onQueryChanged(query: String?)
    fun onMeetPointCleared(type: Int)
    fun onShiftMarksClick()
    fun onDeleteMarkClick()
    fun onAddAddressClick(fromPanel: Boolean)
    fun onMarksOpened()
    fun onMeetPointScreenOpen(type: Int)
}

/** EditTripItemsLoader's route item: the point's address, as EditTripAnalytics reports points. */
fun RoutePoint.getAnalyticRouteItem() = pointData

/** EditTripEventListener's point pick: the point's address search, as a tap on the point opens it. */
fun EditTripActivity.selectPoint(index: Int, hint: String?) =
    openAddressSearch(this, secondActivityResultLauncher!!, index, routeViewModel)
