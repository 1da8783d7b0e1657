/*
 * Gives a service its dependency component, a locale-wrapped base context and a coroutine scope.
 * The platform calls attachBaseContext first, which sets languageHandler. onCreate then fills the
 * lateinit fields once and calls applyLanguage, which runs the platform onCreate, makes a new job
 * and sets initialized. The coroutine context hangs on that job, so it works only after onCreate,
 * and onDestroy cancels the job, which ends every coroutine in the scope.
 */
package unnamed

import coil.ImageLoader

import kotlinx.coroutines.Dispatchers
import android.app.Service
import android.content.Context
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.tools.ContextWrapperExtension
import dagger.hilt.EntryPoints
import kotlin.coroutines.CoroutineContext

// Класс создаёт иерархию внедрения зависимостей по Android:Service
abstract class BaseService : Service(), GeneratedComponentOwner, ActivityContext {

    var injected = false

    final override val context: Context get() = this

    /**
     * initialized is checked first, so before onCreate this reads false without touching the unset
     * job.
     */
    override val isAlive: Boolean get() = initialized && job.isActive

    fun appInfo(): AppInfoProvider = buildConfiguration

    final override fun attachBaseContext(context: Context) {
        val componentApplication = context.applicationContext
        // This runs before onCreate, so applyLanguage can rely on languageHandler being set here.
        languageHandler =
            (EntryPoints.get(
                componentApplication, AppComponent::class.java))
                .accountRepositoryProvider.get() as PreferencesStore
        languageHandler.refresh()
        val languageCode = languageHandler.locale
        // A null locale keeps the given context, and a wrap that throws or returns null also falls
        // back to it, so the platform always gets a base context.
        val response =
            runCatching {
                if (languageCode != null) {
                    ContextWrapperExtension.wrap(context, languageCode) ?: context
                } else {
                    context
                }
            }
        super.attachBaseContext(response.getOrNull() ?: context)
    }

    fun applyLanguage() {
        languageHandler.refresh()
        val languageCode = languageHandler.locale
        val response =
            runCatching {
                if (languageCode != null) {
                    ContextWrapperExtension.wrap(this, languageCode) ?: this
                } else {
                    this
                }
            }
        val contextApplyLang: Context = response.getOrNull() ?: this
        // The platform onCreate is reached only through applyLanguage, not from onCreate directly.
        super.onCreate()
        // Each call makes a fresh SupervisorJob, so a failing child coroutine does not cancel its
        // siblings.
        job = BundleUtils.newJob()
        initialized = true
    }

    lateinit var job: kotlinx.coroutines.CompletableJob
    lateinit var buildConfiguration: AppInfoProvider
    lateinit var imageLoader: ImageLoader
    lateinit var stringManager: StringManager

    /** The name TrackingService and its notification steps call it by. */
    fun strings(): StringManager = stringManager
    lateinit var credentialsStore: CredentialsStore
    lateinit var emptyLayout: IsDarkThemeUseCase
    lateinit var languageHandler: PreferencesStore
    var initialized = false
    @Volatile
    var componentInstance: ServiceComponentHolder? = null
    val componentLock = Any()

    final override fun generatedComponent(): Any {
        // Double-checked locking: the volatile read skips the lock once the holder exists, and the
        // second check inside the lock keeps two threads from each building a holder.
        if (componentInstance == null) {
            synchronized(componentLock) {
                if (componentInstance == null) {
                    componentInstance = ServiceComponentHolder(this)
                }
            }
        }
        return componentInstance!!.generatedComponent()
    }

    /**
     * A new context is built on every read, always from the same job, the IO dispatcher and an
     * ErrorHandler. Reading it before onCreate throws because job is unset.
     */
    final override val coroutineContext: CoroutineContext get() {
        return job.plus(
            Dispatchers.IO
        ).plus(ErrorHandler(this))
    }

    override fun onCreate() {
        if (!injected) {
            injected = true
            val entryPoint = generatedComponent() as AppComponent
            // Because of this cast, the injection succeeds only when the service is a
            // TrackingService, and the fields below are set through that subclass.
            val trackingService = (this as TrackingService)
            val appEntryPoint = entryPoint
            val appComponent = appEntryPoint
            trackingService.buildConfiguration = appComponent.environmentProvider.get() as AppInfoProvider
            trackingService.imageLoader = appComponent.imageLoaderProvider.get() as ImageLoader
            trackingService.stringManager = appComponent.resourceTextsProvider.get() as StringManager
            trackingService.credentialsStore = appComponent.cityRepositoryProvider.get() as CredentialsStore
            trackingService.emptyLayout = appComponent.contextEmptyLayoutBinding()
            trackingService.trackingServicePresenter = appEntryPoint.trackingServicePresenterProvider.get()
            trackingService.trackingServiceAnalytics = TrackingServiceAnalytics(appComponent.analyticsProvider.get() as AnalyticsTracker, UidProvider(trackingService.trackingServicePresenter))
            trackingService.locationCenter = appComponent.locationServiceProvider.get() as LocationCallback
            trackingService.soundManager = appComponent.soundManagerProvider.get()
            trackingService.connectivityObserver = appComponent.connectivityMonitorProvider.get() as ConnectivityMonitor
            trackingService.voipInteractor = appComponent.voipInteractorProvider.get()
            trackingService.wearManager = WearMessageHandler(appComponent.resourceTextsProvider.get() as ResourceProvider, applicationContext)
        }

        applyLanguage();
    }

    override fun onDestroy() {
        super.onDestroy()
        // If applyLanguage never ran, job was never set, so there is nothing to cancel.
        if (!initialized) return

        job.cancel(null)
    }



    companion object {
        @JvmField
        val featureMapper = CircleFeatureMapper()
    }

}
