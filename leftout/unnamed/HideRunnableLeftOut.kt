/*
 * The kinds of HideRunnable that nothing in the tree constructs, moved here verbatim so that the
 * kinds the project builds (8, 10, 14, 15, 21, 25, 27 and the trips list default) compile:
 * material calendar and clock face internals, maplibre map view posts and location tracking
 * (library internals with no public API), and deferred panel and map actions over types this tree
 * does not hold. Left out of the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import unnamed.DisplayUtils as Dimens
import androidx.lifecycle.Lifecycle.Event as LifecycleEvent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Handler
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialCalendarGridView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.ClockFaceView
import com.google.android.material.timepicker.MaterialTimePicker
import com.pyaterochka.client.R
import com.priravik.feature.widget.OrderActionButtonView
import com.priravik.feature.widget.RecyclerViewEmptySupport
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.main.favorites.SpecifyFavoriteAddressPositionPanel
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import com.priravik.priravik.ui.fragments.RadioButtonListPanel
import com.priravik.priravik.ui.fragments.TimePicker
import java.util.ArrayDeque
import kotlinx.coroutines.launch
import org.maplibre.android.maps.MapView
import org.maplibre.android.snapshotter.MapSnapshotter

internal class HideRunnableLeftOut(val target: Any, val kind: Int) {
    /**
     * The name argument is ignored and kind is fixed to 3, whose branch does nothing, so running
     * such an instance has no effect.
     */
    constructor(snapshotter: MapSnapshotter, name: String) : this(snapshotter, 3)

    fun run() {
        when (kind) {
            0 -> (target as DeferredAction).perform()
            // Writes true under the E2E_MAP_IS_SHOWED boolean key on every run; repeated runs
            // overwrite the same key.
            1 -> (target as MapStateHolder).store.put(BooleanKey("E2E_MAP_IS_SHOWED"), true)
            // The animation waits 2000 ms, then runs for 150 ms. Only alpha changes, so the view
            // keeps its place in the layout and still receives touches.
            2 -> (target as TextView).animate().setStartDelay(2000L).setDuration(150L).alpha(0f).start()
            3 -> {
                // no-op
            }
            4 -> {
                val b = target as MapView
                b.post(org.maplibre.android.maps.h(b))
            }
            5 -> {
                val b = target as MaterialButton
                b.s()
            }
            6 -> {
                val b = target as MaterialCalendarGridView
                b.c()
            }
            7 -> {
                val runnable = (target as MaterialTimePicker).P
                // P is checked by type, so null or any other runnable stored there is ignored.
                if (runnable is TimeInputPresenter) {
                    runnable.refresh()
                }
            }
            9 -> {
                val b = target as PaymentMethodsPanel
                // R(3) is called only while the panel reports attached and its behavior is
                // non-null; otherwise the run does nothing. Kinds 10, 14, 20 and 24 repeat this
                // pattern for their panels.
                if (b.isAlive()) {
                    val c = b.bottomSheetBehavior
                    c?.state = 3
                }
            }
            11 -> {
                val b = target as AppLifecycle
                val c = b.registry
                // Pause and stop are dispatched only when the counters show nothing resumed or
                // started. Pause is checked first, so in a run with both counts at zero ON_PAUSE
                // precedes ON_STOP. Stop also needs pauseSent, which may still be true from an
                // earlier run. For example, resumedCount 0 and startedCount 1 sends only ON_PAUSE
                // and leaves pauseSent true.
                if (b.resumedCount == 0) {
                    b.pauseSent = true
                    c.handleEvent(LifecycleEvent.ON_PAUSE)
                }
                if (b.startedCount == 0 && b.pauseSent) {
                    c.handleEvent(LifecycleEvent.ON_STOP)
                    b.stopSent = true
                }
            }
            13 -> {
                val clockFaceView = target as ClockFaceView
                clockFaceView.p()
            }
            16 -> {
                val b = target as TouchTargetOwner
                val view = b.anchorView
                // A detached view, or one whose parent is not a View, leaves touch handling
                // unchanged.
                val parent = view.parent as? View
                if (parent != null) {
                    // widen the touch area of the view by 24dp on every side
                    val rect = Rect()
                    val context = view.context
                    val extra = Dimens.dpToPx(24, context)
                    // getHitRect gives bounds in the parent's coordinates, as TouchDelegate
                    // expects. With extra at 48 px, a 100 by 100 px rect grows to 196 by 196 px.
                    view.getHitRect(rect)
                    rect.top -= extra
                    rect.left -= extra
                    rect.right += extra
                    rect.bottom += extra
                    // A parent holds a single TouchDelegate, so this replaces any delegate set
                    // earlier for another child.
                    parent.touchDelegate = TouchDelegate(rect, view)
                }
            }
            17 -> {
                val b = target as PersistedQueue
                val c = b.queue as ArrayDeque<String>
                // Locking the deque keeps code that synchronizes on the same deque from changing
                // it mid-iteration. Each item is followed by a comma, so a queue of a and b is
                // saved as "a,b,"; apply writes to disk asynchronously.
                synchronized(c) {
                    val editor = (b.preferences as SharedPreferences).edit()
                    val builder = StringBuilder()
                    for (item in c) {
                        builder.append(item)
                        builder.append(",")
                    }
                    editor.putString("topic_operation_queue", builder.toString()).apply()
                }
            }
            18 -> {
                val b = target as SideSheetSettler
                // isPosted is cleared on every run, whichever branch follows.
                b.isPosted = false
                val sideSheetBehavior = b.behavior as SideSheetBehavior<*>
                val c = sideSheetBehavior.i
                // While i reports more settling, settle is called again with the same target
                // state; once settling ends, y(targetState) is called only when h equals 2.
                if (c != null && c.continueSettling()) {
                    b.settle(b.targetState)
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.y(b.targetState)
                }
            }
            19 -> {
                val b = target as PeriodicUpdater
                // Listeners are notified in index order, then tickRunnable is reposted 10 ms
                // later. An exception from any listener skips the rest and the repost, and a null
                // handler, as when the view is detached, also stops the reposting.
                runCatching {
                    val removeListenerRunnable = b.listeners
                    for (i in 0 until removeListenerRunnable.size) {
                        (removeListenerRunnable[i] as UpdateListener).onUpdate()
                    }
                    val handler: Handler? = b.view.handler
                    handler?.postDelayed(b.tickRunnable, 10L)
                }
            }
            20 -> {
                val b = target as SpecifyFavoriteAddressPositionPanel
                if (b.isAlive()) {
                    val c = b.bottomSheetBehavior
                    c?.state = 3
                }
            }
            22 -> {
                val b = target as SwipeRefreshLayout
                b.m()
            }
            23 -> {
                val b = target as DetachableView
                val view = b.view
                val parent = view.parent as? ViewGroup
                // A view without a ViewGroup parent is left as it is, so a second run finds no
                // parent and does nothing.
                parent?.removeView(view)
            }
            24 -> {
                val b = target as PriravikCarriersPanel
                if (b.isAlive()) {
                    val c = b.bottomSheetBehavior
                    c?.state = 3
                }
            }
            26 -> {
                val b = target as TextInputLayout
                b.e.requestLayout()
            }
        }
    }
}
