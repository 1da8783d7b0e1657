/*
 * Runs one of many small deferred UI and service actions through a single Runnable. The kind
 * number chosen at construction selects a branch in run, and target is cast to the type that
 * branch expects, so a target whose type does not match its kind throws ClassCastException when
 * run is called. Nothing happens at construction; all work is done on each call to run. Several
 * branches wrap their work in runCatching and drop any exception. The branches for bottom-sheet
 * panels act only while the panel reports itself attached.
 */
package unnamed

import unnamed.DisplayUtils as Dimens
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Handler
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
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
import unnamed.AnalyticsTracker as EventLog
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import com.priravik.priravik.ui.fragments.RadioButtonListPanel
import com.priravik.priravik.ui.fragments.TimePicker
import java.util.ArrayDeque
import kotlinx.coroutines.launch
import org.maplibre.android.maps.MapView
import org.maplibre.android.snapshotter.MapSnapshotter

/**
 * The kinds listed in run pick their branch; any other value, negatives included, falls to the
 * last branch, so target must then be a TripsFragment.
 */
class HideRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * The name argument is ignored and kind is fixed to 3, whose branch does nothing, so running
     * such an instance has no effect.
     */
    constructor(snapshotter: MapSnapshotter, name: String) : this(snapshotter, 3)

    private fun reset() {
        //no-op
    }

    override fun run() {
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
            8 -> {
                val b = target as OrderActionButtonView
                // Any exception from reaching the binding or requesting layout is caught and
                // discarded.
                runCatching { b.binding.badgeContainer.requestLayout() }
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
            10 -> {
                val b = target as PriceDetailsPanel
                if (b.isAlive()) {
                    val c = b.bottomSheetBehavior
                    c?.state = 3
                }
            }
            12 -> {
                val b = target as ProfileFragment
                // The event is sent before the holder check, so it is logged even when no activity
                // is attached.
                EventLog.send("bEmergencyContact", null, 6, b.analytics().tracker)
                val c = b.activityHolder
                // The flag and the options-menu refresh are applied outside runCatching, so they
                // stay in effect even if the title or fragment steps below throw.
                if (c != null) {
                    val activity = c.owner as ProfileActivity
                    activity.isEmergencyPhonesShown = true
                    activity.invalidateOptionsMenu()
                    runCatching {
                        val e = activity.toolbarActionBar()
                        e?.setTitleRes(R.string.emergency_phones)
                        val manager = activity.screenFragmentManager()
                        // The slide animations, then k with fragment_container and a new
                        // EmergencyPhonesFragment wired to ProfileCallback(activity, 4), then
                        // f(true, true), all go in that order through the object built from the
                        // screen fragment manager.
                        val f = manager.beginTransaction()
                        f.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                        val callback = ProfileCallback(activity, 4)
                        val fragment = EmergencyPhonesFragment()
                        fragment.listener = callback
                        f.replace(R.id.fragment_container, fragment, null)
                        f.commitAllowingStateLoss()
                    }
                }
            }
            14 -> {
                val b = target as RadioButtonListPanel
                if (b.isAlive()) {
                    val c = b.behavior
                    c?.state = 3
                }
            }
            15 -> {
                val b = target as ResultsJointTripFragment
                // Visibility 4 is View.INVISIBLE: the accent button is hidden but keeps its layout
                // space.
                val c = b.binding
                c.actionButton.setVisibility(4)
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
            19 -> {
                val b = target as PeriodicUpdater
                // Listeners are notified in index order, then tickRunnable is reposted 10 ms
                // later. An exception from any listener skips the rest and the repost, and a null
                // handler, as when the view is detached, also stops the reposting.
                runCatching {
                    val removeListenerRunnable = b.listeners
                    for (i in 0 until removeListenerRunnable.size) {
                        removeListenerRunnable[i].onUpdate()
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
            21 -> {
                val b = target as SplashScreen
                // The scheduled redirect loads the start-up config and hands it to the splash
                // (null: reconnecting, which schedules the next try). A load still running is not
                // started again, so repeated runs do not stack jobs.
                if (b.errorJob?.isActive != true) {
                    b.errorJob = b.launch { b.onConfigLoaded(b.splashPresenter.loadTimeValue()) }
                }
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
            25 -> {
                val b = target as PriravikProgressBar
                // Both fields are cleared together, so the bar records no pending action.
                b.delayedAction = null
                b.isActionScheduled = false
            }
            27 -> {
                val callback = target as TimePicker
                // Each wheel's text comes from its adapter at the wheel's current item, using
                // index 0 when the wheel is null.
                val dayText = if (callback.dayAdapter != null) {
                    val currentItem = callback.dayWheel?.currentItem
                    val c = callback.dayAdapter
                    c?.getItemText(currentItem ?: 0)
                } else null
                val day = dayText.toString()

                val hourText = if (callback.hourAdapter != null) {
                    val currentItem = callback.hourWheel?.currentItem
                    val c = callback.hourAdapter
                    c?.getItemText(currentItem ?: 0)
                } else null
                val hour = hourText.toString()

                val minuteText = if (callback.minuteAdapter != null) {
                    val currentItem = callback.minuteWheel?.currentItem
                    val c = callback.minuteAdapter
                    c?.getItemText(currentItem ?: 0)
                } else null
                val minute = minuteText.toString()

                // The wheel texts are read even when contentView is null, but nothing is set then.
                // With day "Today", hour "14" and minute "05" the description is "Today 14:05".
                // extraHideDays gives "14:05", and extraHideTime gives "Today " with its trailing
                // space. Missing arguments keep both parts.
                val b = callback.contentView
                if (b != null) {
                    val sb = StringBuilder()
                    val b2 = callback.arguments?.getBoolean("extraHideDays")
                    if (b2 != true) {
                        sb.append(day)
                        sb.append(" ")
                    }
                    val b3 = callback.arguments?.getBoolean("extraHideTime")
                    if (b3 != true) {
                        sb.append(hour)
                        sb.append(":")
                        sb.append(minute)
                    }
                    b.contentDescription = sb.toString()
                }
            }
            28 -> {
                val b = target as TrackingService
                runCatching {
                    // Tracking stops when it is disabled or when the compacted vehicle list is
                    // empty. Otherwise the last known point, if any, is sent again with the flag
                    // true. Errors are caught and dropped.
                    if (b.isTrackingEnabled()) {
                        val vehicles = ListUtils.compact(b.storage().items())
                        if (vehicles.isEmpty()) {
                            b.stopTracking()
                        } else {
                            b.lastPoint?.let {
                                b.sendPosition(it, true)
                            }
                        }
                    } else {
                        b.stopTracking()
                    }
                }
            }
            else -> {
                // Every kind not matched above lands here and scrolls the trips list to its first
                // item.
                val b = target as TripsFragment
                b.binding.trips.scrollToPosition(0)
            }
        }
    }
}

// HideRunnable 12's names: the event goes out as AnalyticsTracker.trackEvent sends one; the title by its resource.
private fun EventLog.Companion.send(name: String, params: Map<String, Any?>?, flags: Int, tracker: EventLog) =
    trackEvent(name, params, flags, tracker)
private fun androidx.appcompat.app.ActionBar.setTitleRes(res: Int) = setTitle(res)

/** An action run later (HideRunnable 0). */
fun interface DeferredAction {
    fun perform()
}

/** A map screen's stored flags (HideRunnable 1 marks the map shown). */
interface MapStateHolder {
    val store: PreferenceStore
}

class BooleanKey(name: String) : PreferenceKey<Boolean>(name)

/** A view whose touch area HideRunnable 16 widens. */
interface TouchTargetOwner {
    val anchorView: View
}

/** Tells its listeners every 10 ms while its view is attached (HideRunnable 19). */
class PeriodicUpdater(val view: View, val listeners: List<UpdateListener>) {
    val tickRunnable: Runnable = HideRunnable(this, 19)
}

fun interface UpdateListener {
    fun onUpdate()
}

/** A view HideRunnable 23 takes out of its parent. */
class DetachableView(val view: View)
