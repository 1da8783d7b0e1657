package unnamed

import android.content.Intent
import unnamed.CoroutineContinuation as Continuation2
import com.priravik.feature.webview.ui.WebViewActivity
import com.priravik.priravik.feature.trip.TripActivity

/**
 * One class holds four coroutine bodies chosen by kind. kinds 0 to 2 come from the secondary
 * constructor, and the primary constructor leaves kind 3, which shows the services dialog.
 */
internal class TripCoroutine2(
    val activity: TripActivity,
    var value: Any?,
    completion: Continuation2?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    var kind: Int = 3


    /**
     * Used for kinds 0 to 2. value starts null and is set by create from the incoming argument.
     */
    constructor(activity: TripActivity, completion: Continuation2?, kind: Int) : this(activity, null, completion) {
        this.kind = kind
    }

    /**
     * Each call builds a fresh instance, so a running body never has its value overwritten. Kinds
     * 0 to 2 take the argument as value; the default kind ignores it and keeps its own value.
     */
    override fun create(value: Any?, continuation: Continuation2): Continuation2 {
        val activityRef = activity
        return when (kind) {
            0 -> TripCoroutine2(activityRef, continuation, 0).also { it.value = value }
            1 -> TripCoroutine2(activityRef, continuation, 1).also { it.value = value }
            2 -> TripCoroutine2(activityRef, continuation, 2).also { it.value = value }
            else -> TripCoroutine2(activityRef, this.value, continuation)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Runs the body of a fresh instance at once, with Unit as the resume result.
        return (create(p1, p2 as Continuation2) as TripCoroutine2).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val activityRef = activity
        return when (kind) {
            0 -> {
                val event = value as TripEvent
                // The order job is cancelled and the trip cleared before the driver info is
                // refreshed, so the refresh reads the state left after the cancel.
                if (event is TripEventCancelled) {
                    val activityId = TripActivity.REQUEST_CODE
                    val viewModel = activityRef.viewModel
                    viewModel.orderJob?.cancel(null)
                    // Cleared after cancelling, so a null orderJob means no order job is tracked.
                    viewModel.orderJob = null
                    activityRef.clearTrip()
                    // Reset so that later location events (kind 2) skip the rotation marker until
                    // it is shown again.
                    activityRef.driverMarkerShown = false
                    val tripData = activityRef.viewModel.uiState.value
                    val hasLocation = !ColorUtils.isEmptyLocation(tripData?.driver?.location)
                    val drawable = activityRef.viewModel.uiState.value?.driver?.categoryCode
                    activityRef.updateDriverPosition(drawable, hasLocation)
                    val bottomSheetBehavior = activityRef.bottomSheet
                    bottomSheetBehavior?.state = 4
                } else if (event is TripEventUpdated) {
                    val activityId = TripActivity.REQUEST_CODE
                    val driver = activityRef.viewModel.uiState.value?.driver
                    val hasDriver = driver != null && !ColorUtils.isEmptyLocation(driver.location)
                    val drawable = driver?.categoryCode
                    activityRef.updateDriverPosition(drawable, hasDriver)
                }
                Unit
            }
            else -> {
                // Any value that is not a ServicesDialog becomes null, and showServicesDialog
                // still gets called with null.
                val dialog = value as? ServicesDialog
                dialog?.let {
                    it.localBottomDialog = true
                    it.localAutoStart = true
                }
                val activityId = TripActivity.REQUEST_CODE
                activityRef.showServicesDialog(dialog)
                Unit
            }
        }
    }
}

/** s18/trip: the trip map's events (MapController.events, kind 0): the followed order cancelled, or updated. */
object TripEventCancelled : TripEvent

object TripEventUpdated : TripEvent
