/*
 * Backs several unrelated jobs with four shared slots, and the constructor that was used fixes
 * what each slot means. Built from a destination graph, it keeps child destinations keyed by id
 * and resolves node lookups and deep-link matches by recursing into child graphs and up to the
 * parent, passing itself as the last visited node so no graph is searched twice. Built as the
 * process-wide IPC client, it queues requests on a connection that can be replaced. Built for a
 * message response, it reacts to image loading by showing the message with or without the loaded
 * bitmap.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.SparseIntArray
import com.google.android.gms.tasks.Task
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlin.coroutines.CoroutineContext

/**
 * Shared holder for several roles; which constructor was used decides what
 * [source], [payload], [state] and [number] hold.
 */
class NavEntryState : ImageTarget {
    @JvmField
    var source: Any? = null

    @JvmField
    val payload: Any?

    @JvmField
    var state: Any? = null

    @JvmField
    var number: Int = 0

    /**
     * Restores saved entry state. The id, args and saved state are required, and a missing key is
     * reported through StateErrors before a NullPointerException is thrown.
     */
    constructor(bundle: Bundle) {
        val id = bundle.getString("nav-entry-state:id")
        if (id == null) {
            StateErrors.keyNotFound("nav-entry-state:id")
            throw NullPointerException()
        }
        source = id
        number = AndroidUtils.getInt(bundle, "nav-entry-state:destination-id")
        val args = bundle.getBundle("nav-entry-state:args")
        if (args == null) {
            StateErrors.keyNotFound("nav-entry-state:args")
            throw NullPointerException()
        }
        payload = args
        val savedState = bundle.getBundle("nav-entry-state:saved-state")
        if (savedState == null) {
            StateErrors.keyNotFound("nav-entry-state:saved-state")
            throw NullPointerException()
        }
        state = savedState
    }

    /**
     * Captures a live stack entry. The fresh bundle is stored in state before the registry
     * controller saves into it, so state ends up holding the saved registry contents.
     */
    constructor(entry: StackEntry, id: Int) {
        source = entry.id
        number = id
        val holder = entry.stateHolder
        payload = holder.arguments()
        val bundle = BundleFactory.create()
        state = bundle
        holder.registryController.save(bundle)
    }

    /**
     * In graph form, payload maps child destination ids to destinations, and number holds the
     * start destination id, which starts at 0.
     */
    constructor(graph: DestinationGraph) {
        source = graph
        payload = IntMap(0)
    }

    /**
     * In IPC client form, only the application context is kept, because the instance lives in the
     * companion object and would otherwise hold on to whatever context was passed in.
     */
    constructor(context: Context, executor: ScheduledExecutorService) {
        state = IpcConnection(this)
        number = 1
        payload = executor
        source = context.applicationContext
    }

    constructor(capacity: Int, policy: BufferPolicy, flow: FlowSource, context: CoroutineContext) {
        source = flow
        number = capacity
        payload = policy
        state = context
    }

    constructor() {
        source = arrayOfNulls<SparseIntArray>(9)
        payload = ArrayList<Any?>()
        state = MetricsListener(this)
        number = 1
    }

    constructor(
        first: LoadOptions,
        second: LoadOptions,
        host: MessageHost,
        response: SuccessMessageResponse,
        id: Int,
        callback: MessageCallback
    ) {
        source = host
        payload = response
        number = id
        state = callback
    }

    /**
     * Looks up id in this graph's own nodes first. With matchingDest set, a hit counts only if it
     * is that same destination with the same parent. Otherwise, when searchChildren is set, each
     * nested graph except lastVisited is searched and the first hit wins. Failing that, the search
     * moves to the parent unless the call came from the parent. Example: G holds child graph C,
     * which holds id 5. G.findNode(5, null, null, true) misses its own map, recurses into C, and C
     * finds 5 and returns it.
     */
    fun findNode(
        id: Int,
        lastVisited: Destination?,
        matchingDest: Destination?,
        searchChildren: Boolean
    ): Destination? {
        val graph = source as DestinationGraph
        val nodes = payload as IntMap
        var found = IntMapUtils.get(nodes, id) as Destination?
        if (matchingDest != null) {
            if (found == matchingDest && found?.parent == matchingDest.parent) {
                return found
            }
            found = null
        } else if (found != null) {
            return found
        }
        if (searchChildren) {
            val iterator = SequenceUtils.asSequence(ValueIterator(nodes, 3)).iterator()
            do {
                if (!iterator.hasNext()) {
                    found = null
                    break
                }
                val child = iterator.next() as Destination
                // Passing this graph as lastVisited keeps the child from climbing back up into it.
                found = if (child is DestinationGraph && child != lastVisited) {
                    child.impl.findNode(id, graph, matchingDest, true)
                } else {
                    null
                }
            } while (found == null)
        }
        if (found == null) {
            val parent = graph.parent
            // Skipping the parent when it is lastVisited stops a child-to-parent-to-child loop.
            if (parent != null && parent != lastVisited) {
                return graph.parent!!.impl.findNode(id, graph, matchingDest, searchChildren)
            }
            return null
        }
        return found
    }

