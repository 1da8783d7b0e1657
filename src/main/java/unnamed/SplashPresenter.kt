package unnamed

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.priravik.feature.notification.ui.DeleteNotificationWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The splash screen's presenter (SplashScreen.splashPresenter). loadTimeValue looks for a backend
 * host that answers and reads the stored sign-in: null while no host answers (the splash shows
 * "Reconnecting" and tries again), else the start-up Descriptor that routes to sign-in or to the
 * main screen. It also holds what the splash reads: launcher and start-up config, the VPN check,
 * external links and the opened notification.
 */
class SplashPresenter(
    @JvmField val context: Context,
    private val hostResolver: HostResolverImpl,
    private val credentialsStore: CredentialsStore,
    private val systemParameters: GetBooleanSystemParameterUseCase,
    @JvmField val vpnDetector: VpnDetector,
    @JvmField val vpnWarningSetting: VpnPolicyResolver,
    @JvmField val vpnWarningAnalytics: VpnHardModeNotifier,
    /** The install referrer's report (SP 363), sent once per install (CoroutineStateMachine.resolveReferrer). */
    @JvmField val installReferrerTracker: InstallReferrerTracker,
    /** The backend's app-update offer as the update screen loads it (DataSourceRepository kind 7). */
    private val updateSource: DataSourceRepository,
    /** resolveReferrer's deeplink store (id 116) and install source (analytics, id 20). */
    @JvmField val launchTracker: AppLaunchTracker,
    @JvmField val analytics: AnalyticsTracker,
    /** The Hello (SP 283): a returning rider signs in with the stored session. */
    private val helloSender: HelloSender,
) {
    private var view: SplashView? = null
    private var owner: LifecycleOwner? = null

    @JvmField val launcherSettings = LauncherSettings()
    @JvmField val appConfig = AppConfigHolder()
    @JvmField val configRepository = ConfigRepository()
    @JvmField val externalLinks = ExternalLinks()
    @JvmField val notificationHandler = NotificationHandler()

    /** The splash shows through [view]; the presenter's work runs in [owner]'s lifecycle scope. */
    fun attachView(view: SplashView, owner: LifecycleOwner) {
        this.view = view
        this.owner = owner
    }

    /**
     * The splash's lifecycle scope, dispatched on the main thread's queue: the checks its onStart launches run after a
     * screen's result it returns from (the permissions wizard's, handed over as the splash starts) has reached it.
     */
    fun scope(): CoroutineScope = owner!!.lifecycleScope + kotlinx.coroutines.Dispatchers.Main

    /** The scope under the name the install-referrer listener (MultiTaskHandler 10) reads. */
    fun getScope(): CoroutineScope = scope()

    /**
     * A host that answers, then the stored sign-in: a user is signed in once an auth key is
     * stored, and registered once the phone has its id. A returning rider signs in with the stored
     * session (the Hello, as the sign-in does), so the app counts the rider as signed in from its
     * start. A failed request goes to the view.
     */
    suspend fun loadTimeValue(): Descriptor? {
        return try {
            hostResolver.queryHostCandidate("").ifEmpty { return null }
            val stored = credentialsStore.loadCredentials()
            if (stored.authKey.isNotEmpty()) helloSender.sendUser(stored, "start")
            // The Hello stores what its answer holds (HelloSender.sendHello): the route reads it.
            val user = credentialsStore.loadCredentials()
            // An update is required when the backend offers one (kind 7 loads it as a Success).
            Descriptor(updateSource.loadData() is Success, user.authKey.isNotEmpty(), Descriptor.UserState(user.idPhone != 0L))
        } catch (e: Exception) {
            view?.onRequestError(e)
            null
        }
    }

    /** The start-up config from the server's parameters (tracking_enabled); no seasonal theme is named by them. */
    suspend fun loadAppConfig() {
        appConfig.current = StartupConfig(StartupConfig.Splash(null), systemParameters.getBoolean("tracking_enabled", false))
    }

    /** Whether the status line under the logo is hidden: the server's splash_status_hidden parameter. */
    inner class LauncherSettings {
        fun isStatusHidden(): Boolean = systemParameters.getBoolean("splash_status_hidden", false)
    }

    /** The start-up config once loaded; null until then. */
    class AppConfigHolder {
        @Volatile @JvmField var current: StartupConfig? = null
    }

    /** Values the start-up keeps (install_referrer: the install referrer was sent). */
    class ConfigRepository {
        val state: StateFlow<ConfigState> = MutableStateFlow(ConfigState())

        class ConfigState {
            @JvmField val config = MutableStateFlow(Values())
        }

        class Values {
            @JvmField val values: MutableMap<String, Any?> = java.util.concurrent.ConcurrentHashMap()
        }
    }

    /** Links the splash opens before it goes on (items, extras); the first commit hands it none. */
    class ExternalLinks {
        class Links(@JvmField val items: List<String>, @JvmField val extras: Bundle?)

        suspend fun load(): Links? = null
    }

    /** The push notification the app was opened from: it is handled, so its stored status is closed. */
    inner class NotificationHandler {
        fun handle(uuid: String) {
            if (uuid.isBlank()) return
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequestBuilder<DeleteNotificationWorker>()
                    .setInputData(workDataOf("extraNotificationUuid" to uuid))
                    .build()
            )
        }
    }

    companion object {
        /** Without Play services (or when its client fails) the referrer can't be had: kept as sent, so it isn't asked again. */
        @JvmStatic
        fun onInstallReferrerUnavailable(presenter: SplashPresenter) {
            presenter.configRepository.state.value.config.value.values["install_referrer"] = true
        }
    }
}
