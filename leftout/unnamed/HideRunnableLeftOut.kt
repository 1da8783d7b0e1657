/*
 * The kinds of HideRunnable that copy library code, moved here verbatim (checked against the jars):
 * 4 MapLibre's MapView post, 5 MaterialButton, 6 MaterialCalendarGridView, 7
 * MaterialTimePicker's input presenter, 11 lifecycle-process's ProcessLifecycleOwner delayed pause
 * (dispatchPauseIfNeeded / dispatchStopIfNeeded), 13 ClockFaceView, 17 firebase-messaging's
 * SharedPreferencesQueue (topic_operation_queue), 18 SideSheetBehavior's settling, 22
 * SwipeRefreshLayout, 26 TextInputLayout. The project's kinds went back. Left out of the build (see
 * the README's list).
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
    fun run() {
        when (kind) {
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
            22 -> {
                val b = target as SwipeRefreshLayout
                b.m()
            }
            26 -> {
                val b = target as TextInputLayout
                b.e.requestLayout()
            }
        }
    }
}
