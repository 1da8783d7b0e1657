package unnamed

import android.content.Context

/**
 * Holds startup dependencies as given. The ten lazy steps below are built from this instance, so
 * each is resolved only when first read.
 */
class SessionInitializer(
    val context: Context,
    val settingsStore: kotlin.coroutines.CoroutineContext,
    val configSource: kotlinx.coroutines.CoroutineScope,
    val analyticsInitializer: LocationSource,
    val pushNotificationManager: LocationSource,
    val pushAdapterHolder: LocationSource,
    val mediaImpressionTracker: LocationSource,
    val gdprConsentManager: LocationSource,
    val startupTaskRegistrar: LocationSource,
    val systemAdapterRegistrar: LocationSource,
    val adapterHolderFactory: LocationSource,
    val bootstrapRetrier: LocationSource,
    val appInitializer: LocationSource,
) : SuspendExecutor {

    // Dependencies resolved on first use; the index selects which one.
    val lazyStepOne = LazyFactory.create(SessionInitializerDependencies(this, 0))
    /**
     * Indices 0 to 9 are each used once. A new step needs an unused index.
     */
    val lazyStepTwo = LazyFactory.create(SessionInitializerDependencies(this, 1))
    val lazyStepThree = LazyFactory.create(SessionInitializerDependencies(this, 2))
    val lazyStepFour = LazyFactory.create(SessionInitializerDependencies(this, 3))
    val lazyStepFive = LazyFactory.create(SessionInitializerDependencies(this, 4))
    val lazyStepSix = LazyFactory.create(SessionInitializerDependencies(this, 5))
    val lazyStepSeven = LazyFactory.create(SessionInitializerDependencies(this, 6))
    val lazyStepEight = LazyFactory.create(SessionInitializerDependencies(this, 7))
    val lazyStepNine = LazyFactory.create(SessionInitializerDependencies(this, 8))
    val lazyStepTen = LazyFactory.create(SessionInitializerDependencies(this, 9))
    // StartupTaskLambda 6 and else read the session scope's lazy under this name (the one task 13 launches in).
    val sessionStore get() = lazyStepSix
    // StartupTaskLambda 3: the AppsFlyer setup's app settings and debug settings lazies (SP 205 sets them).
    lateinit var settings: Lazy<*>
    lateinit var logScope: Lazy<*>

    /**
     * Runs StartupTaskLambda inside the context held by settingsStore.
     */
    override suspend fun execute() {
        CoroutineLauncher.withContext(settingsStore, StartupTaskLambda(this, null, 13))
    }
}
