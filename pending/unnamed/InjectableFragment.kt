package unnamed

import coil.ImageLoader

import kotlinx.coroutines.Dispatchers
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import java.util.Vector
import kotlin.coroutines.CoroutineContext

/**
 * Fragment base that injects its dependencies on first attach, serves a wrapped context and ties a
 * coroutine job to its lifecycle.
 */
open class InjectableFragment : Fragment, ActivityContext, GeneratedComponentOwner {

    /**
     * Double-checked creation. The volatile read skips the lock once a manager exists, and the
     * lock ensures only one ComponentManager is built.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    val lock = Any()

     var injectionDone = false

     val pendingRunnables: Vector<Runnable> = Vector()
     var started = false


     lateinit var job: kotlinx.coroutines.CompletableJob
     var jobInitialized = false

     lateinit var buildConfiguration: AppInfoProvider
     lateinit var locationCenter: LocationCallback
     lateinit var sessionStore: LogScope
     lateinit var stringManager: LocalizedStringResolver
     lateinit var activityRouter: ActivityRouter
     lateinit var systemParameters: GetBooleanSystemParameterUseCase
     lateinit var remoteConfig: RemoteConfig
     lateinit var navigator: EmptyLayoutBinding
     lateinit var imageLoader: ImageLoader
     lateinit var analytics: CredentialsStore
     lateinit var featureFlags: FeatureFlags


    var injectedContext: InjectedContextWrapper? = null

     var contextAvailable = false

    constructor() : super()



    open fun onInjectionError(e: Exception) = Unit

    override fun generatedComponent(): Any {
        var result = componentManager
        if (result == null) {
            synchronized(lock) {
                result = componentManager
                if (result == null) {
                    result = ComponentManager(this)
                    componentManager = result
                }
            }
        }
        return result!!.generatedComponent()
    }

    /**
     * Null only while unattached and not flagged available. Otherwise this always returns the
     * wrapped context, creating it if needed.
     */
    override fun getContext(): Context? =
        when {
            super.getContext() == null && !contextAvailable -> null
            else -> {
                ensureContext()
                injectedContext
            }
        }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override val coroutineContext: CoroutineContext
        get() {
            val jobRef = job
            val dispatchers = Dispatchers
            // Reading this before onCreate has set job throws, since job is lateinit.
            return jobRef.plus(dispatchers.Main).plus(ExceptionHandler(this))
        }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val existingContext = injectedContext
        // A fragment re-attached to a different activity would keep the old wrapped context, so a
        // mismatch fails here.
        val isSameContext = existingContext == null || ComponentManager.unwrap(existingContext) == activity
        Preconditions.checkArgument(
            isSameContext,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContext()
        inject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = BundleUtils.createJob()
        // Guards the cancels in onDestroy and onDestroyView when onCreate never ran.
        jobInitialized = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (jobInitialized) {
            job.cancel(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (jobInitialized) {
            job.cancel(null)
            // View-scoped coroutines are cancelled, and a new job lets work launched for the next
            // view still run.
            job = BundleUtils.createJob()
        }
        // Queued runnables belong to the destroyed view and are dropped.
        pendingRunnables.clear()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val parentInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment receive the wrapped context.
        val wrappedContext = InjectedContextWrapper(parentInflater, this)
        return parentInflater.cloneInContext(wrappedContext)
    }

    override fun onStart() {
        super.onStart()
        started = true
        // Each runnable is removed before launch, so it runs at most once.
        val iterator = pendingRunnables.listIterator()
        while (iterator.hasNext()) {
            val runnable = iterator.next()
            iterator.remove()
            CoroutineLauncher.launch(this, coroutineContext, null, ChatMessagesMapper(this, runnable, null, 6), 2)
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Runs at once while started; otherwise it waits for the next onStart.
     */
    fun runWhenStarted(runnable: Runnable) {
        if (started) {
            runnable.run()
        } else {
            pendingRunnables.add(runnable)
        }
    }

    fun ensureContext() {
        // The wrapper is made once. onAttach compares later activities against it.
        if (injectedContext == null) {
            val base = super.getContext()
            injectedContext = InjectedContextWrapper(base, this)
            val activity = super.getContext()
            contextAvailable = AppUtils2.checkFragmentFlag(activity)
        }
    }

    open fun inject() {
        if (!injectionDone) {
            // Set first so the second onAttach overload does not inject again.
            injectionDone = true
            val appComponent = (generatedComponent() as FragmentEntryPoint as ApplicationComponent).appComponent
            buildConfiguration = appComponent.appInfoProvider.get() as AppInfoProvider
            val prefs = appComponent.preferencesProvider.get() as PreferencesStore
            locationCenter = appComponent.locationCenterProvider.get() as LocationCallback
            sessionStore = appComponent.sessionStoreProvider.get() as LogScope
            stringManager = appComponent.stringResolverProvider.get() as LocalizedStringResolver
            activityRouter = appComponent.activityRouterProvider.get() as ActivityRouter
            systemParameters = appComponent.systemParametersProvider.get() as GetBooleanSystemParameterUseCase
            remoteConfig = appComponent.remoteConfigProvider.get() as RemoteConfig
            navigator = appComponent.newEmptyLayoutBinding() as EmptyLayoutBinding
            imageLoader = appComponent.imageLoaderProvider.get() as ImageLoader
            val dispatcherProvider = appComponent.dispatchersProvider.get() as CoroutineDispatchers
            analytics = appComponent.credentialsProvider.get() as CredentialsStore
            featureFlags = appComponent.featureFlagsProvider.get() as FeatureFlags
        }
    }

    override fun isActivityReady(): Boolean {
        // Ready only while attached to a non-finishing activity and not being removed.
        return if (activity != null) {
            val act = activity
            act != null && !act.isFinishing && isAdded && !isRemoving
        } else {
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }
}
