package unnamed

import android.content.Intent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/*
 * The joint trip screen's (JointTripInfoActivity) coroutine blocks and dialog callbacks, written from
 * their uses: a Function2 block is what CoroutineLauncher.launch and BaseViewModel.launch(context, block)
 * start (scope, completion), as ViewModelCoroutineBlock.
 */

@Suppress("UNCHECKED_CAST")
private fun startBlock(completion: Any?, block: suspend () -> Unit): Any? =
    block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

/** A zoom button's release (JointTripButtonTouchListener): 1 zoom in, 2 zoom out; the button shows unpressed, as AddressSearchActivity's release does. */
class JointTripTask(
    private val activity: JointTripInfoActivity,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val controls = activity.binding.zoomControls
        val button = (if (kind == 1) controls.zoomInButton else controls.zoomOutButton) as FloatingActionButton
        button.isPressed = false
    }
}

/** The screen's session start (kind 3, onStartSession): the last known location and the my-location button are shown (updateFab; inferred). */
class JointTripCoroutine(
    private val activity: JointTripInfoActivity?,
    completion: Continuation<*>?,
    private val kind: Int,
    private val presenter: JointTripPresenter? = null,
) : Function2<Any?, Any?, Any?> {

    // CallbackDispatcher4 6's form, kind 1 after the screen's first trip load: the
    // trip's refresh every 30 seconds (inferred from refresh's polling).
    constructor(kind: Int, completion: Continuation<*>?, presenter: JointTripPresenter) : this(null, completion, kind, presenter)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        startBlock(completion) { if (presenter != null) presenter.refresh(true) else activity!!.updateFab() }
}

/**
 * kind 1: owner is the screen, arg its map-ready callback (renderTripInfo): runs it once the map has loaded
 * (the map is set by MapInflater.attach's callback; the block ends with the screen's scope).
 * kind 2: owner is the presenter, arg the screen's new intent (onNewIntent): the presenter loads that trip
 * for the screen it is attached to.
 */
class SuspendAction(
    private val owner: Any,
    private val arg: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? = startBlock(completion) {
        if (kind == 1) {
            val activity = owner as JointTripInfoActivity
            while (activity.map?.isReady() != true) delay(100L)
            (arg as () -> Any?).invoke()
        } else {
            val presenter = owner as JointTripPresenter
            val view = presenter.ref.reference.get() as? JointTripHost
            if (view != null) presenter.init(view, arg as Intent)
        }
    }
}

/** After a trip action ran (kind 24: group id and action type): the trip reloads, since an action may change it (inferred). */
class PresenterSuspendAction(
    private val presenter: BaseViewModel,
    private val groupId: Long,
    private val type: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? = startBlock(completion) {
        (presenter as JointTripContract).refresh(false)
    }
}

/** The confirmation dialog's OK for a trip action (kind 2): the action runs as one without a confirmation. */
class ActionConfirmCallback(
    private val activity: JointTripInfoActivity,
    private val group: TripActionGroup,
    private val action: TripActionGroup.Action,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        activity.onActionClicked(group.copy(actions = listOf(action.copy(confirmation = ""))), false)
    }
}

object UiHelpers {
    /** A dialog with [message], OK (runs [onConfirm]) and Cancel (only closes); mask: the decompiled default mask. */
    @JvmStatic
    fun createConfirmDialog(activity: JointTripInfoActivity, message: String, onConfirm: () -> Unit, mask: Int): AlertDialogFragment =
        DialogFactory.create { builder ->
            builder.message(message)
            builder.buttons.negative(activity.getString(android.R.string.cancel), null)
            builder.buttons.positive(activity.getString(android.R.string.ok)) { onConfirm() }
        }
}

/** The screen's map helper slot (JointTripInfoActivity.helper); nothing sets it in this version. */
open class ActivityHelper {
    /** the season theme the map shows (JointTripClickHandler's else: "SNOW" or not). */
    var snow = false

    fun applyTheme(container: android.view.View, snow: Boolean) {
        this.snow = snow
    }
}

/** The car's plate picture on the screen (kind 5; the ivCarPlate view of activity_joint_trip_info): shown when there is one. */
class CarImageCallback(private val activity: JointTripInfoActivity, private val kind: Int) : (android.graphics.Bitmap?) -> Unit {

    override fun invoke(bitmap: android.graphics.Bitmap?) {
        val view = activity.binding.root.findViewById<android.widget.ImageView>(com.pyaterochka.client.R.id.ivCarPlate) ?: return
        view.setImageBitmap(bitmap)
        view.visibility = if (bitmap != null) android.view.View.VISIBLE else android.view.View.GONE
    }
}

/** The plate picture's load result (kind 2: renderTripInfo, from the caches at once and from the network later) handed to [show]. */
class AvatarResultHandler(
    private val kind: Int,
    private val presenter: JointTripPresenter,
    private val show: (android.graphics.Bitmap?) -> Unit,
) : (Any?, android.graphics.Bitmap?) -> Unit {

    override fun invoke(plateNumber: Any?, bitmap: android.graphics.Bitmap?) = show(bitmap)
}

/** The network load's target for the plate picture (kind 16): the bitmap, or null on failure, goes to [handler] with the trip's plate. */
@Suppress("UNUSED_PARAMETER")
fun ImageTarget(loader: Any?, cache: Any?, handler: AvatarResultHandler, presenter: JointTripPresenter, kind: Int): coil.target.Target =
    object : coil.target.Target {
        override fun onSuccess(result: android.graphics.drawable.Drawable) =
            handler(presenter.trip?.driver?.auto?.plateNumber, (result as? android.graphics.drawable.BitmapDrawable)?.bitmap)

        override fun onError(error: android.graphics.drawable.Drawable?) = handler(presenter.trip?.driver?.auto?.plateNumber, null)
    }

/**
 * The joint trip screen's action-button log (JointTripInfoActivity.onActionClicked): each click is tracked
 * as GDriveActionClk with the trip's order id, as the screen's other GDrive* clicks are (event name inferred).
 */
class JointTripActionLogger(private val tracker: AnalyticsTracker) {
    fun logActionClick(orderId: Long?) =
        tracker.track(AnalyticsEvent(4, "GDriveActionClk", linkedMapOf("oid" to (orderId?.toString() ?: ""))))
}

/** The presenter's action log, over the app graph's tracker (as the results screen's analytics). */
val JointTripPresenter.actionLogger: JointTripActionLogger
    get() = JointTripActionLogger(((context.applicationContext as ComponentHolder).getComponent() as AppComponent).analyticsProvider.get())

/** JointTripInfoAction 2's request: the trip is loaded again, and the progress it showed hides after (inferred). */
class JointTripRequestTask(
    private val viewModel: JointTripInfoViewModel,
    private val activity: JointTripInfoActivity,
    completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? = startBlock(completion) {
        try {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { viewModel.presenter.loadTrip() }
        } finally {
            activity.setProgressVisible(false)
        }
    }
}
