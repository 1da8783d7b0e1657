package unnamed

import androidx.lifecycle.ViewModelProvider
import com.priravik.tea.Reducer as StoreScope
import com.priravik.tea.createStore
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.RemoteConfigComponent
import unnamed.DebugFlag
import unnamed.DebugSettings
import unnamed.HostApi
import unnamed.SessionInterceptor
import unnamed.ProviderSource as ProviderHolder

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.tasks.Tasks
import com.priravik.feature.network.diagnostics.NetworkDiagnosticsActivity
import com.priravik.feature.notification.ui.NotificationActionActivity
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.feature.onboarding.store.OnboardingState
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.UUID
import okhttp3.internal.closeQuietly
import okhttp3.internal.connection.RealCall
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

// Runs one of several deferred actions on [target], chosen by [selector].
class ThunkDispatcher(@JvmField val target: Any?, @JvmField val selector: Int) : () -> Any? {

    override fun invoke(): Any? = when (selector) {
        1 -> {
            (target as PendingAction).perform()
            Unit
        }
        // Returns false when the key is absent.
        5 -> (target as SessionInterceptor).config.getBoolean("ENABLE_ANALYTICS_FOR_NETWORK_ERRORS", false)
        6 -> {
            val activity = target as NetworkDiagnosticsActivity
            (activity.requireBinding().progressBar as ProgressBar).visibility = View.GONE
            (activity.requireBinding().statusText as TextView).visibility = View.GONE
            (activity.requireBinding().retryButton as TextAccentButton).visibility = View.VISIBLE
            Unit
        }
        7 -> TaggedAction(target as ScreenActionHost, 13)
        8 -> {
            val view = (target as ItemViewHolder).itemView
            // -2 is WRAP_CONTENT; changing layoutParams in place has no effect until requestLayout
            // runs.
            view.layoutParams.height = -2
            view.requestLayout()
            Unit
        }
        9 -> {
            val act = target as NotificationActionActivity
            CoroutineLauncher.launch(CoroutineHelper.scopeOf(act), null, null, CoroutineBody(act, null, 14), 3)
                .invokeOnCompletion { ActionFunction(act, 13)(it) }
            Unit
        }
        10 -> (target as AppSettingsSource).settingsProvider.get() as AppSettings
        11 -> (target as ProviderHolder).provider.get() as ServiceDependency
        13 -> {
            val w = target as ContentSource
            // Kind 0 means the payload is already readable content; every other kind treats it as
            // an InputStream.
            val content: ReadableContent = when (w.kind) {
                0 -> w.payload as ReadableContent
                else -> {
                    val s = w.payload as InputStream
                    val options = ReadOptions.DEFAULT
                    StreamContent(StreamReader(s), options)
                }
            }
            content
        }
        14 -> ListController(target as ListOwner)
        15 -> {
            val act = target as OnboardingActivity
            val storeFactory = act.storeFactory
            // A missing TYPE extra becomes an empty string, which is passed to both tasks.
            val type = act.intent.getStringExtra("TYPE") ?: ""
            createStore(
                OnboardingState(type, "", "", "", "", "", false, false, true),
                listOf<OnboardingTask>(OnboardingLoadTask(type), OnboardingStartTask(type)),
                (storeFactory.handlers as Set<*>).toList(),
                storeFactory.reducer
            )
        }
        16 -> (target as FactoryHolder).factoryProvider.get() as Factory
        17 -> (target as ProviderHolder).provider.get() as FactoryHolder
        18 -> {
            (target as OrderMapFragment).defaultDialogAnalytics.track(MapDialogEvent.EVENT)
            Unit
        }
        19 -> {
            val vm = target as OrderPreparationFragment
            val storeFactory = vm.storeFactory
            // The tasks hold the activity weakly, so they do not keep it from being collected.
            val reference = WeakReference(vm.activity)
            val initial = InitialValue.INSTANCE
            val label = LabelState("", 0, false, false)
            val state = OrderPreparationState(false, false, false, initial, "", 0, label, false, 1.0f, initial)
            val loadTask = PreparationLoadTask(reference)
            val checkTask = PreparationCheckTask(reference)
            val launchTask = PreparationLaunchTask(reference)
            createStore(
                state,
                listOf<PreparationTask>(loadTask, PreparationIdleTask.INSTANCE, checkTask, launchTask),
                storeFactory.handlers.toList(),
                storeFactory.reducer
            )
        }
        20 -> {
            val c = target as PendingCall
            c.receiver.resolve(c.argument)
        }
        21 -> {
            (target as NoticeDialog).defaultDialogAnalytics.track(NoticeDialogEvent.EVENT)
            Unit
        }
        22 -> TaggedAction(target as DialogActionHost, 14)
        23 -> {
            // The cast only checks the type; the result is a fresh random UUID that never depends
            // on target.
            target as IdGenerator
            UUID.randomUUID().toString()
        }
        24 -> (target as AnalyticsStorageSource).storageProvider.get() as AnalyticsStorage
        25 -> (target as InjectedServiceHolder).serviceProvider.get() as InjectedService
        26 -> {
            target as HostApi
            val remoteConfig = (FirebaseApp.getInstance().get(RemoteConfigComponent::class.java) as RemoteConfigComponent).get("firebase")
            // A null flag counts as off, as does false.
            val devMode = DebugSettings.read(DebugFlag.DEV_MODE) == true
            val builder = FirebaseRemoteConfigSettings.Builder()
            // Without dev mode, fetched values are cached for an hour.
            builder.setMinimumFetchIntervalInSeconds(if (devMode) 0L else 3600L)
            val settings = builder.build()
            // The settings are applied on the config's own executor, so the instance is returned
            // before they may take effect.
            remoteConfig.setConfigSettingsAsync(settings)
            remoteConfig
        }
        else -> {
            val dialog = target as RecreateOptionsDialog
            // Failures such as no activity handling the pick intent are swallowed; a null launcher
            // launches nothing.
            runCatching {
                val intent = Intent("android.intent.action.PICK")
                intent.type = "vnd.android.cursor.dir/phone_v2"
                dialog.phonePickerLauncher?.launch(intent)
            }
            Unit
        }
    }
}

