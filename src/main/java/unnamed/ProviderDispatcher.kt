/*
 * Runs one of many small actions picked by caseId against an untyped source. Each case casts the
 * source to the type it expects, so a source of the wrong type throws ClassCastException. Most
 * cases return an object taken from a provider, or a store built with createStore from an initial
 * state, initial intents, handlers and a reducer. Other cases perform a side effect and return
 * Unit. Case ids with no branch (2, 5, 6, 13, 18, negatives and anything above 28) fall through to
 * the provider lookup in else.
 */
package unnamed

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import com.priravik.tea.Reducer as StateReducer
import com.priravik.tea.createStore
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.location.LocationManager

import androidx.recyclerview.widget.RecyclerView

import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.feature.menu.ui.MenuFragment
import com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity
import com.priravik.feature.widget.PhoneEditText

import java.io.File
import java.io.IOException
import java.util.Objects


import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Settings

import org.maplibre.android.offline.OfflineManager
import unnamed.FusedLocationProviderImpl
import unnamed.DelegateHolder as LatchHolder
import unnamed.ProviderSource as ProviderHolder
import unnamed.ProviderSource
import java.util.concurrent.CountDownLatch

class ProviderDispatcher(
    private val source: Any,
    private val caseId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (caseId) {
            0  -> { (source as BooleanCallback).invoke(true);              return Unit       }
            1  -> {
                // The Hilt entry point is resolved from the application context rather than the
                // adapter's own context.
                val context: Context = (source as FavoritesAdapter).context
                val applicationContext = context.applicationContext
                return EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java).credentialsStore.get() as CredentialsStore
            }
            // Blocks the calling thread until the latch reaches zero, so this case must not run on
            // a thread that the counting-down listeners need.
            3  -> { (source as LatchHolder).latch.await();                  return Unit       }
            // Setting null text clears the phone field.
            4  -> { ((source as ChatBinding).phoneInput as PhoneEditText).setText(null); return Unit }
            7  -> return (source as ProviderHolder).provider.get()
            8  -> return (source as ProviderHolder).provider.get()
            // The cast throws if the provider yields anything other than a SyncRepository. Cases
            // 7, 8, 10 and 11 return the object uncast.
            9  -> return (source as ProviderHolder).provider.get() as SyncRepository
            10 -> return (source as ProviderHolder).provider.get()
            11 -> return (source as ProviderHolder).provider.get()
            12 -> {
                val activity: HiddenActivationActivity = source as HiddenActivationActivity
                val storeFactory = activity.storeFactory
                val intent: Intent = activity.getIntent()
                // The store starts from a fresh HiddenActivationState with one initial intent that
                // carries the intent that launched the activity.
                return createStore(HiddenActivationState(), listOf(HandleLaunchIntent(intent)), storeFactory.handlers.toList(), storeFactory.reducer)
            }
            14 -> {
                val storeFactory = (source as InboxActivity).storeFactory
                // No initial intents are queued here. The state starts with paging at 1, a true
                // flag and an empty string.
                return createStore(InboxState(PagingState(1, null), true, ""), emptyList(), storeFactory.handlers.toList(), storeFactory.reducer)
            }
            15 -> {
                val state: StepState = (source as StepCheck).state
                // A required, uncompleted step gives false. A required, completed step or any
                // non-required step gives true.
                return if (state.isRequired() && !state.isCompleted()) false else true
            }
            16 -> return (source as ViewModelHolder).source.get() as GetBooleanSystemParameterUseCase
            17 -> return (source as ProviderSource).provider.get()
            19 -> {
                val tracker = ((source as KasproFeatureConfigurator).trackerHolder as TaggedHolder).first as AnalyticsTracker
                // The parameters map is non-null here, so requireNonNull passes it through
                // unchanged.
                tracker.track(AnalyticsEvent(4, "bKasproUpdateBalaceOkClick", Objects.requireNonNull(AnalyticsConstants.defaultParams)))
                return Unit
            }
            // 0 is View.VISIBLE.
            20 -> { (source as RecyclerView).setVisibility(0);        return Unit       }
            21 -> return (source as ProviderSource).provider.get() as DeepLinkStore
            // "location" is the Context.LOCATION_SERVICE name, so the cast to LocationManager
            // matches what the system returns.
            22 -> return (source as LocationManagerProvider).context.getSystemService("location") as LocationManager
            23 -> return (source as ProviderSource).provider.get()
            24 -> {
                val hk = source as LoginPhoneFragment
                return ScreenViewModelFactory(hk, 11)
            }
            25 -> return (source as ProviderSource).provider.get()
            26 -> {
                val at = source as DownloadListener
                // Lazily creates the shared offline manager; any failure yields null
                return runCatching {
                    val lock: Any = OfflineManager.Companion
                    val context: Context = at.context
                    // Locking on the companion object serializes calls to getInstance made through
                    // this case.
                    synchronized(lock) {
                        var offlineManager: OfflineManager? = null
                        if (offlineManager == null) {
                            offlineManager = OfflineManager.getInstance(context)
                            // maplibre's getInstance holds the one shared manager
                        }
                        offlineManager
                    }
                }.getOrNull()
            }
            27 -> return (source as ProviderHolder).provider.get()
            28 -> {
                source as MenuFragment
                val storeFactory = source.storeFactory
                val empty = emptyList<Nothing>()
                // The menu store starts with empty strings, nulls, false and two empty lists. It
                // queues three refresh intents in order: profile, then menu, then badges.
                return createStore(
                    MenuState("", "", null, false, null, null, null, empty, empty),
                    listOf<MenuIntent>(RefreshProfileIntent, RefreshMenuIntent, RefreshBadgesIntent),
                    (storeFactory.handlers as Set<*>).toList(),
                    storeFactory.reducer,
                )
            }
            else -> return (source as ProviderSource).provider.get()
        }
    }
}

// Case 0 (back from ProviderDispatcherLeftOut): the callback it answers true is a plain Boolean callback.
private typealias BooleanCallback = (Boolean) -> Any?

// Case 3: the task latch DelegateHolder's (type) constructor makes and its success/failure/cancel listeners count down.
private val LatchHolder.latch get() = target as CountDownLatch

// Case 15's step and its state: a step passes unless it is required and not completed.
interface StepState {
    /**
     * Read together with isCompleted by case 15.
     */
    fun isRequired(): Boolean
    fun isCompleted(): Boolean
}

/**
 * Exposes the StepState that case 15 evaluates.
 */
interface StepCheck {
    val state: StepState
}

// Case 19: the wallet's analytics holder (a TaggedHolder over the tracker, as ActionClickListener2 5 reads it).
private val KasproFeatureConfigurator.trackerHolder get() = analytics

// Case 19's event parameters: none beyond the event's name (as UriOrderHandler's and VoipCallLayoutBinding's).
private val AnalyticsConstants: Map<String, Any?> = emptyMap()
/**
 * Returns the map itself, so case 19 sends exactly the map's entries.
 */
private val Map<String, Any?>.defaultParams get() = this
