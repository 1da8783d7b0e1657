/*
 * Builds the objects of the app's dependency graph on demand, one SwitchingProvider per integer
 * binding id. A call to get() divides the id by 100 to pick a group, and a `when` in that group
 * runs the branch for the exact id. Most branches construct their object from other bindings
 * reached through the shared AppComponent. A dependency is either resolved at once with get(), or
 * handed over without being resolved here through LocationSource.lazy, providerOf or lazyOf. The
 * branches cover config sources, the OkHttp and Ktor clients, analytics trackers, DataStore-backed
 * preferences, the Room database and its migrations, coroutine scopes and the feature controllers.
 * This class keeps no cache, and an id with no branch throws AssertionError carrying that id.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.asStateFlow
import android.database.sqlite.SQLiteDatabase
import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import com.priravik.core.database.room.AppDatabase
import com.priravik.core.network.interceptor.impl.request.SigInterceptor
import com.priravik.tools.MobileCellHelper
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpTimeout
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import unnamed.AnalyticsStorage
import unnamed.DataSourceRepository
import unnamed.DependencyFactory2
import unnamed.FeedbackService
import unnamed.LocationConfig
import unnamed.ObjectListWrapper
import unnamed.RemoteDataSource
import unnamed.TripService
import unnamed.AnalyticsStorage as PreferenceFlows
import unnamed.DependencyFactory2 as IntLambda
import unnamed.DependencyFactory2 as SharedLambda
import unnamed.FeedbackService as TripEventsLogger
import unnamed.LocationConfig as LocationFilters
import unnamed.ObjectListWrapper as ConfigStore
import unnamed.ObjectListWrapper as TariffConfig
import unnamed.RemoteDataSource as LazyWrapper
import unnamed.TripService as LocalDataHub
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Holds only the component and the binding id, both fixed at construction, so every get() runs the
 * chosen branch again. The component supplies the other bindings' providers, contextModule.context
 * and a few helper methods that some branches call directly.
 */
class SwitchingProvider<T>(val injector : AppComponent, val id : Int) : Provider<T> {
    