/** RecreateOptionsDialog's contact picker launcher (its resultLauncher) under the name the last branch reads. */
private val RecreateOptionsDialog.phonePickerLauncher get() = resultLauncher

/** NetworkDiagnosticsActivity's binding under the names selector 6 reads; the retry button is its send button. */
private fun NetworkDiagnosticsActivity.requireBinding() = binding

private val ActivityNetworkDiagnosticsBinding.retryButton get() = accentButton

/** OrderMapFragment's dialog analytics under the name selector 18 reads. */
private val OrderMapFragment.defaultDialogAnalytics get() = dialogAnalytics

/*
 * Selectors 7, 14, 20, 22-25: their types written plain from their lines, as nothing in the tree holds them
 * and nothing builds these selectors: an action of a kind on a screen's or a dialog's host, a list's controller over
 * its owner, a call pending on a receiver, an id generator, holders of an analytics-storage and a service provider.
 */
class TaggedAction(val host: Any?, val kind: Int)

interface ScreenActionHost

interface DialogActionHost

class ListController(val owner: ListOwner)

interface ListOwner

interface PendingCall {
    val receiver: CallReceiver
    val argument: Any?
}

interface CallReceiver {
    fun resolve(argument: Any?): Any?
}

interface IdGenerator

interface AnalyticsStorageSource {
    val storageProvider: javax.inject.Provider<*>
}

interface InjectedServiceHolder {
    val serviceProvider: javax.inject.Provider<*>
}

interface InjectedService

/*
 * Selectors 10, 11, 13, 16 and 17: their types written plain from their lines, as nothing in the tree holds
 * them and nothing builds these selectors: holders of a settings and a factory provider, what 11 and 17 get, and a
 * content source read as it is (kind 0) or from its stream with the default options. ProviderHolder here is ProviderSource,
 * the built lazy initializer over a component provider (the built class of that name is a TypeToken).
 */
interface AppSettingsSource {
    val settingsProvider: javax.inject.Provider<*>
}

interface AppSettings

interface ServiceDependency

interface FactoryHolder {
    val factoryProvider: javax.inject.Provider<*>
}

interface Factory

interface ContentSource {
    val kind: Int
    val payload: Any?
}

interface ReadableContent

class StreamReader(val stream: InputStream)

class ReadOptions {
    companion object {
        val DEFAULT = ReadOptions()
    }
}

class StreamContent(val reader: StreamReader, val options: ReadOptions) : ReadableContent

/*
 * Selector 21: a notice dialog's host with its dialog analytics (as OrderMapFragment's for 18), and its event
 * written as MapDialogEvent is (no line names its section or dialog; "close" and the table's default kind 0).
 */
interface NoticeDialog {
    val defaultDialogAnalytics: DialogAnalytics
}

class NoticeDialogEvent private constructor() : DialogEventBase("close", 0) {
    companion object {
        @JvmField
        val EVENT = NoticeDialogEvent()
    }
}
