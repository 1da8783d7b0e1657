package unnamed

import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.CancelReasonsHeaderDataset

/*
 * CallbackHub's onAddressEntered and onReasonSelected (back from CallbackHubLeftOut2): the listener types they
 * implement and the actions they launch, written plain from their lines; nothing builds a hub for either callback yet.
 */

/** Told the text entered on the favourite-address screen. */
interface FavoriteAddressListener {
    fun onAddressEntered(text: String)
}

/** Told the cancel reason picked on the cancel-reasons panel. */
interface CancelReasonListener {
    fun onReasonSelected(reason: CancelReasonsHeaderDataset)
}

/** launchDefault under the name CallbackHub gives it. */
fun CoroutineLauncher.Companion.scopedLaunch(
    scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function2<Any?, Any?, Any?>, mask: Int
): Job = launchDefault(scope, context, start, block, mask)

/** The entered text (kind 1) goes to the screen's view model as the favourite's name (no line gives the body). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ScopedLaunchAction(activity: EditFavoriteAddressActivity, text: String, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val body: suspend CoroutineScope.() -> Unit = { activity.viewModel.onNameChanged(text) }
    return body as Function2<Any?, Any?, Any?>
}

/**
 * The picked reason (kind 8) is handled as the panel handles a reason its view model hands it: the panel hides and
 * the trip screen gets the reason (onPayOnline; no line gives the body).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun CancelReasonAction(panel: CancelReasonsPanel, reason: CancelReasonsHeaderDataset, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val body: suspend CoroutineScope.() -> Unit = { panel.onPayOnline(reason) }
    return body as Function2<Any?, Any?, Any?>
}

/*
 * CallbackHub's onTripUpdated and onTripRefresh (back from CallbackHubLeftOut2): the edit-trip screen they
 * read is another version than the built EditTripActivity (no beginTripUpdate, no scope), imported in CallbackHub
 * under that name. Nothing builds a hub for either callback.
 */
interface TripEditListener {
    fun onTripUpdated()

    fun onTripRefresh()
}

interface TripEditScreen : CoroutineScope {
    fun beginTripUpdate()

    suspend fun updateTrip()

    suspend fun refreshTrip()
}

/** The trip's update (kind 1): the screen saves the edited trip (no line gives its body). */
class TripUpdateAction(val activity: TripEditScreen, completion: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { activity.updateTrip() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as kotlin.coroutines.Continuation<Any?>)
    }
}

/** The trip's refresh (kind 1): the screen loads the trip again (no line gives its body). */
class TripRefreshAction(val activity: TripEditScreen, completion: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { activity.refreshTrip() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as kotlin.coroutines.Continuation<Any?>)
    }
}
