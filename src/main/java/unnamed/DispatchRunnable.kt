/*
 * Runs one deferred action per instance, chosen by kind when run() is called; each branch casts
 * target and argument to the types it expects, so a mismatched trio fails only at run time with a
 * ClassCastException. The branches cover a splash circular reveal, payment and option panels on
 * the trip screen, the ticket footer, list and layout updates, VoIP call teardown and a VoIP error
 * broadcast. Any kind without its own branch falls through to the error broadcast. The small
 * helpers after the class give branches 6, 8 and 16 the entry points they call.
 */
package unnamed

import android.animation.Animator
import android.bluetooth.BluetoothAdapter
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.widget.RecyclerViewEmptySupport
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.options.EditTextOptionPanel
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.pay.Pay2DriverPanel
import com.priravik.priravik.feature.voip.VoIpCallService
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import com.priravik.priravik.ui.fragments.TimePicker
import com.priravik.voiplib.VoIpService
import java.util.concurrent.CountDownLatch
import org.maplibre.android.offline.OfflineManager
import unnamed.IVoIpCallback as VoIpListener

/**
 * Target and argument are untyped on purpose: kind fixes which concrete types they must hold, and
 * nothing checks the pairing before run().
 */
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val splash = target as SplashScreen
                val style = argument as IntHolder
                // Any exception from the view work is dropped here, so the reveal is simply
                // skipped instead of crashing the splash screen.
                runCatching {
                    splash.binding.revealLayout.setBackgroundColor(style.value)
                    splash.binding.revealLayout.visibility = View.VISIBLE
                    val revealLayout: View = splash.binding.revealLayout
                    // Circular reveal from the centre of the layout
                    val centerX = revealLayout.measuredWidth / 2
                    val centerY = splash.binding.revealLayout.measuredHeight / 2
                    val width = splash.binding.revealLayout.measuredWidth.toFloat()
                    // The end radius is the full diagonal, hypot(width, height), so the circle
                    // covers the whole layout by its end; for a 1080 by 1920 layout that is about
                    // 2203 px.
                    val animator: Animator = ViewAnimationUtils.createCircularReveal(
                        revealLayout,
                        centerX,
                        centerY,
                        0.0f,
                        Math.hypot(
                            width.toDouble(),
                            splash.binding.revealLayout.measuredHeight.toFloat().toDouble()
                        ).toFloat()
                    )
                    animator.duration = 400L
                    // What follows the reveal is handled by AnimatorListenerDispatch kind 2, which
                    // gets the same splash and colour holder.
                    animator.addListener(AnimatorListenerDispatch(2, splash, style))
                    animator.start()
                }
            }
            6 -> {
                (target as SuggestCardPaymentPanel).showCards(argument as ArrayList<*>)
            }
            7 -> {
                // Only the text is set and alpha animated to 1 over 300 ms, so a visible fade
                // needs the caller to have lowered alpha beforehand.
                val textView = target as TextView
                textView.text = argument as String?
                textView.animate().setDuration(300L).alpha(1.0f).start()
            }
            8 -> {
                val activity = target as TicketActivity
                val footer = argument as TicketFooterData
                activity.updateFooter(footer)
            }
            9 -> {
                val coordinator = target as UiCoordinator
                // The coordinator's sink must be a ResultSink2, and the result is delivered to it
                // with code 3.
                val result = argument as ResultHolder2
                (coordinator.sink as ResultSink2).deliver(result, 3)
            }
            10 -> {
                val view = target as View?
                val picker = argument as TimePicker
                // A null view makes this branch do nothing at all.
                if (view != null) {
                    val layoutParams = view.layoutParams
                    var height: Int? = null
                    val contentView = picker.contentView
                    if (contentView != null) {
                        val wheelContainer = contentView.findViewById<View>(R.id.flWheelContainer)
                        if (wheelContainer != null) {
                            height = wheelContainer.height
                        }
                    }
                    // A missing content view or wheel container gives height 0, which collapses
                    // the target view; a container that has not been laid out also reports 0.
                    layoutParams.height = height ?: 0
                    // Changing the existing layoutParams object in place does not schedule a
                    // layout pass, so one is requested explicitly.
                    view.requestLayout()
                }
            }
            12 -> {
                val presenter = target as MeetPointUpdater
                val values = argument as ValuePair
                presenter.update(values.first, values.second)
            }
            13 -> {
                val activity = target as TripActivity
                val commands = argument as PayCommands?
                if (activity.isAlive) {
                    val analytics = activity.analytics
                    val uid = analytics.currentTrip?.uid()
                    // The event is tracked even when no commands arrived, with an empty uid when
                    // there is no current trip.
                    analytics.tracker.track(AnalyticsEvent(4, "bSb", mapOf("uid" to (uid ?: ""))))
                    // The waiting flag is cleared whether or not the panel ends up shown.
                    activity.awaitingPayment = false
                    // The tag check keeps a second pay-to-driver panel from stacking on one
                    // already shown under the same tag.
                    if (commands != null && !activity.isDialogShown("pay_to_driver")) {
                        val fragmentManager = activity.supportFragmentManager
                        val panel = Pay2DriverPanel()
                        // The activity receives the panel's callbacks.
                        panel.listener = activity
                        val bundle = Bundle()
                        bundle.putParcelable("pay_commands", commands)
                        panel.arguments = bundle
                        activity.showBottomSheet(fragmentManager, panel, "pay_to_driver")
                    }
                }
            }
            14 -> {
                val servicesDialog = target as ServicesDialog
                val activity = argument as TripActivity
                // applyImmediately is a nullable Boolean, so null counts like false here;
                // immediate and SPEED_UP_SEARCH services take the recreate-options dialog in the
                // else branch.
                if (servicesDialog.applyImmediately != true && servicesDialog.type != "SPEED_UP_SEARCH") {
                    if (servicesDialog.type == "FLIGHT_NUMBER") {
                        val options = servicesDialog.options
                        if (options != null) {
                            // Only the first option is edited; a null or empty options list shows
                            // nothing.
                            val option = options.firstOrNull()
                            if (option != null) {
                                val flightOption = OptionMapper.toOption(option)
                                val listener = OptionCallback(servicesDialog, activity, option, 4)
                                val enterFlightNumber = activity.stringManager.getString(R.string.EnterFlightNumber)
                                val editTextOptionPanel = EditTextOptionPanel()
                                editTextOptionPanel.listener = listener
                                val editTextOptionPanelBundle = Bundle()
                                editTextOptionPanelBundle.putParcelable("extraOption", ParcelableOption(flightOption))
                                editTextOptionPanelBundle.putBoolean("extraHighlightEmpty", true)
                                // The title override is added only for a non-blank string,
                                // otherwise the panel keeps its own title.
                                if (enterFlightNumber != null && !enterFlightNumber.isBlank()) {
                                    editTextOptionPanelBundle.putString("extraOverrideTitle", enterFlightNumber)
                                }
                                editTextOptionPanel.arguments = editTextOptionPanelBundle
                                editTextOptionPanel.show(activity.supportFragmentManager, "extra_options")
                            }
                        }
                    } else {
                        val title = servicesDialog.title
                        val subtitle = servicesDialog.subtitle
                        val description = servicesDialog.description
                        val ok = activity.stringManager.getString(R.string.Ok)
                        val cancel = activity.stringManager.getString(R.string.Cancel)
                        val options = servicesDialog.options?.map { OptionMapper.toOption(it) }
                        // Null options become an empty list, so the dialog is still shown, just
                        // without options.
                        ServicesDialogBuilder.create(
                            activity,
                            title,
                            subtitle,
                            description,
                            ok,
                            cancel,
                            options ?: emptyList(),
                            8
                        ).show(activity.supportFragmentManager, "extra_options")
                    }
                } else {
                    val options = servicesDialog.options?.map { OptionMapper.toOption(it) }
                    // As in the other branches, a null options list becomes an empty one.
                    val items = options ?: emptyList()
                    val buttonText = servicesDialog.getButtonText(activity)
                    // The button text falls back to the Ok string when the dialog supplies none.
                    IntentExtras.createRecreateOptionsDialog(
                        null,
                        null,
                        items,
                        null,
                        null,
                        buttonText ?: activity.stringManager.getString(R.string.Ok),
                        SharedHelper(
                            21,
                            activity,
                            servicesDialog
                        )
                    ).show(activity.supportFragmentManager, "extra_options")
                }
            }
            15 -> {
                val tripsFragment = target as TripsFragment
                val itemAnimator = argument as RecyclerView.ItemAnimator
                (tripsFragment.binding.trips as RecyclerViewEmptySupport).itemAnimator = itemAnimator
            }
            16 -> {
                val holder = target as FieldHolder
                val items = argument as List<*>
                (holder.second as ItemsReceiver).onItems(holder.first as String, items)
            }
            17 -> {
                val view = target as View
                val callback = argument as () -> Any?
                view.visibility = View.GONE
                callback.invoke()
            }
            18 -> {
                val service = target as VoIpCallService
                val errorSink = argument as ErrorSink
                // The call is finished first; every later step releases resources and is guarded,
                // so one failure does not stop the rest of the teardown.
                service.finishCall()
                try {
                    (VoIpDependencies.connectionReceiver.value as ConnectionReceiver).unregister()
                } catch (e: Exception) {
                    // A failed unregister is logged and the teardown continues.
                    AppLog.error(errorSink, "VoIP", e)
                }
                val bluetoothAdapter: BluetoothAdapter? = service.bluetoothAdapter
                // SCO is stopped only when an adapter exists and is enabled, and a failure there
                // is ignored.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                    val manager = service.audioManager
                    runCatching {
                        manager.stopBluetoothSco()
                    }
                }
                val audioFocus = VoIpDependencies.audioFocus.value as AudioFocusHolder
                // These resets share one runCatching, so a throw at any step skips the steps after
                // it within this block; the error is then logged.
                val result = runCatching {
                    val manager = service.getSystemService("audio") as AudioManager
                    val request = audioFocus.request
                    // Focus can only be abandoned with the same request object, which is then
                    // cleared so a later teardown does not abandon it again.
                    if (request != null) {
                        manager.abandonAudioFocusRequest(request)
                    }
                    audioFocus.request = null
                    manager.isSpeakerphoneOn = false
                    manager.isMicrophoneMute = false
                    manager.isBluetoothScoOn = false
                    // Mode 0 is AudioManager.MODE_NORMAL, returning the device from call audio.
                    manager.mode = 0
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val log = timber.log.Timber.Forest
                    log.tag("VoIP")
                    log.e(error)
                }

                val wakeLock = service.wakeLock.value
                if (wakeLock != null) {
                    runCatching {
                        // Releasing a lock that is not held throws, hence the isHeld check, with
                        // runCatching around it as well.
                        if (wakeLock.isHeld) {
                            wakeLock.release()
                        }
                    }
                }
                val secondWakeLock = service.secondWakeLock.value
                if (secondWakeLock != null) {
                    runCatching {
                        if (secondWakeLock.isHeld) {
                            secondWakeLock.release()
                        }
                    }
                }
                // 1 is STOP_FOREGROUND_REMOVE, which also removes the notification, and stopSelf
                // then ends the service.
                service.stopForeground(1)
                service.stopSelf()
            }
            else -> {
                val service = target as VoIpService
                // A null error is still broadcast, as the text "null", because Kotlin's toString
                // on a null reference returns that.
                val error = argument as Throwable?
                val callbacks = service.callbacks
                // beginBroadcast and finishBroadcast must pair; catching per callback means one
                // failing listener neither skips the rest nor prevents finishBroadcast.
                val count = callbacks.beginBroadcast()
                var index = 0
                while (index < count) {
                    val callback = callbacks.getBroadcastItem(index)
                    runCatching {
                        (callback as VoIpListener).onError(error.toString())
                    }
                    index++
                }
                callbacks.finishBroadcast()
            }
        }
    }
}

/** DispatchRunnable 8's name for the ticket screen's footer update. */
private fun TicketActivity.updateFooter(footer: TicketFooterData) = onTicketFooterData(footer)

/** DispatchRunnable 16's target: a key and the receiver of its items. */
class FieldHolder(@JvmField val first: Any?, @JvmField val second: Any?)

/** Takes the items loaded for a key (DispatchRunnable 16). */
interface ItemsReceiver {
    // key is the first field of the FieldHolder passed to DispatchRunnable kind 16, cast to
    // String.
    fun onItems(key: String, items: List<*>)
}

/** DispatchRunnable 6: the suggested cards once shown (CallbackDispatcher 2's commit after a card tap): the action button follows
 * the selection (the panel's updateActionButton, enabled while a shown item is selected). */
@Suppress("UNCHECKED_CAST")
private fun SuggestCardPaymentPanel.showCards(cards: ArrayList<*>) = updateActionButton(cards as List<Status2>)
