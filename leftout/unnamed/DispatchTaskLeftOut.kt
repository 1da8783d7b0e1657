/*
 * The kinds of DispatchTask that nothing in the tree constructs, moved here verbatim so that the
 * kinds the project builds (0, 9, 15-20, 23, 25, 27) compile: WorkManager constraint trackers, network
 * callbacks and work scheduling, navigation back stack trimming, okhttp http2 settings and ktor's URL
 * path, and kind 22, datastore-preferences' preferencesDataStoreFile delegate lambda (library internals with no public API; the README names each, checked against the jars), and project actions over types this tree does not
 * hold (17 and 18, the draft's payment
 * method and carrier, and 23, the sign-up photo field's camera, are back in DispatchTask; 2, the call
 * methods panel's message,; 11, 14, 21, 26 and 28, the login and trips blocks, the reason and operator
 * dialogs,: the fragment holds library copies alone). Left out of
 * the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.work.Logger
import androidx.fragment.app.FragmentManager as FragmentManagerCompat
import androidx.navigation.NavBackStackEntry as BackStackEntry
import androidx.navigation.NavigatorState as NavState
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.util.Log
import androidx.fragment.app.Fragment
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.json.JsonDecodingException
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform
import com.priravik.priravik.exceptions.RegionNotAvailableException

internal class DispatchTaskLeftOut(val kind: Int, val first: Any?, val second: Any?) {
    /**
     * Kind 12 runs popUntil with the state as first and the entry as second.
     */
    constructor(state: ControllerNavState, entry: BackStackEntry, unused: Boolean) : this(12, state, entry)
    /**
     * Kind 5 keeps the state and the fragment, which are the two values its branch reads.
     */
    constructor(entry: BackStackEntry, state: NavState, fragmentManager: FragmentManagerCompat, fragment: Fragment) : this(5, state, fragment)
    /**
     * Kind 26 keeps the screen and the contact string that its branch opens.
     */
    constructor(screen: SplashScreen, dialog: OperatorCallDialog, contact: String) : this(26, screen, contact)

    // Keeps only the back stack entries that come before the given entry.
    private fun popUntil(): Any? {
        // Both casts run before the lock is taken, so wrong argument types fail before the back
        // stack is read.
        val state: NavState = first as ControllerNavState
        val entry = second as BackStackEntry
        // Holding the state's lock keeps the read of the current list and the write of the trimmed
        // list together for every other holder of the same lock.
        synchronized(state.lock) {
            val backStack = state.backStack
            val kept = ArrayList<Any?>()
            // The loop stops at the first equal item, so the entry and everything after it are
            // dropped, and an absent entry keeps every item. Example: [A, B, C, D] popped to C
            // gives [A, B].
            for (item in backStack.value as Iterable<*>) {
                if (item as BackStackEntry == entry) {
                    break
                }
                kept.add(item)
            }
            backStack.updateState(null, kept)
        }
        return Unit
    }

    /**
     * Removes one listener from the process-wide shared network callback and tears that callback
     * down when no listener is left.
     */
    private fun unregisterSharedCallback(): Any? {
        val listener = first as ConstraintListener
        val manager = second as ConnectivityManager
        // The removal, the emptiness check and the reset all happen under this one lock.
        synchronized(SharedNetworkCallback.lock) {
            val callbacks = SharedNetworkCallback.listeners
            callbacks.remove(listener)
            // Only the removal that empties the list unregisters the system callback and resets
            // the cached request, the cached capabilities and the registered flag.
            if (callbacks.isEmpty()) {
                Logger.get().debug(NetworkConstraintLog.TAG, "NetworkRequestConstraintController unregister shared callback")
                manager.unregisterNetworkCallback(SharedNetworkCallback.callback)
                SharedNetworkCallback.activeRequest = null
                SharedNetworkCallback.lastCapabilities = null
                SharedNetworkCallback.registered = false
            }
        }
        return Unit
    }

    fun invoke(): Any? {
        when (kind) {
            1 -> {
                val owner = first as ConstraintController
                val listener = second as TrackerListener
                val tracker = owner.tracker
                synchronized(tracker.lock) {
                    // remove returns false for a listener that was not present, so a repeated
                    // removal never stops tracking; tracking stops only when a real removal leaves
                    // the set empty.
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking()
                    }
                }
                return Unit
            }
            3 -> {
                val employeeOwner = first as WorkRequestOwner
                val id = second as UUID
                employeeOwner.workDatabase.runInTransaction(TransactionBody(IndexedAction(8, employeeOwner, id), 1))
                // Scheduling runs after runInTransaction returns, not inside the transaction body.
                SchedulerUtil.schedule(employeeOwner.configuration, employeeOwner.workDatabase, employeeOwner.schedulers)
                return Unit
            }
            4 -> {
                val key = first as EnumSerializerImpl
                val className = second as String
                // Builds an enum descriptor named className with one element per value, in the
                // order of values, passing false for every element.
                val values = key.values
                val descriptor: GeneratedDescriptor = EnumDescriptorImpl(className, values.size)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
                return descriptor
            }
            5 -> {
                val state = first as NavState
                val fragment = second as Fragment
                for (entry in state.transitionsInProgress.flow.value as Iterable<BackStackEntry>) {
                    // The verbose check comes first, so the log string is only built when that
                    // level is enabled.
                    if (FragmentManagerCompat.isLoggingEnabled(2)) {
                        Log.v("FragmentNavigator", "Marking transition complete for entry " + entry + " due to fragment " + fragment + " viewmodel being cleared")
                    }
                    state.markTransitionComplete(entry)
                }
                return Unit
            }
            6 -> {
                val http2Connection = first as Http2Connection
                val stream = second as Http2Stream
                try {
                    // An IOException from this call is reported through Platform with the
                    // connection in the message, then stream.e is called with PROTOCOL_ERROR; an
                    // IOException from that call is swallowed, so this branch never throws
                    // IOException.
                    http2Connection.a.d(stream)
                } catch (e: IOException) {
                    Platform.a.j(4, "Http2Connection.Listener failure for " + http2Connection.c, e)
                    try {
                        stream.e(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }
                return Unit
            }
            7 -> {
                val reader = first as Http2Connection.ReaderRunnable
                val peerSettings = second as Settings
                // The holder carries the merged settings out of the locked block and into the kind
                // 8 task.
                val holder = ObjectRef(0)
                val connection = reader.`this$0`
                var delta = 0L
                var http2StreamArr: Array<Http2Stream>? = null
                // connection.N stays locked after the inner lock on the connection is released, so
                // connection.N.h runs while it is still held.
                synchronized(connection.N) {
                    synchronized(connection) {
                        val oldPeerSettings = connection.I
                        val newPeerSettings = Settings()
                        // Merge the old settings with the ones the peer just sent.
                        for (i in 0 until 10) {
                            if ((1 shl i and oldPeerSettings.a) != 0) {
                                newPeerSettings.b(i, oldPeerSettings.b[i])
                            }
                        }
                        // Bits set in the peer's settings are copied second, so they override old
                        // values in the same slot. Example: old has slots 4 and 7, the peer sends
                        // slot 7 only; the result keeps old slot 4 and the peer's slot 7.
                        for (i in 0 until 10) {
                            if ((1 shl i and peerSettings.a) != 0) {
                                newPeerSettings.b(i, peerSettings.b[i])
                            }
                        }
                        holder.element = newPeerSettings
                        // delta compares newPeerSettings.a() with the old value; example: 100
                        // before and 150 after gives 50, and 150 before and 100 after gives -50.
                        delta = newPeerSettings.a().toLong() - oldPeerSettings.a()
                        // Streams are copied into an array only when delta is nonzero and streams
                        // exist, so the array can be walked after the connection locks are
                        // released.
                        if (delta != 0L && !connection.b.isEmpty()) {
                            http2StreamArr = connection.b.values.toTypedArray()
                        }
                        connection.I = holder.element as Settings
                        // Queues a kind 8 instance that receives the connection and the holder,
                        // named from connection.c plus " onSettings".
                        TaskQueue.c(connection.w, connection.c + " onSettings", 0L, DispatchTask(8, connection, holder), 6)
                    }
                    try {
                        // An IOException from connection.N.h does not propagate; it is passed to
                        // connection.h with PROTOCOL_ERROR for both codes.
                        connection.N.h(holder.element as Settings)
                    } catch (e: IOException) {
                        connection.h(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                    }
                }
                // Each stream is changed under its own monitor after both connection locks are
                // released; a positive delta wakes threads waiting on that stream, a negative one
                // does not.
                http2StreamArr?.let { arr: Array<Http2Stream> ->
                    for (http2Stream in arr) {
                        synchronized(http2Stream) {
                            // Example: delta 50 raises stream.e by 50 and notifies waiters; delta
                            // -50 lowers it by 50 without waking anyone.
                            http2Stream.e += delta
                            if (delta > 0L) {
                                (http2Stream as Object).notifyAll()
                            }
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val connection2 = first as Http2Connection
                // Reads the merged settings from the holder filled in by kind 7 and passes them,
                // with the connection, to connection2.a.b.
                connection2.a.b(connection2, (second as ObjectRef).element as Settings)
                return Unit
            }
            10 -> {
                val descriptor = first as SerialDescriptorCompat
                val json = second as JsonFormat
                // Maps each alternative JSON name to the index of the element that declares it;
                // LinkedHashMap keeps insertion order.
                val suggestedNamesMap = LinkedHashMap<String, Int>()
                JsonDescriptorChecks.validate(json, descriptor)
                val elementsCount = descriptor.elementCount()
                for (i in 0 until elementsCount) {
                    val jsonNames = descriptor.elementAnnotations(i).filterIsInstance<JsonNamesAnnotation>()
                    // An element with no JsonNames annotation, or with more than one, contributes
                    // no names; only exactly one is read.
                    val jsonNames2 = if (jsonNames.size == 1) jsonNames[0] else null
                    if (jsonNames2 != null) {
                        for (name in jsonNames2.names) {
                            val entityName = if (descriptor.kind() == SerialKinds.ENUM) "enum value" else "property"
                            // A name already claimed by any element, including an earlier name of
                            // the same element, throws. Example: name "id" on elements 0 and 2
                            // fails at element 2, and the message names element 0 as the first
                            // owner.
                            if (suggestedNamesMap.containsKey(name)) {
                                val message = "The suggested name '" + name + "' for " + entityName + " " + descriptor.elementName(i) +
                                    " is already one of the names for " + entityName + " " +
                                    descriptor.elementName((suggestedNamesMap.getValue(name) as Number).toInt()) + " in " + descriptor
                                throw JsonDecodingException(JsonErrors.format(message, null, null, -1, null))
                            }
                            suggestedNamesMap[name] = i
                        }
                    }
                }
                // A shared empty map is returned when no element has alternative names, instead of
                // the new empty LinkedHashMap.
                return if (suggestedNamesMap.isEmpty()) EmptyMaps.EMPTY else suggestedNamesMap
            }
            12 -> return popUntil()
            13 -> {
                (first as ConnectivityManager).unregisterNetworkCallback(second as ConstraintNetworkCallback)
                return Unit
            }
            22 -> {
                val context = first as Context
                val owner = second as ResourceRef
                // name is cast to String, so a null or non-string name fails here.
                return ResourceLoader.load(context, owner.name as String)
            }
            24 -> return unregisterSharedCallback()
            else -> {
                // Returns the path of the request URL, or an empty string when client is empty or
                // no slash follows the host.
                val client = first as ArrayList<*>
                val request = second as ParsedRequest
                val requestUrl = request.url
                var path = ""
                if (!client.isEmpty()) {
                    // The path starts after "scheme://host" and ends before the query or fragment.
                    val indexOfFirst = requestUrl.indexOf('/', request.scheme.name.length + 3)
                    if (indexOfFirst != -1) {
                        // Without a '?' or '#' the path runs to the end of the URL.
                        val indexOfFirst2 = requestUrl.indexOfAny(charArrayOf('?', '#'), indexOfFirst)
                        path = if (indexOfFirst2 == -1) requestUrl.substring(indexOfFirst) else requestUrl.substring(indexOfFirst, indexOfFirst2)
                    }
                }
                return path
            }
        }
        return Unit
    }
}
