/*
 * Adapts one untyped target object to many listener interfaces: each callback casts target to the
 * type it needs (a time picker, an image activity, the trips, profile, order panel or order
 * service screen, a flow, an observer) and forwards to it. Only target and kind are stored, and a
 * target of the wrong type fails with ClassCastException when that callback fires. The private
 * extensions above map these calls onto the screens' own members. Panel, selection, service and
 * trip-removal callbacks hand their work to suspend blocks launched in a coroutine scope rather
 * than running it on the caller.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.datastore.core.CorruptionException
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.perf.metrics.Trace
import com.priravik.feature.chat.live_chat.ui.ViewImageActivity
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.TimePicker
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.target.Target
import unnamed.SectionCallbacks
import kotlinx.coroutines.flow.SharedFlow
import unnamed.LayoutInflaterUtils
import unnamed.OrderStatus

// Kind 5: a tap on PriceTextAccentButton's text section (1) goes to the button's callbacks (inferred).
private val PriceTextAccentButton.stateListener get() = callbacks2
private fun PriceButtonCallbacks.onActivated() = onTextSectionClick()

// onMoreClick: a trip's kind is its getType(); the trips screen's analytics send to the app's tracker (its dialogs').
private fun Trip.tripType() = getType()
private val TripsFragment.analytics get() = defaultDialogAnalytics

// The project roles: the screens' launch is their lifecycle scope's; the trips list's model is its view
// model, its actions run while it is added; the profile's model
// refresh drops the query, its event sink is the fragment's (set by nothing).
private fun Fragment.launch(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)
private fun TripsFragment.getTripsViewModel() = getViewModel()
private fun TripsFragment.canHandleActions() = isAdded
private fun ProfileFragment.getViewModel() = viewModel
/**
 * The !! throws NullPointerException whenever eventSink is still null, so onTripRefresh and
 * onRetry need it set first.
 */
private fun ProfileFragment.getEventSink() = eventSink!!
private fun ProfileScreenViewModel.refresh(query: String) = refresh()

/** onResult's target: the holder of a task's callback, told once the task completes (written from that line). */
interface TaskCallbackHolder { val callback: TaskCallback }
/**
 * Being a fun interface, TaskCallback can be supplied as a lambda.
 */
fun interface TaskCallback { fun notifyComplete() }

/**
 * Shared callback implementation; [kind] selects which behaviour the target object is used for.
 */
