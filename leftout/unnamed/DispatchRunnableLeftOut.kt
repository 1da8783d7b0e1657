/*
 * The kinds of DispatchRunnable's run that nothing in the tree constructs (DECISION 2), moved here
 * verbatim so that the built kinds (5, 9, 10, 14, 15 and the VoIpService default) compile: 0
 * (maplibre OfflineManager internals), 1-3 and 11 (R8-renamed library internals), 4 (androidx
 * FontCallback), 6, 8, 12, 16, 18 (showCards, updateFooter, MeetPointPresenter,
 * FieldHolder, the VoIP call service's ErrorSink/AudioFocusHolder: declared nowhere). Kinds 7 and
 * 17 stay (their names exist). Left out of the build (see the README's list).
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.pay.Pay2DriverPanel
import com.priravik.priravik.feature.voip.VoIpCallService
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import java.util.concurrent.CountDownLatch
import org.maplibre.android.offline.OfflineManager

            0 -> {
                val manager = target as OfflineManager
                val callback = argument as OfflineDownloadCallback
                // The manager is deactivated before the callback, so onSuccess sees it already
                // inactive.
                manager.a.deactivate()
                callback.onSuccess()
            }
            1 -> {
                (target as z17).g(argument as am5, Unit)
            }
            2 -> {
                val processor = target as db6
                val id = argument as rz8
                // Listeners are read while holding processor.k, so the list cannot change during
                // iteration. The size is read once before the loop.
                synchronized(processor.k) {
                    val listeners = processor.j
                    val size = listeners.size
                    var index = 0
                    while (index < size) {
                        val listener = listeners[index]
                        index++
                        (listener as vg2).b(id, false)
                    }
                }
            }
            3 -> {
                val queue = target as jq6
                val latch = argument as CountDownLatch
                // Any Exception is swallowed so countDown is reached and a waiting thread is
                // released whether or not the call succeeded.
                try {
                    val transport = queue.h
                    val priority = pa6.HIGHEST
                    val context = (transport.first as b50).b(priority)
                    j78.a().d.h(context, 1)
                } catch (e: Exception) {
                }
                latch.countDown()
            }
            4 -> {
                (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
            6 -> {
                (target as SuggestCardPaymentPanel).showCards(argument as ArrayList<*>)
            }
            8 -> {
                val activity = target as TicketActivity
                val footer = argument as TicketFooterData
                activity.updateFooter(footer)
            }
            11 -> {
                val runnable = target as Runnable
                val executor = argument as d57
                // The finally block makes sure executor.a() runs even if the task throws.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }
            12 -> {
                val presenter = target as MeetPointPresenter
                val values = argument as ValuePair
                presenter.update(values.first, values.second)
            }
            16 -> {
                val holder = target as FieldHolder
                val items = argument as List<*>
                (holder.second as ItemsReceiver).onItems(holder.first as String, items)
            }
            18 -> {
                val service = target as VoIpCallService
                val errorSink = argument as ErrorSink
                // Each teardown step below is guarded on its own, so a failure in one never skips
                // the later releases or the service stop.
                service.finishCall()
                try {
                    (VoIpDependencies.connectionReceiver.value as ConnectionReceiver).unregister()
                } catch (e: Exception) {
                    AppLog.error(errorSink, "VoIP", e)
                }
                val bluetoothAdapter: BluetoothAdapter? = service.bluetoothAdapter
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                    val manager = service.audioManager
                    runCatching {
                        manager.stopBluetoothSco()
                    }
                }
                val audioFocus = VoIpDependencies.audioFocus.value as AudioFocusHolder
                val result = runCatching {
                    val manager = service.getSystemService("audio") as AudioManager
                    val request = audioFocus.request
                    if (request != null) {
                        manager.abandonAudioFocusRequest(request)
                    }
                    audioFocus.request = null
                    manager.isSpeakerphoneOn = false
                    manager.isMicrophoneMute = false
                    manager.isBluetoothScoOn = false
                    // 0 is AudioManager.MODE_NORMAL, which returns audio routing from call mode.
                    manager.mode = 0
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val log = timber.log.Timber.Forest
                    log.tag("VoIP")
                    log.e(error)
                }

                val wakeLock = service.wakeLock.value as PowerManager.WakeLock?
                if (wakeLock != null) {
                    runCatching {
                        // The isHeld check avoids calling release() on a lock that is not held,
                        // which throws for reference-counted locks.
                        if (wakeLock.isHeld) {
                            wakeLock.release()
                        }
                    }
                }
                val secondWakeLock = service.secondWakeLock.value as PowerManager.WakeLock?
                if (secondWakeLock != null) {
                    runCatching {
                        if (secondWakeLock.isHeld) {
                            secondWakeLock.release()
                        }
                    }
                }
                // 1 is STOP_FOREGROUND_REMOVE, which also removes the ongoing notification.
                service.stopForeground(1)
                service.stopSelf()
            

            9 -> {
                val coordinator = target as UiCoordinator
                val result = argument as ResultHolder2
                (coordinator.sink as ResultSink).deliver(result, 3)
            }
}