    /**
     * Gathers deep-link matches from every direct child except lastVisited and keeps the greatest.
     * It can also ask the parent, with this graph excluded. It returns the greatest of the
     * caller's match, the child match and the parent match, or null when there are none.
     */
    fun findBestDeepLinkMatch(
        superMatch: LinkMatch?,
        request: LinkRequest,
        searchParent: Boolean,
        lastVisited: Destination?
    ): LinkMatch? {
        val graph = source as DestinationGraph
        val childMatches = ArrayList<LinkMatch>()
        for (child in graph) {
            val match = if (child != lastVisited) child.matchDeepLink(request) else null
            if (match != null) {
                childMatches.add(match)
            }
        }
        val bestChildMatch = childMatches.maxOrNull()
        val parent = graph.parent
        val parentMatch = if (parent != null && searchParent && parent != lastVisited) {
            parent.matchDeepLinkFrom(request, graph)
        } else {
            null
        }
        return listOfNotNull(superMatch, bestChildMatch, parentMatch).maxOrNull()
    }

    /**
     * Rejects an id equal to the graph's own id; otherwise stores it in number and clears state.
     */
    fun setStartDestination(startDestinationId: Int) {
        val graph = source as DestinationGraph
        if (startDestinationId == graph.info.id) {
            val message = "Start destination $startDestinationId cannot use the same id as the graph $graph"
            throw IllegalArgumentException(message)
        }
        number = startDestinationId
        state = null
    }

    /**
     * Runs under the instance lock, so only one thread replaces the connection at a time. When the
     * current connection refuses the request, a new connection takes its place and receives the
     * request. Either way, the caller waits on the request's completion task.
     */
    @Synchronized
    fun sendRequest(request: IpcRequest): Task<*> {
        // Level 3 is Log.DEBUG, so queueing is logged only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing " + request.toString())
        }
        if (!(state as IpcConnection).enqueue(request)) {
            val connection = IpcConnection(this)
            state = connection
            connection.enqueue(request)
        }
        return request.completion.task
    }

    /**
     * Shows the response message for 3000 ms with the loaded image as a bitmap. runCatching
     * swallows any failure, including the casts, so a host or payload of the wrong type shows
     * nothing.
     */
    override fun onSuccess(drawable: Drawable) {
        val host = source as MessageHost
        runCatching {
            val bitmap: Bitmap = AndroidUtils.toBitmap(drawable, 0, 0, 7)
            val message = (payload as SuccessMessageResponse).message
            val listener = MessageActionListener(host, number, state as MessageCallback)
            (host as JointTripInfoActivity).showMessage(message, bitmap, 3000L, listener)
        }
    }

    /**
     * Shows the same message without an image, so the text still appears when the image fails to
     * load.
     */
    override fun onError(drawable: Drawable?) {
        val host = source as MessageHost
        runCatching {
            val message = (payload as SuccessMessageResponse).message
            val listener = MessageActionListener(host, number, state as MessageCallback)
            (host as JointTripInfoActivity).showMessage(message, null, 3000L, listener)
        }
    }

    override fun onStart(drawable: Drawable?) {}

    companion object {
        @JvmField
        var instance: NavEntryState? = null

        @JvmField
        var handlerThread: HandlerThread? = null

        @JvmField
        var handler: Handler? = null

        /**
         * Lazily creates one shared client under the class lock. It is backed by a single-thread
         * scheduled executor, wrapped so callers cannot reconfigure it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): NavEntryState {
            var current = instance
            if (current == null) {
                current = NavEntryState(
                    context,
                    Executors.unconfigurableScheduledExecutorService(
                        Executors.newScheduledThreadPool(1, NamedThreadFactory("MessengerIpcClient"))
                    )
                )
                instance = current
            }
            return current
        }
    }
}