class CallbackAdapter2(val target: Any, val kind: Int) : Target,
    TimePickerButtons,
    SectionCallbacks, DialogInterface.OnClickListener, OnSuccessListener<Any?>,
    PanelStateListener, ItemsSelectionListener, ServiceEventListener, ProfileActions {

    /**
     * Takes kind first and discards owner; only target and kind are kept.
     */
    constructor(kind: Int, owner: Any, target: Any) : this(target, kind)

    /**
     * Dismisses first, then reports the day adapter's calendar with a null time; when dayAdapter
     * is null nothing is reported.
     */
    override fun onNeutralClick(dialog: DialogInterface?) {
        val picker = target as TimePicker
        dialog?.dismiss()
        val calendarFactory = picker.dayAdapter
        if (calendarFactory != null) {
            val calendar = calendarFactory.calendarCopy
            picker.cancelCallback?.onTimeSelected(calendar, null)
        }
    }

    /**
     * Only state 1 is handled; any other state, or a button without callbacks, does nothing.
     */
    override fun onAction(state: Int) {
        if (state == 1) {
            val stateListener = (target as PriceTextAccentButton).stateListener
            if (stateListener != null) {
                stateListener.onActivated()
            }
        }
    }

    /**
     * The dialog is dismissed even when no cancel callback is set.
     */
    override fun onNegativeClick(dialog: DialogInterface?) {
        dialog?.dismiss()
        (target as TimePicker).cancelCallback?.onCancel()
    }

    /**
     * The progress bar is hidden before the loaded drawable is shown.
     */
    override fun onSuccess(result: Drawable) {
        val activity: ViewImageActivity = target as ViewImageActivity
        activity.getBinding().progressBar.setVisibility(View.GONE)
        activity.getBinding().imageView.setImageDrawable(result)
    }

    override fun onError(error: Drawable?) {
        (target as ViewImageActivity).applyWindowInsets()
    }

    /**
     * Builds the chosen time from the wheels, counting a missing wheel or adapter as 0; e.g. day
     * item 1, firstHour 8, hour item 2, firstStep 3, minute item 4 gives the base calendar plus
     * one day at 10:35, since (3 + 4) * 5 = 35.
     */
    override fun onPositiveClick(dialog: DialogInterface?) {
        val picker = target as TimePicker
        dialog?.dismiss()
        val calendarFactory = picker.dayAdapter
        if (calendarFactory != null) {
            val calendar = calendarFactory.calendarCopy
            val dayOffset = picker.dayWheel?.currentItem ?: 0
            val firstHour = picker.hourAdapter?.firstHour ?: 0
            val hour = firstHour + (picker.hourWheel?.currentItem ?: 0)
            val firstStep = picker.minuteAdapter?.firstStep ?: 0
            // Minute wheel items are five-minute steps
            val minute = (firstStep + (picker.minuteWheel?.currentItem ?: 0)) * 5
            calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            // dayAdapter is read again, so the first argument is what calendarCopy returns now,
            // not the edited calendar, whose time goes as the second argument.
            val currentFactory = picker.dayAdapter
            if (currentFactory != null) {
                val initialCalendar = currentFactory.calendarCopy
                picker.cancelCallback?.onTimeSelected(initialCalendar, calendar.time)
            }
        }
    }

    /**
     * The placeholder is ignored; nothing changes when loading starts.
     */
    override fun onStart(placeHolderDrawable: Drawable?) {}


    // kind 6, the positive-balance delete dialog's confirm (ProfileFragmentCallback 8): the account is
    // deleted, the balance with it.
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (target as ProfileFragment).viewModel.deleteProfile()
    }

    /**
     * Returns Nothing because collecting a SharedFlow never completes normally; it ends only by
     * cancellation or an exception.
     */
    suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>): Nothing {
        (target as SharedFlow<Any?>).collect(collector)
    }

    /**
     * Any result, null included, is passed to the observer unchanged.
     */
    override fun onSuccess(result: Any?) {
        (target as ResultObserver).invoke(result)
    }

    fun onCleared() {}

    /**
     * The result is ignored; the holder's callback is only told that the task finished.
     */
    fun onResult(result: Any?) {
        (target as TaskCallbackHolder).callback.notifyComplete()
    }

    /**
     * A null trip gives a null type, which does not equal COMMON_TRIP, so nothing is logged.
     */
    fun onMoreClick(trip: Trip?) {
        if (TripType.COMMON_TRIP == trip?.tripType()) {
            // A trip that is not an OrderStatus yields null, and no event is logged.
            val commonTrip = runCatching { trip as? OrderStatus }.getOrNull()
            if (commonTrip != null) {
                val analytics = (target as TripsFragment).analytics
                LayoutInflaterUtils.logEvent("bDots", null, 6, analytics.tracker)
            }
        }
    }

    /**
     * Runs PanelStateBlock in the fragment's lifecycleScope, so it is cancelled when the
     * fragment's lifecycle is destroyed.
     */
    override fun onPanelState(state: PanelState) {
        val fragment = target as OrderPanelFragment
        fragment.launch(block = PanelStateBlock(fragment, state, null, 1))
    }

    /**
     * The key and selected items go unchanged into MergedSuspendBlock, started through the host's
     * launch.
     */
    override fun onItemsSelected(key: String, items: ArrayList<*>) {
        val host = target as SelectionHost
        host.launch(block = MergedSuspendBlock(key, items, host, null, 12))
    }

    /**
     * Both events are sent before the dialog is shown, and the dialog's callback gets the fragment
     * and the trip.
     */
    fun showDeleteDialog(trip: Trip) {
        val fragment = target as TripsFragment
        val analytics = fragment.analytics
        LayoutInflaterUtils.logEvent("bDelete", null, 6, analytics.tracker)
        // The same defaultDialogAnalytics the analytics extension returns, so both events go to
        // one tracker.
        val dialogAnalytics = fragment.defaultDialogAnalytics
        dialogAnalytics.tracker.send(
            AnalyticsEvent(
                4, "wNotification",
                mapOf("code" to "delete_order_dialog", "channel" to "LocalDialog")
            )
        )
        // The dialog is shown under the tag FRAGMENT_DIALOG_TAG.
        ColorUtils.showDialog(fragment, CommonUtils.createDeleteDialog(TripDeleteCallback(fragment, trip)), "FRAGMENT_DIALOG_TAG")
    }

    /**
     * Runs ServiceEventBlock in the fragment's lifecycleScope, so it stops with the fragment's
     * lifecycle.
     */
    override fun onServiceEvent(event: ServiceEvent) {
        val fragment = target as OrderServiceFragment
        fragment.launch(block = ServiceEventBlock(fragment, event, null, 15))
    }

    fun removeTrip(trip: Trip?, confirmed: Boolean) {
        val fragment = target as TripsFragment
        // Does nothing when the fragment is not added or the trip is null.
        if (fragment.canHandleActions() && trip != null) {
            val viewModel = fragment.getTripsViewModel()
            // Taken before the branch, but only joint-trip removal uses the context.
            val context = fragment.requireContext()
            // Common and short joint trips start a removal coroutine on the view model; any other
            // type starts none and gets no completion callback.
            val job: Job? = when (trip.tripType()) {
                TripType.COMMON_TRIP -> viewModel.launch(block = CommonTripRemoval(viewModel, trip, confirmed, null))
                TripType.SHORT_JOINT_TRIP -> viewModel.launch(block = JointTripRemoval(viewModel, trip, confirmed, context, null))
                else -> null
            }
            if (job != null) {
                // invokeOnCompletion runs whether the job finishes, fails or is cancelled, so
                // TripDeleteCallback sees every outcome.
                job.invokeOnCompletion(TripDeleteCallback(fragment, trip, confirmed))
            }
        }
    }

    /**
     * The refresh event is sent before the view model refreshes; the query is not passed on.
     */
    override fun onTripRefresh(query: String) {
        val fragment = target as ProfileFragment
        fragment.getEventSink().send(ProfileRefreshEvent)
        fragment.getViewModel().refresh(query)
    }

    /**
     * Only sends RetryEvent; the view model is not called here.
     */
    override fun onRetry() {
        (target as ProfileFragment).getEventSink().send(RetryEvent)
    }
}