    /**
     * Serves ids 0 to 99 and is reached from get() when id / 100 is 0. An id in this range with no
     * branch falls to the trailing else and throws AssertionError.
     */
    fun createFirstGroup() : Any? = when(id) {
        // The config store is resolved with get() at once, so asking for this binding also builds
        // the store.
        0 -> ConfigBootstrap(injector.configStoreProvider.get())
        // ConfigStore is an import alias of ObjectListWrapper. Ids 122 (as TariffConfig) and 330
        // construct the same class with the same configSourcesProvider and selector 2, and each id
        // is a separate binding.
        1 -> ConfigStore(LocationSource.lazy(injector.configSourcesProvider), 2)
        // Kotlin's setOf keeps argument order and collapses elements that are equal. Two equal
        // config sources would therefore leave a one-element set.
        2 -> setOf(injector.buildConfigSourceProvider.get(), injector.userConfigSourceProvider.get())
        3 -> BuildConfigSource()
        // All four dependencies pass through LocationSource.lazy and not get(), so building the
        // user source does not resolve them here.
        4 -> UserConfigSource(LocationSource.lazy(injector.environmentProvider), LocationSource.lazy(injector.deviceInfoProvider),
                LocationSource.lazy(injector.requestContextProvider), LocationSource.lazy(injector.apiClientProvider))
        // Context, session storage and debug settings are taken now. City data is handed over as a
        // dagger.Lazy through lazyOf, so it is resolved at most once, on first read.
        5 -> {
            val context = injector.contextModule.context
            val sessionStorage = injector.sessionStorageProvider.get()
            val debugSettings = injector.debugSettingsProvider.get()
            // The casts to DebugSettings and SessionStorage throw ClassCastException if those
            // providers yield another type.
            AppEnvironment(context, debugSettings as DebugSettings, sessionStorage as SessionStorage, lazyOf(injector.cityDataSourceProvider))
        }
        6 -> SessionStorage()
        7 -> DebugSettings()
        // Unlike id 4, this binding resolves debug settings eagerly.
        8 -> DeviceInfo(injector.debugSettingsProvider.get(), injector.contextModule.context)
        // HostResolverImpl receives ten dagger.Lazy handles plus the context. Each handle comes
        // from DoubleCheck.lazy, so it calls its provider once and then returns the cached result.
        // Where the handle is lazyOf<Any>, the Any only fixes the handle's type parameter.
        9 -> HostResolverImpl(lazyOf<Any>(injector.apiClientProvider), lazyOf(injector.activityTrackerProvider),
                lazyOf(injector.debugSettingsProvider), lazyOf(injector.deviceInfoProvider),
                lazyOf<Any>(injector.debugMenuObserverProvider), lazyOf(injector.appPreferencesProvider),
                lazyOf<Any>(injector.cityObserverProvider), lazyOf(injector.locationSourceProvider),
                lazyOf<Any>(injector.locationServiceProvider), lazyOf<Any>(injector.accountRepositoryProvider),
                injector.contextModule.context)
        // The five dependencies arrive as javax.inject.Provider through providerOf, so
        // NetworkRouter can ask for them again on each use. Whether a later request gets the same
        // object is up to each wrapped binding.
        10 -> NetworkRouter(providerOf(injector.apiHttpClientProvider), providerOf(injector.provider53),
                providerOf(injector.serverClockProvider), providerOf(injector.responseHandlersProvider),
                providerOf(injector.errorHandlersProvider))
        // Builds the Ktor HttpClient used for API calls. The OkHttp client, debug settings, config
        // store and analytics pipeline are captured as handles first. Then the client config is
        // filled in, the OkHttp engine is created from engineSetup, and engine and config are
        // joined at the end.
        11 -> {
            val context = injector.contextModule.context
            val httpClient = LocationSource.lazy(injector.okHttpClientProvider)
            val debugSettings = LocationSource.lazy(injector.debugSettingsProvider)
            val configStore = LocationSource.lazy(injector.configStoreProvider)
            val pipeline = LocationSource.lazy(injector.analyticsPipelineProvider)
            // The config is built by hand, not through the HttpClient { } builder, and is passed
            // whole to HttpClient(engine, config). Only settings placed on it before that call
            // reach the client.
            val config = HttpClientConfig<OkHttpConfig>()
            // This turns off Ktor's own redirect handling. A 3xx response therefore comes back to
            // the caller instead of being followed by the Ktor plugin.
            config.followRedirects = false
            // The engine is built over the app's OkHttp client (id 12), interceptors included.
            // Then the app's own setup of its builder (DispatchLambda 5): the pipeline as event listener, a cache in
            // cacheDir, a 10 s connect timeout, no redirects. The pipeline hears the calls beside client 12's event log
            // (HttpEventLogger, which the diagnostics' ping reads), okhttp's EventListener.plus.
            val listeners = LocationSource.lazy(javax.inject.Provider { (pipeline.value as okhttp3.EventListener) + HttpEventLogger(injector.eventLogSink) })
            // OkHttp.create at the engine step runs this block at once, and httpClient.value is
            // read then. The base OkHttp client is therefore built when the engine is created. The
            // inner config { } block is stored and runs on the builder only when the engine makes
            // its client from the preconfigured one.
            val engineSetup: OkHttpConfig.() -> Unit = { preconfigured = httpClient.value as OkHttpClient; config { DispatchLambda(listeners, context, configStore, 5).invoke(this) } }
            // NetworkRouter sets a timeout on each request, which needs the HttpTimeout plugin.
            config.install(HttpTimeout)
            // Request bodies (DTOs, maps) go out as JSON written by the app's Gson.
            config.install(io.ktor.client.plugins.contentnegotiation.ContentNegotiation) { register(io.ktor.http.ContentType.Application.Json, io.ktor.serialization.gson.GsonConverter(GsonHelper.gson)) }
            // The engine is created before HttpClient is constructed, and the plugins installed
            // above travel with the config object.
            val engine = OkHttp.create(engineSetup)
            HttpClient(engine, config)
        }
        // Builds the shared OkHttpClient. It adds the app's network interceptors, adds debug
        // logging only when the debug flag is set, sets a proxy only for a usable host and port,
        // and finally attaches the event logger.
        12 -> {
            val debugStore = LocationSource.lazy(injector.debugRequestStoreProvider)
            val interceptors = LocationSource.lazy(injector.networkInterceptorsProvider)
            val debugSettings = LocationSource.lazy(injector.debugSettingsProvider)
            val builder = OkHttpClient.Builder()
            // The interceptor set is walked in its own iteration order, and each one is logged at
            // FINE before being added. OkHttp runs network interceptors in the order they are
            // added, so earlier set elements see each request first. The cast is unchecked, so an
            // element that is not an Interceptor fails when the loop reaches it.
            for (interceptor in interceptors.get() as Iterable<okhttp3.Interceptor>) {
                val message = "NetworkInterceptor: " + interceptor.javaClass.simpleName
                Logger.getLogger("BaseOkHttpClient").log(Level.FINE, message)
                builder.addNetworkInterceptor(interceptor)
            }
            // The debug settings handle is resolved before each static DebugSettings.read, and the
            // returned value itself is not kept.
            debugSettings.get()
            // The comparison with true treats an unset (null) flag as off. The logging interceptor
            // and the debug request interceptor are added after the set's interceptors, so they
            // log requests as already changed by them.
            if (DebugSettings.read(HttpLoggingKey.INSTANCE) == true) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                builder.addNetworkInterceptor(loggingInterceptor)
                builder.addNetworkInterceptor(DebugRequestInterceptor(debugStore))
            }
            debugSettings.get()
            // Both proxy values are read as nullable strings. The port goes through toIntOrNull,
            // so text such as "abc" becomes null and no proxy is set.
            val proxyHost = DebugSettings.read(ProxyHostKey.INSTANCE) as String?
            debugSettings.get()
            val proxyPortText = DebugSettings.read(ProxyPortKey.INSTANCE) as String?
            val proxyPort = proxyPortText?.toIntOrNull()
            if (proxyHost != null && !proxyHost.isBlank() && proxyPort != null && proxyPort > 0) {
                // InetSocketAddress throws IllegalArgumentException for ports above 65535. Port
                // text "70000" passes the check above, throws here, and runCatching turns it into
                // null, so no proxy is set.
                val proxy = runCatching { Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyHost, proxyPort)) }.getOrNull()
                if (proxy != null) {
                    builder.proxy(proxy)
                }
            }
            // A fresh HttpEventLogger is made for each built client and writes to
            // injector.eventLogSink. OkHttp keeps only one event listener per builder, which is
            // why id 11 combines its own listener with another logger instead of relying on this
            // one.
            builder.eventListener(HttpEventLogger(injector.eventLogSink))
            builder.build()
        }
        13 -> DebugRequestStore()
        // This set holds four interceptors; the other sets hold two and three.
        14 -> setOf(injector.userAgentInterceptorProvider.get(), injector.headerInterceptorProvider.get(),
                injector.sessionInterceptorProvider.get(), injector.authInterceptorProvider.get())
        // Debug settings are passed as a handle, not resolved.
        15 -> UserAgentInterceptor(LocationSource.lazy(injector.debugSettingsProvider))
        16 -> HeaderInterceptor()
        // All five dependencies are resolved now. Requesting this interceptor therefore also
        // builds feature toggles, the connectivity monitor, the analytics facade and the
        // environment.
        17 -> SessionInterceptor(injector.contextModule.context, injector.featureTogglesProvider.get(),
                injector.connectivityMonitorProvider.get(), injector.analyticsProvider.get(), injector.environmentProvider.get())
        // Same shape as id 1, with the lazy config sources and selector 2, but a different class.
        18 -> FeatureToggles(LocationSource.lazy(injector.configSourcesProvider), 2)
        19 -> ConnectivityMonitor(injector.contextModule.context)
        20 -> {
            // Four fixed slots, one per tracker. This array is spread into a set, and
            // CompositeAnalytics receives that set.
            val trackers = arrayOfNulls<AnalyticsTracker>(4)
            // The trackers are resolved in this fixed order. setOfNotNull then drops any null slot
            // and collapses equal trackers.
            trackers[0] = injector.primaryTrackerProvider.get()
            trackers[1] = injector.debugTrackerProvider.get()
            trackers[2] = injector.metricsTrackerProvider.get()
            trackers[3] = injector.serverEventTrackerProvider.get()
            // If the debug tracker provider yields null, the set holds three trackers. If all four
            // are present and distinct, it holds four.
            CompositeAnalytics(setOfNotNull(*trackers))
        }
        21 -> {
            val context = injector.contextModule.context
            val deviceInfo = injector.deviceInfoProvider.get()
            val debugSettings = injector.debugSettingsProvider.get()
            val environment = injector.environmentProvider.get()
            // The primary tracker is wrapped with two filters, the default one and a list filter
            // built from an empty list. The list passed to FilteredTracker keeps that order.
            val eventFilter = DefaultEventFilter()
            val listFilter = EventListFilter(emptyList<Nothing>())
            val tracker = PrimaryTracker(context, environment, deviceInfo, debugSettings)
            val filters = listOf<EventFilter>(eventFilter, listFilter)
            FilteredTracker(tracker, filters)
        }
        22 -> {
            // Debug settings are resolved and discarded. DebugTracker itself takes no arguments
            // and gets only the default filter.
            injector.debugSettingsProvider.get()
            val eventFilter = DefaultEventFilter()
            val tracker = DebugTracker()
            FilteredTracker(tracker, listOf(eventFilter))
        }
        23 -> {
            // The metrics tracker resolves its five dependencies eagerly, and the default filter
            // is its only filter.
            val tracker = MetricsTracker(injector.contextModule.context, injector.debugSettingsProvider.get(),
                    injector.deviceInfoProvider.get(), injector.cityRepositoryProvider.get(), injector.accountRepositoryProvider.get())
            FilteredTracker(tracker, listOf(DefaultEventFilter()))
        }
        24 -> CredentialsStore(LocationSource.lazy(injector.cityDataSourceProvider))
        // All four auth dependencies pass through LocationSource.lazy.
        25 -> AuthStorage(LocationSource.lazy(injector.debugSettingsProvider), LocationSource.lazy(injector.accountPreferenceFlowsProvider),
                LocationSource.lazy(injector.accountPreferencesProvider), LocationSource.lazy(injector.settingsPreferencesProvider))
        // PreferenceFlows is an import alias of AnalyticsStorage. Here it wraps the account data
        // store, and id 41 wraps the app data store. Id 40 casts its flows back to
        // AnalyticsStorage.
        26 -> PreferenceFlows(injector.accountDataStoreProvider.get())
        27 -> {
            val context = injector.contextModule.context
            // The account DataStore comes from PrefsStoreFactory with one migration for the name
            // "priravik_account". Its file comes from LazyDependencyFactory selector 0. Ids 32 and
            // 204 repeat this with other names and selectors 9 and 2.
            PrefsStoreFactory.create(listOf(PrefsMigrationFactory.create(context, "priravik_account")), LazyDependencyFactory(context, 0) as () -> File)
        }
        // A PreferenceStore over the account data store. Ids 31 and 34 build the same class with
        // identical arguments over the app data store, and id 203 uses the debug data store.
        28 -> PreferenceStore(injector.accountDataStoreProvider.get(), injector.applicationScopeProvider.get(),
                injector.ioDispatcherProvider.get())
        29 -> {
            // The scope joins a supervisor job, the background dispatcher and an ErrorHandler
            // that logs uncaught failures through AppLog. The dispatcher is checked for
            // null before anything is combined.
            val dispatcher = Dispatchers.IO
            Preconditions.checkNotNull(dispatcher)
            // With a SupervisorJob, a failing child coroutine does not cancel the scope or its
            // siblings. Each call creates a new job, so scopes from separate calls are
            // independent. Ids 258 and 304 build the same shape.
            val context = SupervisorJob() + dispatcher
            val errorLogger = AppLog
            kotlinx.coroutines.CoroutineScope(context.plus(ErrorHandler(errorLogger)))
        }
        30 -> {
            val dispatcher = Dispatchers.IO
            val io = Dispatchers.IO
            // This binding hands out Dispatchers.IO itself, the same object DispatcherFactory.io()
            // returns.
            Preconditions.checkNotNull(io)
            io
        }
        31 -> PreferenceStore(injector.appDataStoreProvider.get(), injector.applicationScopeProvider.get(),
                injector.ioDispatcherProvider.get())
        32 -> {
            val context = injector.contextModule.context
            // The app-wide DataStore, built like id 27 but named "priravik" and using file
            // selector 9.
            PrefsStoreFactory.create(listOf(PrefsMigrationFactory.create(context, "priravik")), LazyDependencyFactory(context, 9) as () -> File)
        }
        // Both preferences and device info are passed as handles.
        33 -> AccountRepository(LocationSource.lazy(injector.appPreferencesProvider), LocationSource.lazy(injector.deviceInfoProvider))
        34 -> PreferenceStore(injector.appDataStoreProvider.get(), injector.applicationScopeProvider.get(),
                injector.ioDispatcherProvider.get())
        35 -> {
            // The server event tracker takes six resolved bindings plus
            // injector.trackingSettings(), a component method and not a provider. It is then
            // wrapped with only the default filter.
            val tracker = ServerEventTracker(injector.deviceInfoProvider.get(), injector.debugSettingsProvider.get(),
                    injector.locationServiceProvider.get(), injector.cityRepositoryProvider.get(), injector.trackingSettings(),
                    injector.accountRepositoryProvider.get(), injector.applicationScopeProvider.get())
            FilteredTracker(tracker, listOf(DefaultEventFilter()))
        }
        // The location source goes in as a javax.inject.Provider, so LocationCenter can re-request
        // it. The filters are cast to LocationConfig, the class that id 39 constructs under the
        // alias LocationFilters.
        36 -> LocationCenter(injector.contextModule.context, injector.applicationScopeProvider.get(),
                providerOf(injector.locationSourceProvider), injector.locationFiltersProvider.get() as LocationConfig)
        // Picks the location source object to hand out. The platform source is the default, and
        // the fused provider replaces it when Play Services are present and the stored flag does
        // not disable it.
        37 -> {
            val context = injector.contextModule.context
            val preferences = injector.appPreferencesProvider.get()
            // The platform source is resolved before the Play Services check, so it is built even
            // in cases where the fused provider replaces it.
            var locationSource: Any = injector.platformLocationSourceProvider.get()
            // The fused provider is used unless the stored flag disables it.
            if (AppUtils.isGooglePlayServicesAvailable(context)) {
                val fallback = false
                // If the key is absent, stored is null and the false fallback applies, so the
                // fused provider is chosen. If the stored value is true, the platform source
                // stays. If it is false, the fused provider is chosen.
                val stored = preferences.values["DISABLE_FUSED_LOCATION_PROVIDER"]
                if (!((stored ?: fallback) as Boolean)) {
                    locationSource = FusedLocationProviderImpl(context)
                }
            }
            locationSource
        }
        38 -> LocationManagerProvider(injector.contextModule.context)
        // LocationFilters is an import alias of LocationConfig, and SharedLambda is an alias of
        // DependencyFactory2. Only the first of the three factories, with selector 17, receives
        // debug settings. The others get only their selectors, 18 and 19.
        39 -> LocationFilters(SharedLambda(injector.debugSettingsProvider.get(), 17), SharedLambda(18), SharedLambda(19))
        40 -> {
            val context = injector.contextModule.context
            val environment = injector.environmentProvider.get()
            val preferenceFlows = injector.appPreferenceFlowsProvider.get()
            val deviceInfo = injector.deviceInfoProvider.get()
            val activityTracker = injector.activityTrackerProvider.get()
            val preferences = injector.appPreferencesProvider.get()
            val configStore = injector.configStoreProvider.get()
            // The seven dependencies are resolved in the order above, which differs from the
            // constructor's argument order. The casts to AnalyticsStorage, StringStateHolder,
            // AppInfoProvider and SessionInfo2 throw if a provider yields another type.
            PriravikAnalyticsConfigLoader(preferenceFlows as AnalyticsStorage, configStore, activityTracker as StringStateHolder, environment as AppInfoProvider, deviceInfo as SessionInfo2, context, preferences)
        }
        41 -> PreferenceFlows(injector.appDataStoreProvider.get())
        42 -> StringStateHolder()
        43 -> StringResolver()
        44 -> AnalyticsConfigStore()
        // The event uploader is resolved and cast to AnalyticsNetworkClient, the class id 46
        // builds. CallbackHub wraps the context.
        45 -> SessionStore2(CallbackHub(injector.contextModule.context), injector.eventUploaderProvider.get() as AnalyticsNetworkClient)
        // The analytics HTTP client goes in as a Provider<OkHttpClient> built by
        // LocationSource.lazy, not as a client. The event queue and config holder are resolved now
        // and cast to StringResolver and AnalyticsConfigStore.
        46 -> AnalyticsNetworkClient(LocationSource.lazy(injector.analyticsHttpClientProvider) as javax.inject.Provider<OkHttpClient>, injector.eventQueueProvider.get() as StringResolver,
                injector.analyticsConfigHolderProvider.get() as AnalyticsConfigStore)
        // Derives the analytics upload client from the shared OkHttp client. Each timeout comes
        // from the analytics transfer config and is raised to at least 10 000 ms.
        47 -> {
            val client = injector.okHttpClientProvider.get() as OkHttpClient
            val configHolder = injector.analyticsConfigHolderProvider.get() as AnalyticsConfigStore
            // The config value is read once, so this client keeps the timeouts that applied when
            // it was built. Later changes to the holder's flow do not reach it.
            val value = configHolder.config.asStateFlow().value
            var writeMillis = 0L
            // A null config, transfer config or timeout gives 0 for each of the three values. The
            // write value gets the same result through the nested checks below.
            val connectMillis = value?.analyticsTransferConfig?.timeout?.connectMillis ?: 0L
            val readMillis = value?.analyticsTransferConfig?.timeout?.readMillis ?: 0L
            if (value != null) {
                val transferConfig = value.analyticsTransferConfig
                if (transferConfig != null) {
                    val timeout = transferConfig.timeout
                    if (timeout != null) {
                        writeMillis = timeout.writeMillis
                    }
                }
            }
            // OkHttp's newBuilder shares the base client's connection pool, dispatcher and
            // interceptors. Only the settings changed below differ.
            val builder = client.newBuilder()
            // For example, connectMillis 0 becomes 10 000 ms, 5 000 becomes 10 000, and 30 000
            // stays 30 000. The read and write timeouts follow the same rule.
            val connectTimeout = if (connectMillis < 10000L) 10000L else connectMillis
            val unit = TimeUnit.MILLISECONDS
            builder.connectTimeout(connectTimeout, unit)
            val readTimeout = if (readMillis < 10000L) 10000L else readMillis
            builder.readTimeout(readTimeout, unit)
            val writeTimeout = if (writeMillis < 10000L) 10000L else writeMillis
            builder.writeTimeout(writeTimeout, unit)
            // With this set, OkHttp may retry a request after a connection failure.
            builder.retryOnConnectionFailure(true)
            builder.build()
        }
        // The config holder and the event store are resolved and cast to their concrete classes,
        // AnalyticsConfigStore and SessionStore2.
        48 -> AnalyticsEventRepository(injector.contextModule.context, injector.analyticsConfigHolderProvider.get() as AnalyticsConfigStore,
                injector.eventStoreProvider.get() as SessionStore2)
        // The pipeline resolves its four parts eagerly. Id 11 later casts the pipeline to
        // okhttp3.EventListener, so this object must be one.
        49 -> AnalyticsPipeline(injector.eventUploaderProvider.get(), injector.analyticsConfigHolderProvider.get(),
                injector.eventStoreProvider.get(), injector.eventSchedulerProvider.get())
        // The fourth network interceptor (set 14): the first commit holds no class for it, so it
        // passes each request on unchanged.
        50 -> okhttp3.Interceptor { chain -> chain.proceed(chain.request()) }
        // The response cache is resolved now and shared with nothing else in this branch.
        51 -> CacheInterceptor(injector.responseCacheProvider.get())
        52 -> ResponseCache()
        53 -> NativeHttpClient()
        54 -> RetryPolicy()
        // Ten elements: six passed directly and four through the spread array, the last the network
        // diagnostics' request log. The set mixes startup tasks with interceptor bindings.
        55 -> listOf(injector.startupAnalyticsTaskProvider.get(), injector.cacheCleanupTaskProvider.get(),
                injector.citySyncTaskProvider.get(), injector.locationSettingsTaskProvider.get(),
                injector.locationStartupTaskProvider.get(), injector.debugSettingsTaskProvider.get(),
                *arrayOf(injector.sigInterceptorProvider.get(), injector.locationHeaderInterceptorProvider.get(),
                        injector.networkSettingsTaskProvider.get(), RequestLogWriter(injector.requestLogSink)))
        // Tracking settings come from the component method, not from a provider.
        56 -> StartupAnalyticsTask(injector.trackingSettings(), injector.debugSettingsProvider.get())
        57 -> CaptchaRequestInterceptor(injector.taskCacheProvider.get())
        58 -> WebCaptchaService()
        59 -> CitySyncTask(injector.cityRepositoryProvider.get(), injector.cityUpdaterProvider.get())
        60 -> CityUpdater(LocationSource.lazy(injector.cityLoaderProvider))
        61 -> CityLoader()
        // RequestRewriteInterceptor appears with selectors 2, 0 and 1 in ids 62, 68 and 71. Only
        // this one takes injector.contextEmptyLayoutBinding(), and the other two take a
        // dagger.Lazy of debug settings.
        62 -> RequestRewriteInterceptor(injector.contextEmptyLayoutBinding(), 2)
        // The city repository and the map startup task are joined by a DataSourceRepository with
        // selector 3, next to the resolved account repository and feature toggles.
        63 -> LocationStartupTask(LocationTaskDeps(injector.accountRepositoryProvider.get(),
                DataSourceRepository(LocationSource.lazy(injector.cityRepositoryProvider), LocationSource.lazy(injector.mapStartupTaskProvider), 3),
                injector.featureTogglesProvider.get()))
        64 -> MapStartupTask(LocationSource.lazy(injector.updatesCheckerProvider), LocationSource.lazy(injector.regionLoaderProvider))
        65 -> UpdatesChecker(LocationSource.lazy(injector.profileSyncTaskProvider))
        66 -> RemoteConfigRepository(LocationSource.lazy(injector.apiClientProvider), LocationSource.lazy(injector.requestContextProvider),
                LocationSource.lazy(injector.accountRepositoryProvider))
        67 -> RegionLoader(LocationSource.lazy(injector.profileSyncTaskProvider))
        68 -> RequestRewriteInterceptor(lazyOf<Any>(injector.debugSettingsProvider), 0)
        69 -> SigInterceptor(injector.contextModule.context)
        70 -> LocationHeaderInterceptor(LocationSource.lazy(injector.environmentProvider), LocationSource.lazy(injector.deviceInfoProvider),
                LocationSource.lazy(injector.locationServiceProvider), LocationSource.lazy(injector.accountRepositoryProvider))
        71 -> RequestRewriteInterceptor(lazyOf<Any>(injector.debugSettingsProvider), 1)
        72 -> listOf(injector.cacheWarmupTaskProvider.get(), injector.pushHandlerProvider.get(),
                injector.localeObserverProvider.get())
        73 -> WebCaptchaInterceptor(injector.taskCacheProvider.get())
        // IntLambda is an import alias of DependencyFactory2, here with selector 14. The
        // notification repository is resolved now.
        74 -> PushHandler(IntLambda(14), injector.notificationRepositoryProvider.get())
        75 -> NotificationRepository(LocationSource.lazy(injector.notificationDataSourceProvider))
        76 -> NotificationDataSource(LocationSource.lazy(injector.notificationLocalSourceProvider))
        77 -> {
            // The DAO is fetched only for the null check. PushMessageRepository receives the
            // database itself.
            val database = injector.appDatabaseProvider.get()
            val dao = database.pushMessageDao()
            Preconditions.checkNotNull(dao)
            PushMessageRepository(database)
        }
        // Builds the Room database. It gathers 24 migrations, reads the schema version already on
        // disk, and picks TRUNCATE journaling for old databases before build().
        78 -> {
            val toV2 = injector.migration1To2Provider.get()
            val toV3 = injector.migration2To3Provider.get()
            val toV4 = injector.migration3To4Provider.get()
            val toV5 = injector.migration4To5Provider.get()
            val toV6 = injector.migration5To6Provider.get()
            val toV7 = injector.migration6To7Provider.get()
            val others = arrayOf(injector.migration7To8Provider.get(), injector.migration8To9Provider.get(),
                    injector.migration9To10Provider.get(), injector.migration10To11Provider.get(),
                    injector.migration11To12Provider.get(), injector.migration12To13Provider.get(),
                    injector.migration13To14Provider.get(), injector.migration14To15Provider.get(),
                    injector.migration15To16Provider.get(), injector.migration16To17Provider.get(),
                    injector.migration17To18Provider.get(), injector.migration18To19Provider.get(),
                    injector.migration19To20Provider.get(), injector.migration20To21Provider.get(),
                    injector.migration21To22Provider.get(), injector.migration22To23Provider.get(),
                    injector.migration23To24Provider.get(), injector.migration24To25Provider.get())
            // Six named migrations plus 18 spread from others give 24 elements. setOf drops any
            // element equal to an earlier one.
            val migrations = setOf(toV2, toV3, toV4, toV5, toV6, toV7, *others)
            val context = injector.contextModule.context
            // The database file name is the package name followed by "-db". The same name is used
            // for the version probe and for Room.
            val name = context.packageName + "-db"
            // Reads the schema version of an existing database before the builder opens it.
            val versionResult = runCatching {
                // getDatabasePath does not create the file, so a fresh install reports version 0
                // through the else branch.
                val databasePath = context.getDatabasePath(name)
                if (databasePath.exists())
                    // The probe opens read-only, and use closes the handle before Room opens its
                    // own connection. Any failure while opening is caught by runCatching, and
                    // getOrDefault turns it into 0.
                    SQLiteDatabase.openDatabase(databasePath.absolutePath, null, SQLiteDatabase.OPEN_READONLY).use { it.version }
                else 0
            }
            val version = versionResult.getOrDefault(0)
            val builder = androidx.room.Room.databaseBuilder(context, AppDatabase::class.java, name)
            // Each element is cast to Room's Migration, so a non-Migration element throws here.
            builder.addMigrations(*migrations.map { it as androidx.room.migration.Migration }.toTypedArray())
            // An existing file at version 5 or a missing file (0) selects TRUNCATE. A database
            // already at version 12 keeps the builder's default journal mode.
            if (version < 8) {
                builder.setJournalMode(androidx.room.RoomDatabase.JournalMode.TRUNCATE)
            }
            builder.fallbackToDestructiveMigrationOnDowngrade(false)
            builder.fallbackToDestructiveMigration(false)
            // The callback is registered after migrations and before build(). Room opens the
            // database on first use, not in build().
            builder.addCallback(DatabaseCallback())
            builder.build()
        }
        // The SimpleMigration pairs step from 1→2 up to 22→23, and the third argument rises by one
        // per step from 10. Ids 82 and 85 build ContextMigration where the pairs skip 4→5 and 7→8.
        79 -> SimpleMigration(1, 2, 10)
        80 -> SimpleMigration(2, 3, 11)
        81 -> SimpleMigration(3, 4, 12)
        // ContextMigration takes the app context, with selector 0 here and 1 at id 85.
        82 -> ContextMigration(injector.contextModule.context, 0)
        83 -> SimpleMigration(5, 6, 13)
        84 -> SimpleMigration(6, 7, 14)
        85 -> ContextMigration(injector.contextModule.context, 1)
        86 -> SimpleMigration(8, 9, 15)
        87 -> SimpleMigration(9, 10, 16)
        88 -> SimpleMigration(10, 11, 17)
        89 -> SimpleMigration(11, 12, 18)
        90 -> SimpleMigration(12, 13, 19)
        91 -> SimpleMigration(13, 14, 20)
        92 -> SimpleMigration(14, 15, 21)
        93 -> SimpleMigration(15, 16, 22)
        94 -> SimpleMigration(16, 17, 23)
        95 -> SimpleMigration(17, 18, 24)
        96 -> SimpleMigration(18, 19, 25)
        97 -> SimpleMigration(19, 20, 26)
        98 -> SimpleMigration(20, 21, 27)
        99 -> SimpleMigration(21, 22, 28)
        else -> throw AssertionError(id)
    }
    
    /**
     * Serves ids 100 to 199 inside injector.run, so component members are named without a prefix.
     * The only exception is that the provider itself must be referenced as this@SwitchingProvider.
     */
    fun createSecondGroup() : Any? = injector.run {
        when(id) {
            100 -> SimpleMigration(22, 23, 29)
            // TableMigration covers 23→24 and 24→25 with selectors 0 and 1, ending the chain at
            // schema 25.
            101 -> TableMigration(23, 24, 0)
            102 -> TableMigration(24, 25, 1)
            103 -> LocaleObserver(localeHolderProvider.get())
            104 -> LocaleHolder()
            105 -> DebugMenuObserver(debugSettingsProvider.get())
            106 -> CityObserver(cityRepositoryProvider.get())
            107 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // Every service is passed through LocationSource.lazy, and the dispatcher is the
                // only eager argument.
                LazyServiceGroup(dispatcher, LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(ordersRepositoryProvider),
                        LocationSource.lazy(paymentsRepositoryProvider), LocationSource.lazy(analyticsProvider))
            }
            108 -> CoroutineDispatchers(LocationSource.lazy(userRemoteSourceProvider))
            // The context is the only value given directly, and the four service dependencies stay
            // as handles.
            109 -> LoginHandlerImpl(contextModule.context, LocationSource.lazy(environmentProvider), LocationSource.lazy(deviceInfoProvider),
                    LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
            110 -> OrdersRepository(LocationSource.lazy(ordersRemoteSourceProvider))
            111 -> OrdersRemoteSource(LocationSource.lazy(appPreferencesProvider), LocationSource.lazy(apiClientProvider),
                    LocationSource.lazy(requestContextProvider))
            112 -> PaymentsRepository(LocationSource.lazy(paymentsRemoteSourceProvider))
            113 -> PaymentsRemoteSource(LocationSource.lazy(activeOrderHolderProvider), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider), LocationSource.lazy(cityDataSourceProvider))
            114 -> ActiveOrderHolder()
            115 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // SuspendActionRunner appears with selectors 0 to 5 across ids 115, 183, 212, 302,
                // 325 and 331. Id 243 uses a two-argument form with no selector.
                SuspendActionRunner(dispatcher, LocationSource.lazy(startupJobProvider), 0)
            }
            116 -> AppLaunchTracker(contextModule.context, LocationSource.lazy(applicationScopeProvider), LocationSource.lazy(appPreferenceFlowsProvider),
                    LocationSource.lazy(debugSettingsProvider), LocationSource.lazy(environmentProvider))
            // DelegatedLoader has three argument shapes here: context first (117), scope first
            // (153) and dispatcher first (235).
            117 -> DelegatedLoader(contextModule.context, applicationScopeProvider.get(), DispatcherFactory.io(),
                    LocationSource.lazy(chatControllerProvider), LocationSource.lazy(badgeCounterProvider))
            118 -> {
                val context = contextModule.context
                val scope = applicationScopeProvider.get()
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                val orderManager = orderManagerProvider.get()
                val badgeCounter = badgeCounterProvider.get()
                // orderEventsBridge() is a component method called on each get(), not a provider.
                val orderEvents = orderEventsBridge()
                // The badge counter is cast to ScopedStateHolder, the class id 147 builds.
                AppUpdateGate(orderEvents, orderManager, scope, dispatcher, badgeCounter as ScopedStateHolder, context)
            }
            // Resolves most collaborators eagerly and casts several to concrete classes.
            // LazyWrapper is an import alias of RemoteDataSource, here with selector 12 over the
            // account session.
            119 -> OrderRepository(applicationScopeProvider.get(), tariffCatalogProvider.get(), serverClockProvider.get(),
                    tripHistoryProvider.get() as HistoryRecorder, tripRepositoryProvider.get(), tripSettingsProvider.get() as TripSettings,
                    favoritesStoreProvider.get(), connectivityMonitorProvider.get(), activeOrderHolderProvider.get(),
                    featureTogglesProvider.get() as FeatureToggles, LazyWrapper(LocationSource.lazy(accountSessionProvider), 12),
                    userRepositoryProvider.get() as CoroutineDispatchers, cityRepositoryProvider.get(), mapSettingsProvider.get(),
                    debugSettingsProvider.get() as DebugSettings, environmentProvider.get() as AppEnvironment, voiceServiceProvider.get(),
                    updateManagerProvider.get())
                    .also { it.pickupMovingAwayHandler = PickupMovingAwayHandler(orderManagerProvider, resourceTextsProvider, platformLocationSourceProvider, appUpdateSourceProvider, notificationManagerProvider, configStoreProvider) }
            // Request context and tariff cache are cast to HostResolver and GooglePayChecker, the
            // classes of ids 9 and 121.
            120 -> TripResultFlow(contextModule.context, apiClientProvider.get(), environmentProvider.get() as AppInfoProvider,
                    requestContextProvider.get() as HostResolver, tariffCacheProvider.get() as GooglePayChecker)
            121 -> GooglePayChecker(environmentProvider.get() as AppInfoProvider, tariffConfigProvider.get())
            122 -> TariffConfig(LocationSource.lazy(configSourcesProvider), 2)
            // ApiClient wraps the trip events logger with selector 16. The trip repository is cast
            // to TariffGroupRepository, the class id 125 builds.
            123 -> HistoryRecorder(ApiClient(LocationSource.lazy(tripEventsLoggerProvider), 16), tripRepositoryProvider.get() as TariffGroupRepository)
            // TripEventsLogger is an import alias of FeedbackService.
            124 -> TripEventsLogger(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider), LocationSource.lazy(userRepositoryProvider))
            // The city repository is cast to CredentialsStore, the class id 24 builds. A provider
            // of any other type makes this branch throw ClassCastException.
            125 -> TariffGroupRepository(applicationScopeProvider.get(), tripStorageProvider.get() as CardSyncUseCase, tripStatusProvider.get() as OrderStateStore,
                    appPreferencesProvider.get(), cityRepositoryProvider.get() as CredentialsStore, userRepositoryProvider.get(),
                    tariffCatalogProvider.get() as TripResultFlow)
            126 -> CardSyncUseCase(localDataHubProvider.get() as TripService)
            // LocalDataHub is an import alias of TripService, which is why ids 126 and 134 cast
            // the hub to TripService.
            127 -> LocalDataHub(applicationScopeProvider.get(), favoritesLocalSourceProvider.get(),
                    tripsLocalSourceProvider.get(), tariffLocalSourceProvider.get(), addressLocalSourceProvider.get())
            // Each DAO branch resolves the database, takes one DAO, null-checks it and passes only
            // the DAO on.
            128 -> {
                val database = appDatabaseProvider.get()
                val dao = database.favoritesDao()
                Preconditions.checkNotNull(dao)
                FavoritesLocalSource(dao)
            }
            129 -> {
                val database = appDatabaseProvider.get()
                val dao = database.tripsDao()
                Preconditions.checkNotNull(dao)
                TripsLocalSource(dao)
            }
            130 -> {
                val database = appDatabaseProvider.get()
                val dao = database.tariffDao()
                Preconditions.checkNotNull(dao)
                RemotePointsSource(dao)
            }
            131 -> {
                val database = appDatabaseProvider.get()
                Preconditions.checkNotNull(database.onboardingDao())
                // onboardingDao() is called twice, and the object from the second call is the one
                // passed on.
                AddressSuggestFetcher(database.onboardingDao())
            }
            132 -> OrderStateStoreImpl(applicationScopeProvider.get())
            133 -> {
                val dataHub = localDataHubProvider.get()
                val orderHolder = activeOrderHolderProvider.get()
                // The hub and the holder are resolved in the reverse of their constructor order.
                TripSettings(orderHolder, dataHub)
            }
            134 -> DeliveryRunner(localDataHubProvider.get() as TripService)
            135 -> AccountSession(applicationScopeProvider.get())
            // The inner Provider calls tripResultFlowProvider.get() each time it is invoked, and
            // LocationSource.lazy wraps that Provider.
            136 -> MapSettings(LocationSource.lazy(javax.inject.Provider { tripResultFlowProvider.get() }))
            137 -> DeviceInfoCollector(ioDispatcherProvider.get(), LocationSource.lazy(environmentProvider), LocationSource.lazy(deviceInfoProvider),
                    LocationSource.lazy(accountRepositoryProvider), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider),
                    LocationSource.lazy(locationServiceProvider))
            // Debug settings go in as the raw provider, while the voice engine is resolved now.
            138 -> AuthSessionRunner(debugSettingsProvider, voiceEngineProvider.get())
            139 -> VoiceEngine(voiceEngineFactoryProvider.get())
            // The factory receives this SwitchingProvider itself. Ids 232 and 233 do the same.
            140 -> VoiceEngineFactory(this@SwitchingProvider)
            141 -> UpdateManager(LocationSource.lazy(orderStateWatcherProvider), LocationSource.lazy(resourceTextsProvider),
                    LocationSource.lazy(locationServiceProvider), LocationSource.lazy(appUpdateCheckerProvider),
                    LocationSource.lazy(notificationRepositoryProvider), LocationSource.lazy(configStoreProvider))
            142 -> RouteService(orderManagerProvider.get())
            // Each lambda calls get() when invoked, so every call asks the provider again instead
            // of holding one instance.
            143 -> LocalizedStringResolver({ accountRepositoryProvider.get() as PreferencesStore }, { resourceRemoteSourceProvider.get() as RemoteCodeSource }, contextModule.context)
            144 -> ResourceRemoteSource(LocationSource.lazy(accountRepositoryProvider), LocationSource.lazy(environmentProvider),
                    LocationSource.lazy(requestContextProvider), LocationSource.lazy(apiClientProvider))
            145 -> AppUpdateChecker(LocationSource.lazy(appUpdateSourceProvider))
            146 -> AppUpdateSource(LocationSource.lazy(debugSettingsProvider))
            147 -> ScopedStateHolder(contextModule.context, applicationScopeProvider.get(), DispatcherFactory.io())
            148 -> {
                val context = contextModule.context
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // CallSyncCoordinator has three argument shapes: ids 148, 180 and 247.
                CallSyncCoordinator(context, dispatcher, LocationSource.lazy(deviceInfoProvider), LocationSource.lazy(startupJobProvider),
                        LocationSource.lazy(environmentProvider), LocationSource.lazy(debugSettingsProvider))
            }
            149 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // BonusController takes selector 0 here. Id 301 uses selector 1 with map style
                // dependencies.
                BonusController(dispatcher, LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(bonusRepositoryProvider), 0)
            }
            150 -> BonusRepository(LocationSource.lazy(bonusCacheProvider), LocationSource.lazy(bonusRemoteSourceProvider),
                    LocationSource.lazy(featureTogglesProvider))
            151 -> BonusCache()
            152 -> BonusRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
            153 -> DelegatedLoader(applicationScopeProvider.get(), DispatcherFactory.io(), contextModule.context,
                    LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(featureTogglesProvider))
            154 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                SuspendRunnerLambda(dispatcher, LocationSource.lazy(orderFormRepositoryProvider), LocationSource.lazy(orderFormPresenterProvider),
                        LocationSource.lazy(orderSubmitterProvider), LocationSource.lazy(orderRestorerProvider), 0)
            }
            155 -> OrderFormRepository(LocationSource.lazy(orderFormMapperProvider), LocationSource.lazy(orderFormValidatorProvider))
            156 -> OrderFormMapper(LocationSource.lazy(orderFormStateProvider))
            // The form starts with three true flags, no categories and a count of 0, no
            // from-address, and the to-address hidden with alpha 0f.
            157 -> OrderFormState(true, true, true, allCategories = null, allCategoriesCount = 0, fromAddress = null,
                    toAddressVisible = false, toAddressAlpha = 0f)
            158 -> OrderFormValidator(LocationSource.lazy(addressFieldMapperProvider), LocationSource.lazy(commentFieldMapperProvider),
                    LocationSource.lazy(paymentFieldMapperProvider), LocationSource.lazy(tariffFieldMapperProvider),
                    LocationSource.lazy(optionsFieldMapperProvider), LocationSource.lazy(priceFieldMapperProvider),
                    LocationSource.lazy(accountRepositoryProvider))
            159 -> AddressFieldMapper()
            160 -> CommentFieldMapper()
            161 -> PaymentFieldMapper()
            162 -> TariffFieldMapper()
            163 -> OptionsFieldMapper()
            164 -> PriceFieldMapper(LocationSource.lazy(apiClientProvider))
            165 -> OrderFormPresenter(contextModule.context, LocationSource.lazy(orderFormAnalyticsProvider), LocationSource.lazy(environmentProvider),
                    LocationSource.lazy(resourceTextsProvider), LocationSource.lazy(orderFormLoaderProvider))
            // formAnalyticsConfig() is a component method evaluated on each call.
            166 -> OrderFormAnalytics(analyticsProvider.get(), formAnalyticsConfig())
            167 -> OrderFormLoader(LocationSource.lazy(paymentFieldMapperProvider))
            // Seven dependencies, all as handles. orderChatSync is passed without the Provider
            // suffix the others carry.
            168 -> ChatController(LocationSource.lazy(voiceServiceProvider), LocationSource.lazy(orderUserInfoProvider),
                    LocationSource.lazy(orderChatSync), LocationSource.lazy(orderFormValidatorProvider),
                    LocationSource.lazy(orderCostEstimatorProvider), LocationSource.lazy(voucherLoaderProvider), LocationSource.lazy(voucherObserverProvider))
            169 -> OrderUserInfo(userRepositoryProvider.get())
            170 -> OrderDraftMapper(LocationSource.lazy(orderDraftStateProvider))
            171 -> OrderDraftState()
            172 -> OrderCostEstimator(LocationSource.lazy(orderCostStateProvider))
            173 -> OrderCostState()
            174 -> VoucherLoader(LocationSource.lazy(voucherRepositoryProvider))
            // The scope, the dispatcher and the local source are all resolved now.
            175 -> VoucherRepository(applicationScopeProvider.get(), ioDispatcherProvider.get(), voucherLocalSourceProvider.get())
            176 -> {
                val database = appDatabaseProvider.get()
                val dao = database.jointTripDao()
                Preconditions.checkNotNull(dao)
                VoucherLocalSource(dao)
            }
            177 -> VoucherObserver(LocationSource.lazy(voucherRepositoryProvider))
            178 -> OrderRestorer(LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(orderDraftValidatorProvider),
                    LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(orderSubmitterProvider), LocationSource.lazy(orderFormRepositoryProvider))
            179 -> OrderDraftValidator(LocationSource.lazy(addressFieldMapperProvider), LocationSource.lazy(orderDraftStateProvider),
                    LocationSource.lazy(commentFieldMapperProvider), LocationSource.lazy(paymentFieldMapperProvider),
                    LocationSource.lazy(orderFormStateProvider), LocationSource.lazy(priceFieldMapperProvider), LocationSource.lazy(accountRepositoryProvider))
            180 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                CallSyncCoordinator(dispatcher, applicationScopeProvider.get(), LocationSource.lazy(userRepositoryProvider),
                        LocationSource.lazy(reviewSourceProvider), LocationSource.lazy(reviewStateSourceProvider),
                        LocationSource.lazy(mapStartupTaskProvider), contextModule.context)
            }
            181 -> ReviewSource(LocationSource.lazy(profileSyncTaskProvider))
            182 -> ReviewStateSource(LocationSource.lazy(profileSyncTaskProvider))
            183 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                SuspendActionRunner(dispatcher, LocationSource.lazy(mainCoordinatorProvider), 1)
            }
            184 -> NotificationScheduler(applicationScopeProvider.get(), dagger.hilt.android.internal.Contexts.getApplication(contextModule.context),
                    LocationSource.lazy(appUpdateSourceProvider), LocationSource.lazy(supportRepositoryProvider), LocationSource.lazy(userRepositoryProvider),
                    LocationSource.lazy(resourceTextsProvider), LocationSource.lazy(appPreferenceFlowsProvider), LocationSource.lazy(environmentProvider),
                    LocationSource.lazy(tripCompletionWatcherProvider), LocationSource.lazy(featureTogglesProvider))
            185 -> SupportRepository(contextModule.context, LocationSource.lazy(analyticsProvider), LocationSource.lazy(imageLoaderProvider),
                    LocationSource.lazy(linkHandlerProvider), LocationSource.lazy(accountRepositoryProvider))
            186 -> {
                val httpClient = LocationSource.lazy(okHttpClientProvider)
                val environment = LocationSource.lazy(environmentProvider)
                val context = contextModule.context
                // Builds the Coil ImageLoader, which fetches images over the shared OkHttp client
                // and has memory, disk and network caching on.
                val config = coil.ImageLoader.Builder(context)
                // Coil calls this initializer only when it first needs a client, and only then is
                // httpClient.value read.
                config.okHttpClient { httpClient.value as OkHttpClient }
                // The memory cache comes from LazyDependencyFactory selector 5 and the disk cache
                // from selector 6. Both are cast to Coil's types.
                config.memoryCache { LazyDependencyFactory(context, 5).invoke() as coil.memory.MemoryCache }
                val enabled = coil.request.CachePolicy.ENABLED
                // Memory, disk and network caching are each enabled.
                config.memoryCachePolicy(enabled)
                config.diskCachePolicy(enabled)
                config.networkCachePolicy(enabled)
                config.diskCache { LazyDependencyFactory(context, 6).invoke() as coil.disk.DiskCache }
                // environment.get() is called while the loader is being built, so the environment
                // is resolved here. Only a debug build adds Coil's DebugLogger.
                if ((environment.get() as AppEnvironment).isDebugBuild()) {
                    config.logger(coil.util.DebugLogger())
                }
                config.build()
            }
            187 -> LinkHandler(LocationSource.lazy(environmentProvider), LocationSource.lazy(accountRepositoryProvider), contextModule.context)
            188 -> TripCompletionWatcher(orderCoordinatorProvider.get(), tripRepositoryProvider.get())
            // Seventeen arguments. Casts tie them to concrete classes: OrderStateStore,
            // TariffGroupRepository and TripResultFlow.
            189 -> OrderFlowViewModel(contextModule.context, applicationScopeProvider.get(), locationServiceProvider.get(),
                    receiptServiceProvider.get(), tripStatusProvider.get() as OrderStateStore, orderManagerProvider.get(),
                    localOrderStoreProvider.get(), tripRepositoryProvider.get() as TariffGroupRepository,
                    appPreferencesProvider.get(), tariffCatalogProvider.get() as TripResultFlow, userRepositoryProvider.get(),
                    RemoteDataSource(LocationSource.lazy(cancelReasonCacheProvider), 13), parameterUseCaseBundle(), TariffFilterFunction(3),
                    environmentProvider.get() as AppInfoProvider, activeOrderHolderProvider.get(), ordersRepositoryProvider.get())
            190 -> {
                val scope = applicationScopeProvider.get()
                val deviceInfo = deviceInfoProvider.get()
                val receiptSource = receiptSourceProvider.get()
                // Resolution order (scope, device info, receipt source) differs from the
                // constructor order.
                ReceiptService(scope, receiptSource, deviceInfo)
            }
            191 -> ReceiptSource(LocationSource.lazy(profileSyncTaskProvider))
            192 -> TripCoordinator(activeOrderHolderProvider.get() as TripLogger, localDataHubProvider.get())
            193 -> CancelReasonCache(applicationScopeProvider.get())
            194 -> PaymentMethodsLoader(LocationSource.lazy(paymentsRemoteSourceProvider))
            // ItemLookup gets a dagger.Lazy of the payments remote source through lazyOf, resolved
            // at most once.
            195 -> ItemLookup(lazyOf(paymentsRemoteSourceProvider))
            196 -> OrderDetailsLoader(LocationSource.lazy(ordersRemoteSourceProvider), LocationSource.lazy(factory194))
            197 -> CoroutineJobRunner(applicationScopeProvider.get(), DispatcherFactory.io(), LocationSource.lazy(badgeCounterProvider))
            198 -> {
                val context = contextModule.context
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                DataPreloader(context, dispatcher, LocationSource.lazy(tariffCacheProvider), LocationSource.lazy(bannerRepositoryProvider), 0)
            }
            // Like id 136, the inner Provider re-reads tripResultFlowProvider on each invocation.
            199 -> BannerRepository(LocationSource.lazy(bannerCacheProvider), LocationSource.lazy(javax.inject.Provider { tripResultFlowProvider.get() }))
            else -> throw AssertionError(id)
        }
    }
    
    /**
     * Serves ids 200 to 299, with the same injector.run scoping as the second group.
     */
    fun createThirdGroup() : Any? = injector.run {
        when(id) {
            200 -> BannerCache()
            201 -> {
                val context = contextModule.context
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // DataPreloader takes selector 1 here, selector 0 at id 198, and a different
                // argument order at id 322.
                DataPreloader(context, dispatcher, LocationSource.lazy(resourceTextsProvider), LocationSource.lazy(environmentProvider), 1)
            }
            202 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // SuspendRunnerLambda takes selector 1 with the four preference stores. Id 154
                // uses selector 0 with order form parts.
                SuspendRunnerLambda(dispatcher, LocationSource.lazy(appPreferencesProvider), LocationSource.lazy(accountPreferencesProvider),
                        LocationSource.lazy(settingsPreferencesProvider), LocationSource.lazy(debugPreferencesProvider), 1)
            }
            203 -> PreferenceStore(debugDataStoreProvider.get(), applicationScopeProvider.get(), ioDispatcherProvider.get())
            204 -> {
                val context = contextModule.context
                // The debug DataStore, named "DebugPreferences", with file selector 2.
                PrefsStoreFactory.create(listOf(PrefsMigrationFactory.create(context, "DebugPreferences")), LazyDependencyFactory(context, 2) as () -> File)
            }
            205 -> {
                val context = contextModule.context
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // Thirteen arguments. Only the context, the dispatcher and the application scope
                // are values, and the rest stay as handles.
                SessionInitializer(context, dispatcher, applicationScopeProvider.get(), LocationSource.lazy(orderHistoryLoaderProvider),
                        LocationSource.lazy(tripRepositoryProvider), LocationSource.lazy(shareHelperProvider), LocationSource.lazy(appRatingHelperProvider),
                        LocationSource.lazy(analyticsProvider), LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(userRepositoryProvider),
                        LocationSource.lazy(featureTogglesProvider), LocationSource.lazy(imageLoaderProvider), LocationSource.lazy(appPreferenceFlowsProvider))
                    // StartupTaskLambda 3's reads: the app's settings and debug settings.
                    .also { it.settings = LocationSource.lazy(environmentProvider); it.logScope = LocationSource.lazy(debugSettingsProvider) }
            }
            206 -> LoginApiService(tariffCatalogProvider.get() as TripResultFlow, tripRepositoryProvider.get() as TariffGroupRepository,
                    localOrderStoreProvider.get() as TripCoordinator)
            207 -> AppShortcutsUpdater(contextModule.context, resourceTextsProvider.get() as LocalizedStringResolver,
                    environmentProvider.get() as AppInfoProvider, userRepositoryProvider.get())
            208 -> AppRatingHelper(analyticsProvider.get(), debugSettingsProvider.get(), deviceInfoProvider.get(),
                    accountRepositoryProvider.get())
            // SuspendingTaskRunner takes selectors 0, 1 and 2 at ids 209, 236 and 253.
            209 -> SuspendingTaskRunner(applicationScopeProvider.get(), DispatcherFactory.io(), LocationSource.lazy(userRepositoryProvider),
                    LocationSource.lazy(orderWidgetUpdaterProvider), 0)
            210 -> {
                val orderManager = orderManagerProvider.get()
                val environment = environmentProvider.get()
                val context = contextModule.context
                // Built from the resolved order manager and environment, passed in the reverse of
                // their resolution order.
                OrderWidgetUpdater(environment, orderManager, context)
            }
            211 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                CoroutineJobRunner(dispatcher, LocationSource.lazy(debugSettingsProvider), 1)
            }
            212 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                SuspendActionRunner(dispatcher, LocationSource.lazy(mapScreenControllerProvider), 2)
            }
            213 -> MapScreenController(applicationScopeProvider.get(), LocationSource.lazy(voiceServiceProvider),
                    LocationSource.lazy(mapUserBinderProvider), LocationSource.lazy(orderLocationReporterProvider), LocationSource.lazy(userRepositoryProvider),
                    LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(orderAddressLoaderProvider),
                    LocationSource.lazy(addressSuggestLoaderProvider), LocationSource.lazy(notificationManagerProvider),
                    LocationSource.lazy(promoLoaderProvider), LocationSource.lazy(promoCityFilterProvider), LocationSource.lazy(voucherLoaderProvider),
                    LocationSource.lazy(voucherObserverProvider), LocationSource.lazy(advertLoaderProvider), LocationSource.lazy(menuLoaderProvider),
                    LocationSource.lazy(menuBadgeLoaderProvider), LocationSource.lazy(menuItemsLoaderProvider), LocationSource.lazy(debugSettingsProvider),
                    mapScreenFactoryProvider.get() as MapScreenFactory, menuScreenFactoryProvider.get() as MenuScreenFactory)
            214 -> MapUserBinder(userRepositoryProvider.get())
            215 -> {
                val orderManager = orderManagerProvider.get()
                val telemetryCollector = telemetryCollectorProvider.get()
                val cellInfoSource = cellInfoSourceProvider.get()
                OrderLocationReporter(orderManager, cellInfoSource, telemetryCollector)
            }
            // The nullable cast lets a null cell helper through. TelemetryLogger is built fresh
            // from the analytics tracker and the context.
            216 -> VoIpInteractor(environmentProvider.get() as AppInfoProvider, mobileCellHelperProvider.get() as MobileCellHelper?,
                    debugSettingsProvider.get() as LogScope,
                    TelemetryLogger(analyticsProvider.get() as AnalyticsTracker, contextModule.context), contextModule.context,
                    applicationScopeProvider.get(), connectivityMonitorProvider.get())
            217 -> {
                val context = contextModule.context
                // Objects.requireNonNull throws on a null application context, and the constructor
                // may throw. Either failure is caught here.
                val result = runCatching {
                    val applicationContext = context.applicationContext
                    MobileCellHelper(Objects.requireNonNull(applicationContext))
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    // The failure is logged at SEVERE with a null message under the logger named
                    // after TelemetryModule, and the binding then yields null.
                    Logger.getLogger(TelemetryModule::class.java.simpleName).log(Level.SEVERE, null, error)
                }
                result.getOrNull()
            }
            218 -> {
                // Both providers are resolved and their results discarded. CellInfoSource receives
                // neither.
                applicationScopeProvider.get()
                notificationRepositoryProvider.get()
                CellInfoSource()
            }
            219 -> OrderAddressLoader(LocationSource.lazy(addressRemoteSourceProvider))
            220 -> PoiSearchClient(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
            221 -> AddressSuggestLoader(LocationSource.lazy(addressRemoteSourceProvider))
            222 -> PromoLoader(LocationSource.lazy(promoRepositoryProvider))
            223 -> PromoRepository(ioDispatcherProvider.get(), LocationSource.lazy(promoLocalSourceProvider))
            224 -> {
                val database = appDatabaseProvider.get()
                val dao = database.menuClickItemDao()
                Preconditions.checkNotNull(dao)
                // Menu click DAO goes to PromoLocalSource, following the same DAO pattern as id
                // 128.
                PromoLocalSource(dao)
            }
            225 -> ItemOptionsLoader(LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(promoRepositoryProvider))
            226 -> AdvertLoader(LocationSource.lazy(advertCacheProvider))
            227 -> AdvertCache()
            228 -> MenuLoader(LocationSource.lazy(menuStateProvider))
            229 -> MenuState()
            230 -> MenuBadgeLoader(LocationSource.lazy(menuStateProvider))
            231 -> MenuItemsLoader(LocationSource.lazy(menuStateProvider))
            232 -> MapScreenFactory(this@SwitchingProvider)
            233 -> MenuScreenFactory(this@SwitchingProvider)
            234 -> LocationPermissionState(applicationScopeProvider.get())
            235 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // All three dependencies pass through LocationSource.lazy, with the dispatcher
                // given directly.
                DelegatedLoader(dispatcher, LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(tariffConfigProvider),
                        LocationSource.lazy(appPreferenceFlowsProvider))
            }
            236 -> {
                val scope = applicationScopeProvider.get()
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                SuspendingTaskRunner(scope, dispatcher, LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(promoCodeLoaderProvider), 1)
            }
            237 -> PromoCodeLoader(LocationSource.lazy(promoRepositoryProvider))
            238 -> {
                val context = contextModule.context
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // PushController has a second shape at id 307, with the dispatcher first and an
                // install tracker.
                PushController(context, dispatcher, LocationSource.lazy(environmentProvider))
            }
            239 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                CoroutineJobRunner(dispatcher, LocationSource.lazy(contactsLoaderProvider), 2)
            }
            240 -> ContactsLoader(LocationSource.lazy(contactsRepositoryProvider))
            241 -> ContactsRepository(ioDispatcherProvider.get(), LocationSource.lazy(contactsLocalSourceProvider))
            242 -> {
                val database = appDatabaseProvider.get()
                val dao = database.pushMessageDao()
                Preconditions.checkNotNull(dao)
                ContactsLocalSource(dao)
            }
            // Same runner class as id 115, built here without a selector.
            243 -> SuspendActionRunner(DispatcherFactory.io(), LocationSource.lazy(rideSharingControllerProvider))
            244 -> RideSharingController(contextModule.context, applicationScopeProvider.get(), LocationSource.lazy(analyticsProvider),
                    LocationSource.lazy(appPreferencesProvider), LocationSource.lazy(activeOrderHolderProvider))
            245 -> CoroutineJobRunner(DispatcherFactory.io(), LocationSource.lazy(sharingAnalyticsProvider), 3)
            246 -> SharingAnalytics(contextModule.context, LocationSource.lazy(analyticsProvider))
            247 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                CallSyncCoordinator(dispatcher, applicationScopeProvider.get(), LocationSource.lazy(userRepositoryProvider),
                        LocationSource.lazy(chatMessagesLoaderProvider), LocationSource.lazy(chatHistoryLoaderProvider), LocationSource.lazy(chatSenderProvider))
            }
            248 -> ChatMessagesLoader(LocationSource.lazy(chatStateProvider))
            249 -> ChatState()
            250 -> ChatHistoryLoader(LocationSource.lazy(chatStateProvider))
            251 -> ChatSender(LocationSource.lazy(chatRemoteSourceProvider))
            252 -> ChatRemoteSource(LocationSource.lazy(activeOrderHolderProvider), LocationSource.lazy(ordersRemoteSourceProvider))
            253 -> {
                val scope = applicationScopeProvider.get()
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                SuspendingTaskRunner(scope, dispatcher, LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(driverInfoLoaderProvider), 2)
            }
            254 -> DriverInfoLoader(LocationSource.lazy(driverInfoRepositoryProvider))
            255 -> DriverInfoRepository(ioDispatcherProvider.get(), LocationSource.lazy(appPreferenceFlowsProvider))
            256 -> {
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNull(dispatcher)
                // This CoroutineJobRunner form takes two handles and no selector. Ids 197, 211,
                // 239 and 245 use other forms.
                CoroutineJobRunner(dispatcher, LocationSource.lazy(mainScreenControllerProvider), LocationSource.lazy(supportChatControllerProvider))
            }
            // The main screen scope is the one resolved value. The other twenty dependencies
            // arrive as dagger.Lazy handles, each resolved at most once.
            257 -> PushMessageProcessor(mainScreenScopeProvider.get(), lazyOf(mainScreenPluginsProvider),
                    lazyOf(analyticsProvider), lazyOf<Any>(requestContextProvider), lazyOf(orderShortcutUpdaterProvider),
                    lazyOf<Any>(debugSettingsProvider), lazyOf(notificationToggleLoaderProvider),
                    lazyOf(notificationPrefsProvider), lazyOf<Any>(notificationStateObserverProvider),
                    lazyOf<Any>(mapStyleLoaderProvider), lazyOf<Any>(notificationCounterProvider), lazyOf<Any>(callStateProvider),
                    lazyOf<Any>(callHelperProvider), lazyOf<Any>(supportRepositoryProvider), lazyOf(supportLoaderProvider),
                    lazyOf(contactsObserverProvider), lazyOf(feedbackLoaderProvider), lazyOf(cityRepositoryProvider),
                    lazyOf(userRepositoryProvider), lazyOf(orderUpdateHandlerProvider), lazyOf<Any>(mapThemeApplierProvider))
            258 -> {
                // Same construction as id 29, so each call yields a new, independent supervisor
                // scope.
                val context = SupervisorJob() + Dispatchers.IO
                val errorLogger = AppLog
                kotlinx.coroutines.CoroutineScope(context.plus(ErrorHandler(errorLogger)))
            }
            // A three-element set. Equal gates would collapse to fewer elements.
            259 -> setOf(notificationChannelsSetupProvider.get(), permissionGateProvider.get(),
                    permissionStateGateProvider.get())
            // Channels and sound loaders are joined by a DataSourceRepository with selector 4. The
            // other dependencies are resolved now.
            260 -> ChatMessageProcessor(contextModule.context, environmentProvider.get(), resourceTextsProvider.get(),
                    DataSourceRepository(LocationSource.lazy(channelsLoaderProvider), LocationSource.lazy(soundLoaderProvider), 4),
                    notificationRepositoryProvider.get(), notificationPrefsProvider.get())
            261 -> ChannelsLoader(LocationSource.lazy(channelsStateProvider))
            262 -> ChannelsState()
            263 -> SoundLoader(LocationSource.lazy(paymentFieldMapperProvider))
            264 -> NotificationPrefs(LocationSource.lazy(notificationDataSourceProvider), LocationSource.lazy(notificationSettingsStateProvider))
            265 -> NotificationSettingsState()
            266 -> MessageFilter(contextModule.context)
            // MessageFilter has two constructors: the context one at id 266 and this permission
            // state one.
            267 -> MessageFilter(permissionStateProvider.get())
            268 -> PermissionState()
            269 -> OrderShortcutUpdater(environmentProvider.get(), orderManagerProvider.get(), contextModule.context)
            270 -> NotificationToggleLoader(LocationSource.lazy(notificationDataSourceProvider), LocationSource.lazy(notificationSettingsStateProvider))
            271 -> NotificationStateObserver(LocationSource.lazy(notificationSettingsStateProvider))
            272 -> MapStyleLoader(LocationSource.lazy(mapStyleCacheProvider), LocationSource.lazy(mapStyleAssetsProvider), LocationSource.lazy(mapStyleObserverProvider))
            273 -> MapStyleCache()
            274 -> MapStyleAssets(contextModule.context)
            275 -> MapStyleObserver(LocationSource.lazy(mapStyleCacheProvider))
            276 -> NotificationCounter(LocationSource.lazy(notificationDataSourceProvider))
            277 -> CallState()
            278 -> CallHelper(contextModule.context)
            279 -> SupportLoader(LocationSource.lazy(supportRemoteSourceProvider))
            // All three dependencies are javax.inject.Provider handles through providerOf.
            280 -> PushMessageAnalytics(providerOf(apiClientProvider), providerOf<Any>(requestContextProvider),
                    providerOf(accountRepositoryProvider))
            281 -> ContactsObserver(LocationSource.lazy(contactsRepositoryProvider))
            282 -> FeedbackLoader(LocationSource.lazy(ordersRemoteSourceProvider), LocationSource.lazy(chatRemoteSourceProvider))
            // HelloSender takes twelve handles and resolves none of them here.
            283 -> HelloSender(LocationSource.lazy(debugSettingsProvider), LocationSource.lazy(userRemoteSourceProvider),
                    LocationSource.lazy(activeOrderHolderProvider), LocationSource.lazy(requestContextProvider), LocationSource.lazy(updateConfigProvider),
                    LocationSource.lazy(cityObserverFlowProvider), LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(cityListFlowProvider),
                    LocationSource.lazy(reviewFlowProvider), LocationSource.lazy(reviewObserverProvider), LocationSource.lazy(ratingFlowProvider),
                    LocationSource.lazy(bannerFlowProvider))
            284 -> SuspendingItemProcessor(LocationSource.lazy(configSourcesProvider))
            285 -> CityObserverFlow(LocationSource.lazy(cityDataSourceProvider))
            286 -> CityListFlow(LocationSource.lazy(cityDataSourceProvider))
            287 -> ReviewFlow(LocationSource.lazy(reviewRemoteSourceProvider), LocationSource.lazy(reviewStateProvider))
            288 -> ReviewRemoteSource(LocationSource.lazy(environmentProvider), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
            289 -> ReviewState()
            290 -> ReviewObserver(LocationSource.lazy(reviewStateProvider))
            291 -> RatingFlow(LocationSource.lazy(ratingStateProvider))
            292 -> RatingState()
            293 -> BannerFlow(LocationSource.lazy(bannerCacheProvider))
            294 -> DeviceInfoReporter(lazyOf(environmentProvider), lazyOf(mapThemeRemoteSourceProvider),
                    lazyOf(mapStyleLoaderProvider), contextModule.context)
            295 -> MapThemeRemoteSource(LocationSource.lazy(accountRepositoryProvider), LocationSource.lazy(apiClientProvider),
                    LocationSource.lazy(requestContextProvider))
            296 -> SupportChatController(mainScreenScopeProvider.get(), LocationSource.lazy(orderStateHandlersProvider),
                    LocationSource.lazy(analyticsProvider), LocationSource.lazy(environmentProvider), LocationSource.lazy(notificationSoundLoaderProvider),
                    LocationSource.lazy(notificationVibrationLoaderProvider), LocationSource.lazy(supportLoaderProvider), contextModule.context)
            297 -> {
                val handler = orderStateHandlerProvider.get()
                // A one-element set, from a single resolved handler.
                setOf(handler)
            }
            298 -> OrderStateHandler(LocationSource.lazy(orderStateWatcherProvider))
            299 -> NotificationSoundLoader(LocationSource.lazy(notificationDataSourceProvider), LocationSource.lazy(notificationSettingsStateProvider))
            else -> throw AssertionError(id)
        }
    }
    
    // Binding ids are grouped by hundreds; ids from 300 on are built here directly.
    @Suppress("UNCHECKED_CAST")
    override fun get() : T = when(id / 100) {
        // Integer division picks the group. For example, id 257 gives 2 and the third group, and
        // 393 gives 3 and the block below. Id 400 gives 4 and the outer AssertionError, and id -1
        // gives 0, so the first group throws. The final cast to T is unchecked and erased, so a
        // type mismatch shows only where the caller uses the result.
        0 -> createFirstGroup()
        1 -> createSecondGroup()
        2 -> createThirdGroup()
        3 -> injector.run {
            when(id) {
                // Ids 300 to 393 are built inline in this block, and any other id in the 300s
                // throws AssertionError.
                300 -> NotificationVibrationLoader(LocationSource.lazy(notificationDataSourceProvider),
                        LocationSource.lazy(notificationSettingsStateProvider))
                301 -> {
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    // Selector 1 of BonusController, with map style loader and observer.
                    BonusController(dispatcher, LocationSource.lazy(mapStyleLoaderProvider), LocationSource.lazy(mapStyleObserverProvider), 1)
                }
                302 -> {
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    SuspendActionRunner(dispatcher, LocationSource.lazy(appUpdateControllerProvider), 3)
                }
                // The update scope is the one eager dependency. Everything else, including the
                // clipboard helper and the config flow, stays as handles.
                303 -> VoipCallLayoutBinding(updateScopeProvider.get(), LocationSource.lazy(startupJobProvider),
                        LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(appUpdateSourceProvider), LocationSource.lazy(contactsObserverProvider),
                        LocationSource.lazy(clipboardHelperProvider), LocationSource.lazy(configFlowProvider), contextModule.context)
                304 -> {
                    // A third independent supervisor scope, built like ids 29 and 258.
                    val context = SupervisorJob() + Dispatchers.IO
                    val errorLogger = AppLog
                    kotlinx.coroutines.CoroutineScope(context.plus(ErrorHandler(errorLogger)))
                }
                305 -> ClipboardHelper(contextModule.context)
                306 -> UnauthorizedNotificationLoader(LocationSource.lazy(configStoreProvider))
                307 -> PushController(DispatcherFactory.io(), contextModule.context, LocationSource.lazy(installTrackerProvider))
                308 -> InstallTracker(LocationSource.lazy(applicationScopeProvider), LocationSource.lazy(ioDispatcherProvider), LocationSource.lazy(analyticsProvider))
                309 -> {
                    val scope = applicationScopeProvider.get()
                    val io = DispatcherFactory.io()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    // Both io (from DispatcherFactory) and dispatcher are Dispatchers.IO, so the
                    // controller receives the same dispatcher twice.
                    TripScreenController(scope, io, dispatcher, contextModule.context, LocationSource.lazy(orderCenterWatcherProvider),
                            LocationSource.lazy(resourceTextsProvider), LocationSource.lazy(analyticsProvider), LocationSource.lazy(userRepositoryProvider),
                            LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(tripMapControllerProvider),
                            LocationSource.lazy(tripLocationHelperProvider), LocationSource.lazy(badgeCounterProvider))
                }
                310 -> OrderCenterWatcher(orderCoordinatorProvider.get())
                311 -> CityResolver(LocationSource.lazy(requestContextProvider), LocationSource.lazy(cityRepositoryProvider),
                        LocationSource.lazy(orderUpdateHandlerProvider), LocationSource.lazy(tripMapStateProvider), LocationSource.lazy(regionLoaderProvider),
                        LocationSource.lazy(tripMapLoaderProvider))
                312 -> CityCache()
                313 -> TripMapLoader(LocationSource.lazy(tripRemoteSourceProvider))
                314 -> TripRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                // All four dependencies are resolved now.
                315 -> SuggestAddressController(environmentProvider.get(), locationServiceProvider.get(), mapSettingsProvider.get(),
                        configStoreProvider.get())
                316 -> {
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    // Same class as id 107, with five handles for the taxi rank parts.
                    LazyServiceGroup(dispatcher, LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(taxiRankLoaderProvider),
                            LocationSource.lazy(taxiRankObserverProvider), LocationSource.lazy(featureTogglesProvider), LocationSource.lazy(taxiRankSettingsProvider))
                }
                317 -> TaxiRankLoader(LocationSource.lazy(taxiRankRemoteSourceProvider), LocationSource.lazy(taxiRankStateProvider))
                318 -> TaxiRankRemoteSource(ioDispatcherProvider.get(), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                319 -> TaxiRankState()
                320 -> TaxiRankObserver(LocationSource.lazy(taxiRankRemoteSourceProvider), LocationSource.lazy(taxiRankStateProvider))
                321 -> TaxiRankSettings(LocationSource.lazy(featureTogglesProvider))
                322 -> {
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    DataPreloader(dispatcher, contextModule.context, LocationSource.lazy(profileFormLoaderProvider),
                            LocationSource.lazy(environmentProvider))
                }
                323 -> ProfileFormLoader(LocationSource.lazy(environmentProvider), LocationSource.lazy(appPreferencesProvider),
                        LocationSource.lazy(profileFormSettingsProvider))
                324 -> ProfileFormSettings(LocationSource.lazy(environmentProvider), LocationSource.lazy(appPreferencesProvider))
                325 -> {
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    SuspendActionRunner(dispatcher, LocationSource.lazy(verificationControllerProvider), 4)
                }
                326 -> {
                    val context = contextModule.context
                    val scope = applicationScopeProvider.get()
                    val io = DispatcherFactory.io()
                    // The scope and the dispatcher are values, and the four verification parts are
                    // handles.
                    VerificationController(io, scope, LocationSource.lazy(userRepositoryProvider), LocationSource.lazy(smsCodeReaderProvider),
                            LocationSource.lazy(verificationAnalyticsProvider), LocationSource.lazy(verificationSettingsProvider), context)
                }
                327 -> {
                    val context = contextModule.context
                    val scope = applicationScopeProvider.get()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    // The SMS code reader gets the context, the application scope and the IO
                    // dispatcher directly.
                    SmsCodeReader(context, scope, dispatcher)
                }
                328 -> VerificationAnalytics(contextModule.context, analyticsProvider.get(), resourceTextsProvider.get())
                329 -> VerificationSettings(environmentProvider.get(), verificationConfigProvider.get(), appPreferencesProvider.get())
                // Built without an alias, but it is the same class and arguments as ids 1 and 122.
                330 -> ObjectListWrapper(LocationSource.lazy(configSourcesProvider), 2)
                331 -> {
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNull(dispatcher)
                    SuspendActionRunner(dispatcher, LocationSource.lazy(captchaControllerProvider), 5)
                }
                332 -> {
                    // The solvers map is assigned after construction, so it is unset while the
                    // constructor runs.
                    val captcha = CaptchaController(contextModule.context, applicationScopeProvider.get(), DispatcherFactory.io(),
                            LocationSource.lazy(localeHolderProvider))
                    // Two key–value pairs. Solvers are keyed by the
                    // strings "RECAPTCHA" and "ALTCHA" and held as LazyRefs, so a solver is built
                    // only when it is resolved.
                    captcha.solvers = mapOf("RECAPTCHA" to LocationSource.lazy(recaptchaSolverProvider),
                            "ALTCHA" to LocationSource.lazy(altchaSolverProvider))
                    captcha
                }
                333 -> RecaptchaSolver(LocationSource.lazy(environmentProvider), LocationSource.lazy(debugSettingsProvider), LocationSource.lazy(analyticsProvider),
                        LocationSource.lazy(localeHolderProvider), LocationSource.lazy(tariffConfigProvider), LocationSource.lazy(accountRepositoryProvider),
                        applicationScopeProvider.get(), DispatcherFactory.io(), contextModule.context)
                // The account repository goes in as the raw provider. Both DispatcherFactory.io()
                // and the ioDispatcher binding are passed.
                334 -> AltchaChallengeHandler(accountRepositoryProvider, apiClientProvider.get(), requestContextProvider.get() as HostResolver,
                        applicationScopeProvider.get(), DispatcherFactory.io(), ioDispatcherProvider.get(), contextModule.context)
                335 -> ThemeManager(contextModule.context, LocationSource.lazy(environmentProvider))
                336 -> NotificationSummaryLoader(LocationSource.lazy(notificationDataSourceProvider))
                337 -> AuthAnalytics(analyticsProvider.get(), environmentProvider.get())
                338 -> AuthRemoteSource(ioDispatcherProvider.get(), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                339 -> AuthApiClient(providerOf(apiClientProvider), providerOf(requestContextProvider))
                340 -> MessagesRemoteSource(ioDispatcherProvider.get(), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                341 -> ContactsPicker(LocationSource.lazy(contactsRepositoryProvider))
                342 -> SavedPlacesRepository(ioDispatcherProvider.get(), LocationSource.lazy(savedPlacesLocalSourceProvider))
                343 -> {
                    val database = appDatabaseProvider.get()
                    val dao = database.webSocketEventDao()
                    Preconditions.checkNotNull(dao)
                    SavedPlacesLocalSource(dao)
                }
                344 -> SharedStringsProvider(resourceTextsProvider.get() as LocalizedStringResolver)
                345 -> {
                    val scope = applicationScopeProvider.get()
                    val userRepository = userRepositoryProvider.get() as CoroutineDispatchers
                    // The holder is returned at once, and loginData is filled only as the user
                    // flow emits.
                    val state = LegacyLoginDataHolder(featureTogglesProvider.get() as FeatureToggles)
                    val userFlow = userRepository.observe()
                    // A null user maps to a null TimeValue, so logging out clears loginData
                    // instead of leaving the old value.
                    val operator: suspend (LoginResponseDto?) -> TimeValue? = { user -> user?.let { ViewUtils.toTimeValue(it) } }
                    val mappedFlow = userFlow.map(operator)
                    val collector: suspend (TimeValue?) -> Unit = { state.loginData = it }
                    // launchIn starts collecting in the application scope, and it runs until that
                    // scope is cancelled. Each emission overwrites loginData.
                    mappedFlow.onEach(collector).launchIn(scope)
                    state
                }
                346 -> ShareRemoteSource(ioDispatcherProvider.get(), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                347 -> CellTelemetry(applicationScopeProvider.get(), cellInfoSourceProvider.get())
                348 -> NetworkInfoReporter(LocationSource.lazy(mobileCellHelperProvider), LocationSource.lazy(apiClientProvider),
                        LocationSource.lazy(requestContextProvider))
                349 -> RegistrationRepository(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                350 -> OrderCenterListener(orderCoordinatorProvider.get())
                351 -> DeepLinkHandler(deepLinkInteractor(), tripNavigationInteractor())
                352 -> ReviewSubmitter(LocationSource.lazy(reviewRemoteSourceProvider), LocationSource.lazy(reviewStateProvider),
                        LocationSource.lazy(userRemoteSourceProvider))
                353 -> TipsRemoteSource(LocationSource.lazy(environmentProvider), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                354 -> TripsRemoteSource(LocationSource.lazy(appPreferencesProvider), LocationSource.lazy(apiClientProvider),
                        LocationSource.lazy(requestContextProvider))
                355 -> FavoritesController(tariffCatalogProvider.get(), favoritesStoreProvider.get(), userRepositoryProvider.get(),
                        mapSettingsProvider.get())
                356 -> ReferralHelper(contextModule.context, applicationScopeProvider.get())
                357 -> LocationAnalytics(analyticsProvider.get(), configRepositoryInteractor())
                358 -> KeyedEventHub(applicationScopeProvider.get())
                // Sixteen arguments. Several small wrappers are built inline here:
                // RemoteDataSource3 selector 2, ApiClient2 13, DataSourceRepository 22 and
                // ApiClient 2. remoteDataSource() is a component method.
                359 -> LogoutInteractor(contextModule.context, tripLocationHelperProvider.get() as SuggestAddressController, orderManagerProvider.get(),
                        orderHistoryLoaderProvider.get() as LoginApiService, orderCoordinatorProvider.get(), orderFormRepositoryProvider.get() as OrderFormRepository,
                        orderSubmitterProvider.get() as ChatController, remoteDataSource(), RemoteDataSource3(LocationSource.lazy(promoRepositoryProvider), 2),
                        cityObserverFlowProvider.get() as CityObserverFlow, reviewSourceProvider.get() as ReviewSource,
                        ApiClient2(LocationSource.lazy(userRemoteSourceProvider), 13), chatHistoryLoaderProvider.get() as ChatHistoryLoader,
                        DataSourceRepository(LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(cityDataSourceProvider), 22),
                        userRepositoryProvider.get() as CoroutineDispatchers, ApiClient(LocationSource.lazy(contactsRepositoryProvider), 2))
                // TaxiApiGateway is built inline with selector 0 over trip status, addresses and
                // cities.
                360 -> UriOrderHandler(activeOrderHolderProvider.get() as TripLogger, tripStatusProvider.get() as OrderStateStore, orderCenterCacheProvider.get() as KeyedEventHub,
                        orderCoordinatorProvider.get(), TaxiApiGateway(LocationSource.lazy(tripStatusProvider),
                        LocationSource.lazy(addressRemoteSourceProvider), LocationSource.lazy(cityRepositoryProvider), 0))
                361 -> FeedbackRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                362 -> LocationWarmup(locationServiceProvider.get(), applicationScopeProvider.get())
                // The four providers are passed raw under unchecked casts, so nothing is resolved
                // here.
                363 -> InstallReferrerTracker(apiClientProvider as Provider<NetworkRouter>, requestContextProvider as Provider<HostResolver>,
                        appPreferencesProvider as Provider<DeepLinkStore>, activeOrderHolderProvider)
                364 -> {
                    val context = contextModule.context
                    val texts = resourceTextsProvider.get() as LocalizedStringResolver
                    // WearMessageHandler gets the resolved string resolver and the context.
                    val wearSync = WearMessageHandler(texts, context)
                    // The set holds exactly one element, the watch channel, and WearManager
                    // wraps it.
                    val syncs = setOf<WearSync>(wearSync)
                    WearManager(syncs)
                }
                365 -> TariffRemoteSource(LocationSource.lazy(environmentProvider), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                366 -> OrderEventLogger(analyticsProvider.get() as AnalyticsTracker, environmentProvider.get() as AppInfoProvider, userRepositoryProvider.get())
                367 -> TaxiRankFlow(taxiRankSettingsProvider.get())
                368 -> OrderDraftBuffer()
                369 -> ResponseFetcher(LocationSource.lazy(requestContextProvider), LocationSource.lazy(apiClientProvider))
                370 -> WearAvailabilityCheck(contextModule.context, resourceTextsProvider.get() as LocalizedStringResolver)
                371 -> MapAnalytics(analyticsProvider.get())
                372 -> TimerState()
                373 -> RoutesRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                374 -> OrderTracker(analyticsProvider.get() as AnalyticsTracker, orderCoordinatorProvider.get(), orderStateReader())
                375 -> TariffFormatter(tariffCatalogProvider.get())
                376 -> GeocodingRemoteSource(ioDispatcherProvider.get(), LocationSource.lazy(apiClientProvider),
                        LocationSource.lazy(requestContextProvider), LocationSource.lazy(environmentProvider))
                377 -> CarsRemoteSource(LocationSource.lazy(environmentProvider), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                378 -> WaypointRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                379 -> WaitingRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                380 -> TariffSorter(tariffCatalogProvider.get())
                381 -> DebtsRemoteSource(LocationSource.lazy(environmentProvider), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                382 -> DebtsState()
                // CachedRepository with selector 3 joins the city repository and the map startup
                // task. Id 390 builds the same wrapper.
                383 -> DebtsController(resourceTextsProvider.get(), activeOrderHolderProvider.get(), tripRepositoryProvider.get(),
                        CachedRepository(LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(mapStartupTaskProvider), 3))
                384 -> RatesRemoteSource(ioDispatcherProvider.get(), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                385 -> DiscountsRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                386 -> ShareState()
                387 -> LoyaltyRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                388 -> BankCardSuggestionHelper(LocationSource.lazy(appPreferencesProvider), LocationSource.lazy(configStoreProvider),
                        LocationSource.lazy(paymentsRemoteSourceProvider), LocationSource.lazy(feedbackLoaderProvider),
                        LocationSource.lazy(paymentsRepositoryProvider), LocationSource.lazy(ordersRepositoryProvider),
                        LocationSource.lazy(appUpdateSourceProvider), LocationSource.lazy(notificationManagerProvider))
                389 -> NewsRemoteSource(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                390 -> PaymentUiStateMapper(tripStatusProvider.get() as OrderStateStore, orderCoordinatorProvider.get(), tripRepositoryProvider.get() as TariffGroupRepository,
                        resourceTextsProvider.get() as LocalizedStringResolver, CachedRepository(LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(mapStartupTaskProvider), 3))
                391 -> TripShareState()
                392 -> TransfersRemoteSource(ioDispatcherProvider.get(), LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider))
                393 -> TripConfigFlow(LocationSource.lazy(configStoreProvider), LocationSource.lazy(featureTogglesProvider),
                        LocationSource.lazy(appPreferencesProvider))
                else -> throw AssertionError(id)
            }
        }
        else -> throw AssertionError(id)
    } as T
}

/** A scoped binding as the typed javax.inject.Provider or dagger.Lazy that the joined classes take. */
@Suppress("UNCHECKED_CAST")
private fun <T> providerOf(provider: Provider<*>): javax.inject.Provider<T> = LocationSource.lazy(provider) as javax.inject.Provider<T>

/**
 * DoubleCheck.lazy calls the provider on the first get() and returns that same object afterwards.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> lazyOf(provider: Provider<*>): dagger.Lazy<T> = DoubleCheck.lazy<T>(provider as Provider<T>)

/** The IO dispatcher, as the bindings ask for it. */
private object DispatcherFactory {
    // Returns Dispatchers.IO, the same dispatcher that branches also use directly.
    fun io() = Dispatchers.IO
}
