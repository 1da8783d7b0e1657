/*
 * Members of SuspendStateDispatcher that nothing in the tree launches (only kind 18, LogoImageVIew,
 * and 21, MainScreenViewModel, are built) and whose inputs no file names (17:45 / 18:00 decisions
 * on mixed switchboards), moved here verbatim: the start-up's profile handling (applyProfile), the
 * menu's phone prefix (its link sections, items and,, its banner are built), the code sign-in, the item / details /
 * verification loads, suggestions, help page, card offer, main screen's deep link / start /
 * filtered items, map style and marker refresh, the badge watch, the debug host switch over
 * HostResolverImpl's resolution, the app update check, client coordinates, and the library copies
 * completeFuture (concurrent-futures), handleUriInput (ad attribution), watchFileChanges
 * (DataStore's file watch) and pipeChannel (ktor). Left out of the build (see the README's list of
 * pending files).
 * sendClientCoords went back (its holder the map screen's location tracker, its sender the socket runner).
 * emitPhonePrefix, loadItem, loadDetails and requestVerification went back (the region's phone code read as SessionProfile.phoneCode).
 * resolveHost went back (HostApi's host lookup runs it over HostResolverImpl), and refreshMarkerIcons (the order map's tap).
 * every project member went back (applyProfile, signInWithCode, fetchSuggestions, openHelpPage, notifyIfEligible,
 * handleAuthDeepLink, initMainScreen, emitFilteredItems, applyMapStyleUpdate, clearPendingWatch, checkAppUpdate,
 * handleRideIntent): this file holds the library copies alone (the README names them).
 */
package unnamed

import coil.request.ImageRequest
import unnamed.CountState as Badge
import unnamed.NonCash as NoncashItem
import unnamed.OfficePhone as OfficePhoneItem
import unnamed.PromoMenuItem as PromocodeItem
import unnamed.SettingsMenuItem as SettingsItem
import unnamed.SharedOrdersMenuItem as SharedOrdersItem
import unnamed.PreferenceStore
import unnamed.PreferenceStore as PreferenceWriter
import unnamed.PreferenceStore as PreferenceSaver
import coil.ImageLoader as ImageFetcher
import coil.ImageLoader as ImageFetcherImpl
import unnamed.ScopedStateHolder as ActivityTracker
import unnamed.LoginResponseDto as LoginInfo
import io.ktor.utils.io.WriterScope
import unnamed.ZoomAction as CameraZoomAction
import androidx.datastore.preferences.core.Preferences
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.InputEvent
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.priravik.feature.main.MainActivityV2
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

internal class SuspendStateDispatcherLeftOut(private val target: Any?, private val kind: Int) {

    suspend fun completeFuture(
        scope: CoroutineScope,
        block: suspend (CoroutineScope) -> Any?,
        completer: FutureCompleter,
    ) {
        // Coroutine cancellation is caught here and not rethrown. The completer is marked
        // cancelled whether or not the delegate future accepts the cancel.
        try {
            completer.set(block(scope))
        } catch (e: CancellationException) {
            // Mark the completer cancelled and cancel the delegate future.
            completer.cancelled = true
            val future = completer.future
            // The tag and both futures are cleared only if the delegate actually cancelled;
            // otherwise they keep their references.
            if (future != null && future.delegate.cancel(true)) {
                completer.tag = null
                completer.future = null
                completer.cancellationFuture = null
            }
        } catch (e: Throwable) {
            // Any other failure, including ones thrown by set, is passed to the completer as its
            // exception.
            completer.setException(e)
        }
    }

    suspend fun handleUriInput(reporter: AttributionReporter, uri: Uri, event: InputEvent) {
        reporter.measurementManager.registerSource(uri, event)
    }

    suspend fun watchFileChanges(scope: ProducerScope<Unit>, file: File) {
        val listener = FileChangeListener(3, file, scope)
        // The file must have a parent directory, or this throws. The canonical path makes
        // different spellings of one directory share a watcher.
        val path = file.parentFile!!.canonicalFile.path
        // One observer per directory; it starts watching with its first listener.
        synchronized(DirectoryWatcher.lock) {
            val watcher = DirectoryWatcher.watchers.getOrPut(path) { DirectoryWatcher(path) }
            watcher.listeners.add(listener)
            if (watcher.listeners.size == 1) {
                watcher.startWatching()
            }
        }
        val registration = WatchRegistration(1, path, listener)
        // One Unit is sent right after registration, so a collector gets an initial signal before
        // any change.
        scope.send(Unit)
        // This suspends until the producer closes; the registration is then cancelled.
        scope.awaitClose(WatchCancellation(registration, 1))
    }

    suspend fun pipeChannel(scope: WriterScope, source: InputChannel, context: TransferContext) {
        ChannelCopy(context, source, scope.channel, 8193L).run(true)
        // The channel is flushed and closed only after the copy has finished.
        scope.channel.flushAndClose()
    }
}
