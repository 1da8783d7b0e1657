package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/*
 * Types that first-commit files name and no file of the commit holds, under any name;
 * each is written in its plainest form from the lines that use it, with only what they read.
 */

/** CacheKey's base and parts: a tariff list's cache key compares where the tariffs come from, the region and their type. */
abstract class BaseKey
class TariffSource
class TariffType

/** AddressViewModel2's configuration and the items of its route and alert streams. */
class Configuration
class Route
class Alert

/** Where DeeplinkOrderParams' points come from: the link (AddressSource.Deeplink, as DeepLinkParams' PointSource). */
object DeeplinkSource {
    @JvmField
    val Deeplink: AddressSource = AddressSource.Deeplink
}

/** What ScopeCloseLambda's kind 1 emits: a flag set on. */
class FlagState(val value: Boolean)

/** A scope ScopeCloseLambda's kind 2 runs its [read] block in, on [context], until it is closed. */
class ClosableScope(@JvmField val context: CoroutineContext, val read: suspend () -> Any?) {
    val closed = AtomicBoolean(false)
}

/** ScopeCloseLambda's kind 2 block: the scope's read. */
class ScopeBlock(private val scope: ClosableScope, completion: Continuation<Any?>?, kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? = scope.read()
}

/** Runs a block on a context for a frame that passes its own continuation (withContext). */
object CoroutineRunner {
    @JvmStatic
    fun runIn(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?, continuation: Continuation<Any?>): Any? =
        (suspend { withContext(context, block) }).startCoroutineUninterceptedOrReturn(continuation)
}

/** The inbox message details row loadCategory runs on (its root view), with the app's image loader. */
class DetailsItemBinding(val root: android.view.View) {
    fun imageLoader(): coil.ImageLoader = coil.Coil.imageLoader(root.context)

    /** Fetches a message's image into the loader's caches; loadCategory reads only its URL. */
    suspend fun coil.ImageLoader.loadMessageImage(url: String?) {
        if (url != null) execute(coil.request.ImageRequest.Builder(root.context).data(url).build())
    }
}

/** AddressSearchLauncher's owner: the extras the address search opens with for a route point. */
interface AddressSearchExtrasProvider {
    fun createExtras(pointIndex: Int, item: RoutePointItem): android.os.Bundle
}

/** The route editor AddressSearchLauncher sets inactive while the search is open. */
interface RouteEditor {
    fun setActive(active: Boolean)
}

/** LocationPrepareTask's steps: its base runs them, the delayer waits, the navigator hears the end. */
abstract class SuspendRunTask {
    abstract suspend fun run()
}

interface Connectivity {
    suspend fun delay()
}

interface LocationNavigator

interface NavigatorImpl : LocationNavigator {
    fun onPrepared()
}
