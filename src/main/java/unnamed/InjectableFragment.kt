/*
 * Base fragment that builds its dependency component lazily, replaces the host context with an
 * InjectedContextWrapper, fills its lateinit services on attach and serves as a coroutine scope
 * tied to the view. On attach it runs ensureContext and then inject. onCreate creates the job that
 * coroutineContext combines with the main dispatcher and an ErrorHandler; onDestroyView cancels
 * and replaces that job, and onDestroy cancels it for good. Work given to runWhenReady runs at
 * once while the fragment is started; otherwise it waits in pendingRunnables until onStart
 * launches it or onDestroyView drops it.
 */
package unnamed

import coil.ImageLoader

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import java.util.Vector
import kotlin.coroutines.CoroutineContext

open class InjectableFragment : Fragment, CoroutineScope, GeneratedComponentOwner {

    /**
     * Volatile so that the unlocked first read in generatedComponent sees a manager that another
     * thread has published.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    /**
     * Guards only the creation of componentManager.
     */
    val lock = Any()

     /**
      * Set before the fields are filled, so inject runs its body once even though both onAttach
      * overloads call it.
      */
     var injectionDone = false

     /**
      * Vector synchronizes each add and remove, and both runWhenReady and onStart touch this
      * queue.
      */
     val pendingRunnables: Vector<Runnable> = Vector()
     var started = false


     /**
      * coroutineContext reads this field, so launching before onCreate has set it throws
      * UninitializedPropertyAccessException.
      */
     lateinit var job: kotlinx.coroutines.CompletableJob
     /**
      * Lets onDestroy and onDestroyView skip cancelling when onCreate never ran.
      */
     var jobInitialized = false

     lateinit var buildConfiguration: AppInfoProvider
     lateinit var locationCenter: LocationCallback
     lateinit var debugManager: LogScope
     lateinit var stringProvider: LocalizedStringResolver
     lateinit var activityRouter: ActivityRouter
     lateinit var getBooleanSystemParameterUseCase: GetBooleanSystemParameterUseCase
     lateinit var remoteConfig: RemoteConfig
     lateinit var isDarkThemeUseCase: IsDarkThemeUseCase
     lateinit var imageLoader: ImageLoader
     lateinit var getUserUseCase: CredentialsStore
     lateinit var featureFlags: FeatureFlags


    /**
     * Created once by ensureContext and never cleared in this class, so getContext keeps returning
     * the same wrapper.
     */
    var injectedContext: InjectedContextWrapper? = null

     var contextAvailable = false

    constructor() : super()



    open fun handleError(e: Exception?) = Unit

    override fun generatedComponent(): Any {
        // Double-checked: the second read inside the lock stops two threads from each creating a
        // manager.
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

    override fun getContext(): Context? =
        when {
            // Null only when the fragment has no host context and contextAvailable is false;
            // otherwise the wrapper is returned, created on first use.
            super.getContext() == null && !contextAvailable -> null
            else -> {
                ensureContext()
                injectedContext
            }
        }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override val coroutineContext: CoroutineContext
        get() {
            val jobRef = job
            val dispatchers = Dispatchers
            // Each read builds a new context from the current job, so after onDestroyView replaces
            // the job, new launches join the new job while the old coroutines stay cancelled.
            return jobRef.plus(dispatchers.Main).plus(ErrorHandler(this))
        }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val existingContext = injectedContext
        // The check passes on the first attach, or when the stored wrapper unwraps to this same
        // activity; a different activity makes it fail with the given message.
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
            // The job is replaced and not only cancelled, so the fragment can launch coroutines
            // again when it gets a new view.
            job = BundleUtils.createJob()
        }
        // Runnables still waiting for onStart are discarded here and never run.
        pendingRunnables.clear()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val parentInflater = super.onGetLayoutInflater(savedInstanceState)
        val wrappedContext = InjectedContextWrapper(parentInflater, this)
        // Cloning the inflater in the wrapped context makes views inflated by this fragment see
        // the InjectedContextWrapper and not the plain host context.
        return parentInflater.cloneInContext(wrappedContext)
    }

    override fun onStart() {
        super.onStart()
        started = true
        val iterator = pendingRunnables.listIterator()
        while (iterator.hasNext()) {
            val runnable = iterator.next()
            // Each runnable is removed before it is launched, so it runs once; launch hands it to
            // this scope on the main dispatcher.
            iterator.remove()
            launch { runnable.run() }
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    fun runWhenReady(runnable: Runnable) {
        // While the fragment is started, the runnable runs synchronously on the calling thread and
        // not through the scope.
        if (started) {
            runnable.run()
        } else {
            pendingRunnables.add(runnable)
        }
    }

    fun ensureContext() {
        if (injectedContext == null) {
            // Needs a host context; called with none, it fails on the non-null assertion.
            val base = super.getContext()!!
            injectedContext = InjectedContextWrapper(base, this)
            val activity = super.getContext()
            contextAvailable = AppUtils2.checkFragmentFlag(activity)
        }
    }

    open fun inject() {
        if (!injectionDone) {
            injectionDone = true
            // Every field is taken from the application component, which is reached through this
            // fragment's generated component.
            val appComponent = (generatedComponent() as FragmentComponentImpl).appComponent
            buildConfiguration = appComponent.environmentProvider.get() as AppInfoProvider
            val prefs = appComponent.accountRepositoryProvider.get() as PreferencesStore
            locationCenter = appComponent.locationServiceProvider.get() as LocationCallback
            debugManager = appComponent.debugSettingsProvider.get() as LogScope
            stringProvider = appComponent.resourceTextsProvider.get() as LocalizedStringResolver
            activityRouter = appComponent.activityRouterProvider.get() as ActivityRouter
            getBooleanSystemParameterUseCase = appComponent.featureTogglesProvider.get() as GetBooleanSystemParameterUseCase
            remoteConfig = appComponent.configStoreProvider.get() as RemoteConfig
            isDarkThemeUseCase = appComponent.contextEmptyLayoutBinding()
            imageLoader = appComponent.imageLoaderProvider.get() as ImageLoader
            val dispatcherProvider = appComponent.ioDispatcherProvider.get() as CoroutineDispatcher
            getUserUseCase = appComponent.cityRepositoryProvider.get() as CredentialsStore
            featureFlags = appComponent.provider345.get() as FeatureFlags
        }
    }

    fun isActivityReady(): Boolean {
        return if (activity != null) {
            val act = activity
            // True only while an activity is present and not finishing, and this fragment is added
            // and not being removed.
            act != null && !act.isFinishing && isAdded && !isRemoving
        } else {
            false
        }
    }

    /**
     * Runs the same two steps as the Activity overload; both check their own guard, so running
     * them a second time changes nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }
}
