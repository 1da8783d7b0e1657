/*
 * Runs one of many deferred actions on target, picked by kind. The actions build screen view-model
 * factories, call a Callable, read providers, create the language-selection store, load the native
 * library, release a connection, trim a string list or fetch the AudioManager. The type target
 * must have depends on kind: a mismatched pair throws ClassCastException, and the factory kinds
 * throw NullPointerException on a null target. Kinds 1 and 4, and any value outside 0 to 24,
 * return Unit, as do the side-effect kinds 11, 12 and 18.
 */
package unnamed

import android.content.Context
import com.priravik.tea.createStore
import android.media.AudioManager
import androidx.work.Worker
import com.priravik.core.network.interceptor.impl.request.SigInterceptor
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.priravik.feature.voip.VoIpAudioRouteFragment
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Callable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import unnamed.ConnectionHolder2

// The holders kinds 5, 9, 20 and 23 read: a lazy's initializer over a graph provider (ProviderSource).
typealias ServiceProviderHolder = ProviderSource
typealias ServiceProviderWrapper = ProviderSource
typealias LazyServiceWrapper = ProviderSource
typealias DeferredServiceHolder = ProviderSource
// Kinds 0, 14, 15, 17, 21 and 24's factory: the screens' view-model factory, by the screen's kind.
typealias ScreenFactoryLambda = ScreenViewModelFactory

class LazyTaskRunner(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            // Each factory kind passes its own screen number as the second argument; for example
            // kind 0 gives 16 and kind 24 gives 22.
            0 -> ScreenFactoryLambda(target!!, 16)
            2 -> (target as Callable<*>).call()
            3 -> ComponentResolver.resolve(target as ResolvableComponent)
            6 -> {
                val activity = target as SelectLanguageActivity
                val factory = activity.viewModel
                val intent = activity.intent
                // The store starts with three LoadableData(3, null) sections and bootstraps from
                // the activity's launch intent. It takes its handlers and reducer from the
                // activity's viewModel.
                createStore(
                    SelectLanguageState(LoadableData(3, null), LoadableData(3, null), LoadableData(3, null)),
                    listOf(IntentBootstrap(intent)),
                    factory.handlers.toList(),
                    factory.reducer
                )
            }
            5 -> (target as ServiceProviderHolder).provider.get()
            7 -> target
            8 -> {
                val holder = target as TransformHolder
                HolderTransforms.transform(holder, holder.source)
            }
            9 -> (target as ServiceProviderWrapper).provider.get()
            10 -> {
                val interceptor = target as SigInterceptor
                // runCatching catches any Throwable, including a link error for a missing library.
                // The result is true after a successful load, and false after the failure is
                // logged against the interceptor.
                val result = runCatching {
                    System.loadLibrary("priravik")
                    true
                }
                result.exceptionOrNull()?.let { AppLog.logError(interceptor, it) }
                result.getOrDefault(false)
            }
            11 -> {
                val holder = target as ConnectionHolder2
                // Nulling the field after release means a repeated invoke finds null and skips
                // release through the ?. call.
                holder.connection?.release()
                holder.connection = null
                Unit
            }
            12 -> {
                (target as PendingAction).invoke()
                Unit
            }
            13 -> (target as ValueHolder).value
            // TariffDescriptionActivity
            14 -> ScreenFactoryLambda(target!!, 17)
            // TariffsPanel
            15 -> ScreenFactoryLambda(target!!, 18)
            // Starts collecting a context-backed flow on Dispatchers.IO in GlobalScope, so the
            // collection is tied to no lifecycle and keeps running after this returns. It then
            // returns a new ContextService for the same context.
            16 -> {
                val context = (target as ContextProvider).context
                val contextLambda = ContextLambda(context, 1)
                val flow = FlowLambda(contextLambda, 1)
                val dispatcher = m12.a()
                i27.A(oc7(flow as lc7, dispatcher), j6.e)
                ContextService(context)
            }
            // PriravikCarriersPanel
            17 -> ScreenFactoryLambda(target!!, 19)
            18 -> {
                val viewModel = target as ScopedViewModel
                // The launch uses the view model's viewModelScope, so the block is cancelled when
                // the view model is cleared.
                CoroutineLauncher.launchDefault(viewModel.viewModelScope, null, null, ViewModelLaunchLambda(viewModel, null, 1), 3)
                Unit
            }
            19 -> {
                // Drops an empty first and an empty last element
                val list = target as ArrayList<*>
                // An empty list returns at once, because first() and last() would throw on it.
                if (list.isEmpty()) {
                    emptyList<Any?>()
                } else {
                    // For example, ["", "a", ""] gives ["a"]. A lone [""] gives an empty list,
                    // because size 1 keeps the start at 0 while the end drops to 0. The result is
                    // a subList view backed by the target list.
                    list.subList(
                        if ((list.first() as CharSequence).isEmpty() && list.size > 1) 1 else 0,
                        if ((list.last() as CharSequence).isEmpty()) list.size - 1 else list.size
                    )
                }
            }
            20 -> (target as LazyServiceWrapper).provider.get()
            // ViewImageActivity
            21 -> ScreenFactoryLambda(target!!, 21)
            22 -> {
                val context = (target as VoIpAudioRouteFragment).context
                // A detached fragment has a null context, and as? yields null for any other
                // service object, so the result may be null.
                val systemService = context?.getSystemService(Context.AUDIO_SERVICE)
                systemService as? AudioManager
            }
            // Unlike kinds 5, 9 and 20, this kind casts the provider itself to dagger.Lazy before
            // calling get().
            23 -> ((target as DeferredServiceHolder).provider as dagger.Lazy<*>).get()
            // WebViewFragment
            24 -> ScreenFactoryLambda(target!!, 22)
            else -> Unit
        }
    }
}

// Kind 18's block: the only ScopedViewModel is TripDetailViewModel, and its (view model, completion) block, kind 1,
// is TripLoadBlock's cache re-read (the form its onUpdatedTrips launches).
@Suppress("UNUSED_PARAMETER")
private fun ViewModelLaunchLambda(viewModel: ScopedViewModel, completion: kotlin.coroutines.Continuation<*>?, kind: Int) =
    TripLoadBlock(viewModel as TripDetailViewModel, completion)

// Kind 16's R8 names, not matched to a served class (checked as ord4's MultiCaseContinuation 13 reads m12/oc7), written
// plain and file-private: m12.aa dispatcher, oc7 the flow moved onto it, i27.A its collection
// launched in j6.e's scope.
private typealias lc7 = kotlinx.coroutines.flow.Flow<Any?>
private val m12 = object { fun a(): kotlin.coroutines.CoroutineContext = kotlinx.coroutines.Dispatchers.IO }
private fun oc7(flow: lc7, context: kotlin.coroutines.CoroutineContext): lc7 = flow.flowOn(context)
private val i27 = object { fun A(flow: lc7, scope: kotlinx.coroutines.CoroutineScope) = flow.launchIn(scope) }
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
private val j6 = object { val e: kotlinx.coroutines.CoroutineScope = kotlinx.coroutines.GlobalScope }
