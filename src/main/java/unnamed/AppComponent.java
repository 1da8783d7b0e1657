package unnamed;

import android.content.Context;
import com.priravik.tools.MobileCellHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.priravik.core.database.room.AppDatabase;
import com.priravik.feature.app_launcher_icon.ChangeIconInitializer;
import com.priravik.feature.app_restart.AppRestartStartupInitializer;
import com.priravik.feature.notification.ui.DeleteNotificationWorker;
import com.priravik.feature.notification.ui.scheduled.ScheduledNotificationWorker;
import com.priravik.priravik.feature.voip.VoIpCallService;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Application-wide dependency graph. Each provider field is keyed by the binding id it serves.
 */
public final class AppComponent extends AppComponentBase implements AppRestartStartupInitializer.AppRestartEntryPoint, ChangeIconInitializer.ChangeIconBackgroundWorker.ChangeIconWorkerEntryPoint, ActivityComponentFactory,
        DeleteNotificationWorker.DeleteNotificationWorkerEntryPoint, ScheduledNotificationWorker.ScheduledNotificationWorkerEntryPoint,
        VoIpCallService.VoIpServiceEntryPoint, ReceiverEntryPoint, PushServiceInjector, ConfigRepositoryEntryPoint {
    /**
     * Java runs this field initializer before the constructor body, so self already equals this
     * when the constructor reads it. Every componentN local below is therefore this same instance.
     */
    public final AppComponent self = this;
    /**
     * The constructor stores the module without a null check and never dereferences it. A null
     * module shows up only later: every method that reads contextModule.context throws
     * NullPointerException.
     */
    public final ContextModule contextModule;
    public final Provider<SupportDestinationProvider> supportDestinations = DoubleCheck.provider(SupportDestinationProvider::new);
    public final Provider<AppIconManager> appIconManagerProvider = DoubleCheck.provider(() -> new AppIconManager(FirebaseRemoteConfig.getInstance()));
    public final Provider<AppIconManager> appIconControllerProvider = appIconManagerProvider;
    /** TrackingService's SoundManager: the alert sounds over the app's settings. */
    public final Provider<SoundPlayer> soundManagerProvider = DoubleCheck.provider(() -> new SoundPlayer(self.contextModule.context, () -> self.environmentProvider.get()));
    /** The start-up screens' NavigationRouter (BaseActivity.navigationRouter; the injectors read it under this name). */
    public final Provider<NavigationRouter> dialogFactory = DoubleCheck.provider(NavigationRouter::new);
    /** The splash's launch state store (ActivityMembersInjector 17 reads it once): the launch tracker. */
    public final Provider<AppLaunchTracker> launchStateStore = () -> self.startupJobProvider.get();
    /** NotificationActionActivity's three sources (ActivityMembersInjector 5): the notifications, the push handler, the chat's remote source. */
    public final Provider<NotificationRepository> notificationSource = () -> self.notificationRepositoryProvider.get();
    public final Provider<PushHandler> pushSource = () -> self.pushHandlerProvider.get();
    public final Provider<ChatRemoteSource> chatSource = () -> self.chatRemoteSourceProvider.get();
    public final Provider<LiveChatAvailability> appLinkHandlerProvider = DoubleCheck.provider(() -> new LiveChatAvailability(LocationSource.lazy(self.featureTogglesProvider)));
    /** The one PhoneFormatter (PhoneUtil) the phone field, the phone step and the profile share. */
    public final Provider<PhoneFormatter> phoneUtilProvider = DoubleCheck.provider(() -> new PhoneFormatter(self.deviceInfoProvider.get()));
    /**
     * Named fields carry the binding id of the class SwitchingProvider builds under that name
     * (buildConfigSourceProvider is id 3); numbered ones keep their id as suffix. Keep name and
     * id matched, or the casts in the accessor methods fail with ClassCastException at runtime.
     */
    public final Provider<BuildConfigSource> buildConfigSourceProvider;
    public final Provider<SessionStorage> sessionStorageProvider;
    public final Provider<DebugSettings> debugSettingsProvider;
    public final Provider<AppEnvironment> environmentProvider;
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final Provider<DebugRequestStore> debugRequestStoreProvider;
    public final Provider<UserAgentInterceptor> userAgentInterceptorProvider;
    public final Provider<HeaderInterceptor> headerInterceptorProvider;
    /**
     * The delegateN fields are built with no arguments. Each is given its target later through
     * DelegateFactory.a, using binding id N. Anything created between those two points sees the delegate
     * before its target is attached.
     */
    public final DelegateFactory configSourcesProvider;
    public final SwitchingProvider<FeatureToggles> featureTogglesProvider;
    public final Provider<ConnectivityMonitor> connectivityMonitorProvider;
    public final Provider<AnalyticsTracker> primaryTrackerProvider;
    public final Provider<AnalyticsTracker> debugTrackerProvider;
    public final Provider<DataStore<Preferences>> accountDataStoreProvider;
    public final Provider<AnalyticsStorage> accountPreferenceFlowsProvider;
    public final Provider<CoroutineScope> applicationScopeProvider;
    public final SwitchingProvider<CoroutineDispatcher> ioDispatcherProvider;
    public final Provider<PreferenceStore> accountPreferencesProvider;
    public final Provider<DataStore<Preferences>> appDataStoreProvider;
    public final Provider<PreferenceStore> settingsPreferencesProvider;
    public final Provider<AuthStorage> cityDataSourceProvider;
    public final SwitchingProvider<CredentialsStore> cityRepositoryProvider;
    public final Provider<PreferenceStore> appPreferencesProvider;
    public final Provider<AccountRepository> accountRepositoryProvider;
    public final Provider<AnalyticsTracker> metricsTrackerProvider;
    public final Provider<LocationProvider> platformLocationSourceProvider;
    public final Provider locationSourceProvider;
    public final Provider<LocationConfig> locationFiltersProvider;
    public final Provider<LocationCenter> locationServiceProvider;
    public final Provider<AnalyticsStorage> appPreferenceFlowsProvider;
    public final Provider<StringStateHolder> activityTrackerProvider;
    public final DelegateFactory<ObjectListWrapper> configStoreProvider;
    public final Provider<PriravikAnalyticsConfigLoader> analyticsConfigProvider;
    public final Provider<StringResolver> eventQueueProvider;
    public final Provider<AnalyticsConfigStore> analyticsConfigHolderProvider;
    public final DelegateFactory okHttpClientProvider;
    public final Provider analyticsHttpClientProvider;
    public final Provider<AnalyticsNetworkClient> eventUploaderProvider;
    public final Provider<SessionStore2> eventStoreProvider;
    public final Provider<AnalyticsEventRepository> eventSchedulerProvider;
    public final Provider<AnalyticsPipeline> analyticsPipelineProvider;
    public final Provider<AnalyticsTracker> serverEventTrackerProvider;
    public final Provider<CompositeAnalytics> analyticsProvider;
    public final Provider<SessionInterceptor> sessionInterceptorProvider;
    public final Provider authInterceptorProvider;
    public final SwitchingProvider networkInterceptorsProvider;
    public final Provider<ResponseCache> responseCacheProvider;
    public final Provider<CacheInterceptor> provider51;
    public final Provider<io.ktor.client.HttpClient> apiHttpClientProvider;
    public final Provider<NativeHttpClient> provider53;
    public final Provider<RetryPolicy> serverClockProvider;
    public final Provider<StartupAnalyticsTask> startupAnalyticsTaskProvider;
    public final Provider<WebCaptchaService> taskCacheProvider;
    public final Provider<CacheCleanupTask> cacheCleanupTaskProvider;
    public final SwitchingProvider<CityLoader> cityLoaderProvider;
    public final SwitchingProvider<CityUpdater> cityUpdaterProvider;
    public final Provider<CitySyncTask> citySyncTaskProvider;
    public final Provider<RequestRewriteInterceptor> locationSettingsTaskProvider;
    public final DelegateFactory<NetworkRouter> apiClientProvider;
    public final DelegateFactory<HostResolverImpl> requestContextProvider;
    public final Provider<RemoteConfigRepository> profileSyncTaskProvider;
    public final SwitchingProvider<UpdatesChecker> updatesCheckerProvider;
    public final SwitchingProvider<RegionLoader> regionLoaderProvider;
    public final SwitchingProvider<MapStartupTask> mapStartupTaskProvider;
    public final Provider<LocationStartupTask> locationStartupTaskProvider;
    public final Provider<RequestRewriteInterceptor> debugSettingsTaskProvider;
    public final Provider<com.priravik.core.network.interceptor.impl.request.SigInterceptor> sigInterceptorProvider;
    public final Provider<LocationHeaderInterceptor> locationHeaderInterceptorProvider;
    public final Provider<RequestRewriteInterceptor> networkSettingsTaskProvider;
    public final SwitchingProvider responseHandlersProvider;
    public final Provider<WebCaptchaInterceptor> cacheWarmupTaskProvider;
    public final Provider<SimpleMigration> migration1To2Provider;
    public final Provider<SimpleMigration> migration2To3Provider;
    public final Provider<SimpleMigration> migration3To4Provider;
    public final Provider<ContextMigration> migration4To5Provider;
    public final Provider<SimpleMigration> migration5To6Provider;
    public final Provider<SimpleMigration> migration6To7Provider;
    public final Provider<ContextMigration> migration7To8Provider;
    public final Provider<SimpleMigration> migration8To9Provider;
    public final Provider<SimpleMigration> migration9To10Provider;
    public final Provider<SimpleMigration> migration10To11Provider;
    public final Provider<SimpleMigration> migration11To12Provider;
    public final Provider<SimpleMigration> migration12To13Provider;
    public final Provider<SimpleMigration> migration13To14Provider;
    public final Provider<SimpleMigration> migration14To15Provider;
    public final Provider<SimpleMigration> migration15To16Provider;
    public final Provider<SimpleMigration> migration16To17Provider;
    public final Provider<SimpleMigration> migration17To18Provider;
    public final Provider<SimpleMigration> migration18To19Provider;
    public final Provider<SimpleMigration> migration19To20Provider;
    public final Provider<SimpleMigration> migration20To21Provider;
    public final Provider<SimpleMigration> migration21To22Provider;
    public final Provider<SimpleMigration> migration22To23Provider;
    public final Provider<TableMigration> migration23To24Provider;
    public final Provider<TableMigration> migration24To25Provider;
    public final Provider<AppDatabase> appDatabaseProvider;
    public final Provider<PushMessageRepository> notificationLocalSourceProvider;
    public final Provider<NotificationDataSource> notificationDataSourceProvider;
    public final SwitchingProvider<NotificationRepository> notificationRepositoryProvider;
    public final Provider<PushHandler> pushHandlerProvider;
    public final Provider<LocaleHolder> localeHolderProvider;
    public final Provider<LocaleObserver> localeObserverProvider;
    public final SwitchingProvider errorHandlersProvider;
    public final Provider<DebugMenuObserver> debugMenuObserverProvider;
    public final Provider<CityObserver> cityObserverProvider;
    public final Provider<UserConfigSource> userConfigSourceProvider;
    public final Provider<ConfigBootstrap> provider0;
    public final Provider<LoginHandlerImpl> userRemoteSourceProvider;
    public final SwitchingProvider<CoroutineDispatchers> userRepositoryProvider;
    public final Provider<OrdersRemoteSource> ordersRemoteSourceProvider;
    public final SwitchingProvider<OrdersRepository> ordersRepositoryProvider;
    public final Provider<ActiveOrderHolder> activeOrderHolderProvider;
    public final SwitchingProvider<PaymentsRemoteSource> paymentsRemoteSourceProvider;
    public final SwitchingProvider<PaymentsRepository> paymentsRepositoryProvider;
    public final Provider<LazyServiceGroup> provider107;
    public final Provider<AppLaunchTracker> startupJobProvider;
    public final Provider<SuspendActionRunner> provider115;
    public final SwitchingProvider<ObjectListWrapper> tariffConfigProvider;
    public final Provider<GooglePayChecker> tariffCacheProvider;
    public final Provider<TripResultFlow> tariffCatalogProvider;
    public final Provider<FeedbackService> tripEventsLoggerProvider;
    public final Provider<FavoritesLocalSource> favoritesLocalSourceProvider;
    public final Provider<TripsLocalSource> tripsLocalSourceProvider;
    public final Provider<RemotePointsSource> tariffLocalSourceProvider;
    public final Provider<AddressSuggestFetcher> addressLocalSourceProvider;
    public final Provider<TripService> localDataHubProvider;
    public final Provider<CardSyncUseCase> tripStorageProvider;
    public final Provider<OrderStateStoreImpl> tripStatusProvider;
    public final Provider<TariffGroupRepository> tripRepositoryProvider;
    public final Provider<HistoryRecorder> tripHistoryProvider;
    public final Provider<TripSettings> tripSettingsProvider;
    public final Provider<DeliveryRunner> favoritesStoreProvider;
    public final Provider<AccountSession> accountSessionProvider;
    public final Provider<DeviceInfoCollector> mapSettingsSourceProvider;
    public final SwitchingProvider<MapSettings> mapSettingsProvider;
    public final Provider<VoiceEngineFactory> voiceEngineFactoryProvider;
    public final Provider<VoiceEngine> voiceEngineProvider;
    public final Provider<AuthSessionRunner> voiceServiceProvider;
    public final DelegateFactory<OrderRepository> orderManagerProvider;
    public final SwitchingProvider<RouteService> orderStateWatcherProvider;
    public final Provider<ResourceRemoteSource> resourceRemoteSourceProvider;
    public final Provider<LocalizedStringResolver> resourceTextsProvider;
    public final SwitchingProvider<AppUpdateSource> appUpdateSourceProvider;
    public final SwitchingProvider<AppUpdateChecker> appUpdateCheckerProvider;
    public final Provider<UpdateManager> updateManagerProvider;
    public final Provider<ScopedStateHolder> badgeCounterProvider;
    public final SwitchingProvider<AppUpdateGate> factory118;
    public final Provider<DelegatedLoader> provider117;
    public final Provider<CallSyncCoordinator> chatControllerProvider;
    public final Provider<BonusCache> bonusCacheProvider;
    public final SwitchingProvider<BonusRemoteSource> bonusRemoteSourceProvider;
    public final SwitchingProvider<BonusRepository> bonusRepositoryProvider;
    public final Provider<BonusController> provider149;
    public final Provider<DelegatedLoader> provider153;
    public final Provider<OrderFormState> orderFormStateProvider;
    public final SwitchingProvider<OrderFormMapper> orderFormMapperProvider;
    public final Provider<AddressFieldMapper> addressFieldMapperProvider;
    public final Provider<CommentFieldMapper> commentFieldMapperProvider;
    public final Provider<PaymentFieldMapper> paymentFieldMapperProvider;
    public final Provider<TariffFieldMapper> tariffFieldMapperProvider;
    public final Provider<OptionsFieldMapper> optionsFieldMapperProvider;
    public final Provider<PriceFieldMapper> priceFieldMapperProvider;
    public final SwitchingProvider<OrderFormValidator> orderFormValidatorProvider;
    public final Provider<OrderFormRepository> orderFormRepositoryProvider;
    public final SwitchingProvider<OrderFormAnalytics> orderFormAnalyticsProvider;
    public final SwitchingProvider<OrderFormLoader> orderFormLoaderProvider;
    public final Provider<OrderFormPresenter> orderFormPresenterProvider;
    public final SwitchingProvider<OrderUserInfo> orderUserInfoProvider;
    public final Provider<OrderDraftState> orderDraftStateProvider;
    public final SwitchingProvider<OrderDraftMapper> orderDraftMapperProvider;
    public final Provider<OrderCostState> orderCostStateProvider;
    public final SwitchingProvider<OrderCostEstimator> orderCostEstimatorProvider;
    public final Provider<VoucherLocalSource> voucherLocalSourceProvider;
    public final SwitchingProvider<VoucherRepository> voucherRepositoryProvider;
    public final SwitchingProvider<VoucherLoader> voucherLoaderProvider;
    public final SwitchingProvider<VoucherObserver> voucherObserverProvider;
    public final Provider<ChatController> orderSubmitterProvider;
    public final SwitchingProvider<OrderDraftValidator> orderDraftValidatorProvider;
    public final Provider<OrderRestorer> orderRestorerProvider;
    public final Provider<SuspendRunnerLambda> provider154;
    public final SwitchingProvider<ReviewSource> reviewSourceProvider;
    public final SwitchingProvider<ReviewStateSource> reviewStateSourceProvider;
    public final Provider<CallSyncCoordinator> provider180;
    public final Provider<coil.ImageLoader> imageLoaderProvider;
    public final SwitchingProvider<LinkHandler> linkHandlerProvider;
    public final SwitchingProvider<SupportRepository> supportRepositoryProvider;
    public final SwitchingProvider<ReceiptSource> receiptSourceProvider;
    public final Provider<ReceiptService> receiptServiceProvider;
    public final Provider<TripCoordinator> localOrderStoreProvider;
    public final Provider<CancelReasonCache> cancelReasonCacheProvider;
    public final SwitchingProvider<PaymentMethodsLoader> factory194;
    public final SwitchingProvider<ItemLookup> factory195;
    public final SwitchingProvider<OrderDetailsLoader> factory196;
    public final Provider<OrderFlowViewModel> orderCoordinatorProvider;
    public final SwitchingProvider<TripCompletionWatcher> tripCompletionWatcherProvider;
    public final Provider<NotificationScheduler> mainCoordinatorProvider;
    public final Provider<SuspendActionRunner> provider183;
    public final Provider<CoroutineJobRunner> provider197;
    public final Provider<BannerCache> bannerCacheProvider;
    public final SwitchingProvider<BannerRepository> bannerRepositoryProvider;
    public final Provider<DataPreloader> provider198;
    public final Provider<DataPreloader> provider201;
    public final Provider<DataStore<Preferences>> debugDataStoreProvider;
    public final Provider<PreferenceStore> debugPreferencesProvider;
    public final Provider<SuspendRunnerLambda> provider202;
    public final Provider<LoginApiService> orderHistoryLoaderProvider;
    public final Provider<AppShortcutsUpdater> shareHelperProvider;
    public final Provider<AppRatingHelper> appRatingHelperProvider;
    public final Provider<SessionInitializer> provider205;
    public final SwitchingProvider<OrderWidgetUpdater> orderWidgetUpdaterProvider;
    public final Provider<SuspendingTaskRunner> provider209;
    public final Provider<CoroutineJobRunner> provider211;
    public final SwitchingProvider<MapUserBinder> mapUserBinderProvider;
    public final Provider mobileCellHelperProvider;
    public final Provider<VoIpInteractor> telemetryCollectorProvider;
    public final Provider<CellInfoSource> cellInfoSourceProvider;
    public final SwitchingProvider<OrderLocationReporter> orderLocationReporterProvider;
    public final Provider<PoiSearchClient> addressRemoteSourceProvider;
    public final SwitchingProvider<OrderAddressLoader> orderAddressLoaderProvider;
    public final SwitchingProvider<AddressSuggestLoader> addressSuggestLoaderProvider;
    public final Provider<PromoLocalSource> promoLocalSourceProvider;
    public final Provider<PromoRepository> promoRepositoryProvider;
    public final SwitchingProvider<PromoLoader> promoLoaderProvider;
    public final SwitchingProvider<ItemOptionsLoader> promoCityFilterProvider;
    public final Provider<AdvertCache> advertCacheProvider;
    public final SwitchingProvider<AdvertLoader> advertLoaderProvider;
    public final Provider menuStateProvider;
    public final SwitchingProvider<MenuLoader> menuLoaderProvider;
    public final SwitchingProvider<MenuBadgeLoader> menuBadgeLoaderProvider;
    public final SwitchingProvider<MenuItemsLoader> menuItemsLoaderProvider;
    public final Provider<MapScreenFactory> mapScreenFactoryProvider;
    public final Provider<LocationPermissionState> provider234;
    public final Provider<MenuScreenFactory> menuScreenFactoryProvider;
    public final Provider<MapScreenController> mapScreenControllerProvider;
    public final Provider<SuspendActionRunner> provider212;
    public final Provider<DelegatedLoader> provider235;
    public final SwitchingProvider<PromoCodeLoader> promoCodeLoaderProvider;
    public final Provider<SuspendingTaskRunner> provider236;
    public final Provider<PushController> provider238;
    public final Provider<ContactsLocalSource> contactsLocalSourceProvider;
    public final Provider<ContactsRepository> contactsRepositoryProvider;
    public final SwitchingProvider<ContactsLoader> contactsLoaderProvider;
    public final Provider<CoroutineJobRunner> provider239;
    public final Provider<RideSharingController> rideSharingControllerProvider;
    public final Provider<SuspendActionRunner> provider243;
    public final Provider<SharingAnalytics> sharingAnalyticsProvider;
    public final Provider<CoroutineJobRunner> provider245;
    public final Provider<ChatState> chatStateProvider;
    public final SwitchingProvider<ChatMessagesLoader> chatMessagesLoaderProvider;
    public final SwitchingProvider<ChatHistoryLoader> chatHistoryLoaderProvider;
    public final SwitchingProvider<ChatRemoteSource> chatRemoteSourceProvider;
    public final SwitchingProvider<ChatSender> chatSenderProvider;
    public final Provider<CallSyncCoordinator> provider247;
    public final SwitchingProvider<DriverInfoRepository> driverInfoRepositoryProvider;
    public final SwitchingProvider<DriverInfoLoader> driverInfoLoaderProvider;
    public final Provider<SuspendingTaskRunner> provider253;
    public final Provider<CoroutineScope> mainScreenScopeProvider;
    public final Provider<ChannelsState> channelsStateProvider;
    public final SwitchingProvider<ChannelsLoader> channelsLoaderProvider;
    public final SwitchingProvider<SoundLoader> soundLoaderProvider;
    public final Provider<NotificationSettingsState> notificationSettingsStateProvider;
    public final SwitchingProvider<NotificationPrefs> notificationPrefsProvider;
    public final Provider<ChatMessageProcessor> notificationChannelsSetupProvider;
    public final Provider<MessageFilter> permissionGateProvider;
    public final Provider<PermissionState> permissionStateProvider;
    public final Provider<MessageFilter> permissionStateGateProvider;
    public final SwitchingProvider mainScreenPluginsProvider;
    public final SwitchingProvider<OrderShortcutUpdater> orderShortcutUpdaterProvider;
    public final SwitchingProvider<NotificationToggleLoader> notificationToggleLoaderProvider;
    public final SwitchingProvider<NotificationStateObserver> notificationStateObserverProvider;
    public final Provider<MapStyleCache> mapStyleCacheProvider;
    public final Provider<MapStyleAssets> mapStyleAssetsProvider;
    public final SwitchingProvider<MapStyleObserver> mapStyleObserverProvider;
    public final SwitchingProvider<MapStyleLoader> mapStyleLoaderProvider;
    public final SwitchingProvider<NotificationCounter> notificationCounterProvider;
    public final SwitchingProvider<CallState> callStateProvider;
    public final SwitchingProvider<CallHelper> callHelperProvider;
    public final Provider<PushMessageAnalytics> supportRemoteSourceProvider;
    public final SwitchingProvider<SupportLoader> supportLoaderProvider;
    public final SwitchingProvider<ContactsObserver> contactsObserverProvider;
    public final SwitchingProvider<FeedbackLoader> feedbackLoaderProvider;
    public final SwitchingProvider<SuspendingItemProcessor> updateConfigProvider;
    public final SwitchingProvider<CityObserverFlow> cityObserverFlowProvider;
    public final SwitchingProvider<CityListFlow> cityListFlowProvider;
    public final Provider<ReviewRemoteSource> reviewRemoteSourceProvider;
    public final Provider<ReviewState> reviewStateProvider;
    public final SwitchingProvider<ReviewFlow> reviewFlowProvider;
    public final SwitchingProvider<ReviewObserver> reviewObserverProvider;
    public final Provider<RatingState> ratingStateProvider;
    public final SwitchingProvider<RatingFlow> ratingFlowProvider;
    public final SwitchingProvider<BannerFlow> bannerFlowProvider;
    public final SwitchingProvider<HelloSender> orderUpdateHandlerProvider;
    public final Provider<MapThemeRemoteSource> mapThemeRemoteSourceProvider;
    public final SwitchingProvider<DeviceInfoReporter> mapThemeApplierProvider;
    public final Provider<PushMessageProcessor> mainScreenControllerProvider;
    /**
     * From here on the fields are not final, unlike those above. In the shown code each is still
     * assigned exactly once, in the constructor. Code that assigns them again would change what
     * later get() calls return, with no complaint from the compiler.
     */
    public Provider<OrderStateHandler> orderStateHandlerProvider;
    public SwitchingProvider orderStateHandlersProvider;
    public SwitchingProvider<NotificationSoundLoader> notificationSoundLoaderProvider;
    public SwitchingProvider<NotificationVibrationLoader> notificationVibrationLoaderProvider;
    public Provider<SupportChatController> supportChatControllerProvider;
    public Provider<CoroutineJobRunner> provider256;
    public Provider<BonusController> provider301;
    public Provider<CoroutineScope> updateScopeProvider;
    public SwitchingProvider<ClipboardHelper> clipboardHelperProvider;
    public SwitchingProvider<UnauthorizedNotificationLoader> configFlowProvider;
    public Provider<VoipCallLayoutBinding> appUpdateControllerProvider;
    public Provider<SuspendActionRunner> provider302;
    public Provider<InstallTracker> installTrackerProvider;
    public Provider<PushController> provider307;
    public SwitchingProvider<OrderCenterWatcher> orderCenterWatcherProvider;
    public SwitchingProvider<CityCache> tripMapStateProvider;
    public Provider<TripRemoteSource> tripRemoteSourceProvider;
    public SwitchingProvider<TripMapLoader> tripMapLoaderProvider;
    public SwitchingProvider<CityResolver> tripMapControllerProvider;
    public Provider<SuggestAddressController> tripLocationHelperProvider;
    public Provider<TripScreenController> provider309;
    public Provider<TaxiRankRemoteSource> taxiRankRemoteSourceProvider;
    public Provider<TaxiRankState> taxiRankStateProvider;
    public SwitchingProvider<TaxiRankLoader> taxiRankLoaderProvider;
    public SwitchingProvider<TaxiRankObserver> taxiRankObserverProvider;
    public SwitchingProvider<TaxiRankSettings> taxiRankSettingsProvider;
    public Provider<LazyServiceGroup> provider316;
    public SwitchingProvider<ProfileFormSettings> profileFormSettingsProvider;
    public SwitchingProvider<ProfileFormLoader> profileFormLoaderProvider;
    public Provider<DataPreloader> provider322;
    public Provider<SmsCodeReader> smsCodeReaderProvider;
    public SwitchingProvider<VerificationAnalytics> verificationAnalyticsProvider;
    public SwitchingProvider<ObjectListWrapper> verificationConfigProvider;
    public SwitchingProvider<VerificationSettings> verificationSettingsProvider;
    public Provider<VerificationController> verificationControllerProvider;
    public Provider<SuspendActionRunner> provider325;
    public SwitchingProvider<RecaptchaSolver> recaptchaSolverProvider;
    public SwitchingProvider<AltchaChallengeHandler> altchaSolverProvider;
    public Provider captchaControllerProvider;
    public Provider<SuspendActionRunner> provider331;
    public Provider<ThemeManager> provider335;
    public SwitchingProvider<NotificationSummaryLoader> factory336;
    public Provider<AuthAnalytics> provider337;
    public SwitchingProvider<AuthRemoteSource> factory338;
    public Provider<AuthApiClient> provider339;
    public SwitchingProvider<MessagesRemoteSource> factory340;
    public Provider<ContactsPicker> provider341;
    public Provider<SavedPlacesLocalSource> savedPlacesLocalSourceProvider;
    public Provider<SavedPlacesRepository> provider342;
    public SwitchingProvider<SharedStringsProvider> factory344;
    public Provider<FeatureFlags> provider345;
    public Provider<ShareRemoteSource> provider346;
    public Provider<CellTelemetry> provider347;
    public Provider<NetworkInfoReporter> provider348;
    public SwitchingProvider<RegistrationRepository> factory349;
    public SwitchingProvider<OrderCenterListener> factory350;
    public SwitchingProvider<ReviewSubmitter> factory352;
    public Provider<DeepLinkHandler> provider351;
    public Provider<TipsRemoteSource> provider353;
    public Provider<TripsRemoteSource> provider354;
    public Provider<FavoritesController> provider355;
    public Provider<ReferralHelper> provider356;
    public Provider<LocationAnalytics> provider357;
    public Provider<KeyedEventHub> orderCenterCacheProvider;
    public Provider<LogoutInteractor> provider359;
    public Provider<UriOrderHandler> provider360;
    public Provider<FeedbackRemoteSource> provider361;
    public Provider<LocationWarmup> provider362;
    public Provider<InstallReferrerTracker> provider363;
    public Provider<WearManager> provider364;
    public Provider<TariffRemoteSource> provider365;
    public Provider<OrderEventLogger> provider366;
    public Provider<TaxiRankFlow> provider367;
    public SwitchingProvider<OrderDraftBuffer> factory368;
    public Provider<ResponseFetcher> provider369;
    public Provider<WearAvailabilityCheck> provider370;
    public Provider<MapAnalytics> provider371;
    public Provider<TimerState> provider372;
    public Provider<RoutesRemoteSource> provider373;
    public Provider<OrderTracker> provider374;
    public Provider<TariffFormatter> provider375;
    public Provider<GeocodingRemoteSource> provider376;
    public Provider<CarsRemoteSource> provider377;
    public Provider<WaypointRemoteSource> provider378;
    public Provider<WaitingRemoteSource> provider379;
    public Provider<TariffSorter> provider380;
    public Provider<DebtsRemoteSource> provider381;
    public Provider<DebtsState> provider382;
    public SwitchingProvider<DebtsController> factory383;
    public Provider provider383;
    public Provider<RatesRemoteSource> provider384;
    public Provider<DiscountsRemoteSource> provider385;
    public Provider<ShareState> provider386;
    public SwitchingProvider<LoyaltyRemoteSource> factory387;
    public Provider<BankCardSuggestionHelper> provider388;
    public Provider<NewsRemoteSource> provider389;
    public Provider<PaymentUiStateMapper> provider390;
    public Provider<TripShareState> provider391;
    public Provider<TransfersRemoteSource> provider392;
    public Provider<TripConfigFlow> provider393;

    /**
     * The same bindings under the names the screens' and services' injectors read (ActivityInjector,
     * ActivityMembersInjector, BaseService): each is the field of the binding id noted, set at the
     * end of the constructor.
     */
    public Provider<AppEnvironment> buildConfigurationProvider;
    public Provider<LocalizedStringResolver> stringManagerProvider;
    public Provider<LocalizedStringResolver> stringResolver;
    public Provider<CredentialsStore> credentialsStoreProvider;
    public Provider<LocationCenter> locationCenterProvider;
    public Provider<ConnectivityMonitor> connectivityObserverProvider;
    /** The host resolver under the name the view-model graph (DependencyFactory) reads. */
    public Provider<HostResolverImpl> hostResolverProvider;
    /** The same bindings under the names the fragments' and widgets' injectors read (each cast tells the type). */
    public Provider<coil.ImageLoader> imageLoader;
    public Provider<DebugSettings> logScope;
    public Provider<AccountSession> cacheStore;
    public Provider remoteConfig;
    public Provider<CredentialsStore> credentialsStore;
    public Provider<FeatureToggles> getBooleanSystemParameterUseCaseProvider;
    public Provider<CompositeAnalytics> analyticsProviderSource;
    /** The unbind-card poll's reasons (UnbindBankCardPollRationaleFragment.reasonsProvider). */
    public final Provider<java.util.List<PollAnswerUi>> reasonsProviderSource = () -> ReasonsData.items;
    public Provider loginUseCaseProvider;
    /** LoginActivity's analytics: a fresh LoginAnalytics (it keeps the screen's state) for each screen. */
    public final Provider<LoginAnalytics> loginAnalytics = () -> new LoginAnalytics(self.analyticsProvider.get());
    public Provider<VoIpInteractor> voipInteractorProvider;
    public Provider<WearMessageHandler> wearManagerProvider;
    public Provider<OrderRepository> orderRepositoryProvider;
    public Provider<OrderStateStoreImpl> tripStateStoreProvider;
    public Provider<OrderEventLogger> orderEventLogger;
    public Provider<LiveChatAvailability> liveChatAvailability;
    public ContextModule contextHolder;
    /** Names the workers (Delete/ScheduledNotificationWorker) and PushService read: the app-wide scope, the context module, the notification source and poster. */
    public Provider<CoroutineScope> coroutineScopeProvider;
    public Provider<CoroutineScope> scopeProvider;
    public ContextModule applicationContextModule;
    public Provider<NotificationDataSource> pushMessagesApiProvider;
    public Provider<SupportRepository> notificationShowerProvider;
    // The push service's bindings (PushService.onCreate reads them).
    public Provider<TokenRegistrar> tokenRegistrarProvider;
    public Provider<PushNotifier> notificationManagerProvider;
    // DeleteNotificationBroadcastReceiver's injections: the notifier, the analytics and the notification settings.
    public Provider<PushNotifier> notificationServiceProvider;
    public Provider<CompositeAnalytics> notificationAnalyticsProvider;
    public Provider<NotificationSettingsState> notificationSettingsProvider;
    public Provider<ChatMessageProcessor> notificationChannelsProvider;
    public Provider remoteConfigProvider;
    public Provider activityRouterProvider;
    public Provider preferencesStoreProvider;
    public Provider<AccountRepository> languageHandlerProvider;
    public Provider<LocalizedStringResolver> localizedStringResolverProvider;
    public Provider<LocalizedStringResolver> stringResolverProvider;
    public Provider<LocalizedStringResolver> resourcesProvider;
    public Provider<CompositeAnalytics> analyticsTrackerProvider;
    public Provider<TripResultFlow> tripResultFlowProvider;
    public Provider featureFlagsProvider;
    public Provider sessionInfoProvider;
    public Provider<AppEnvironment> appInfoProvider;
    public Provider<AppEnvironment> appInfoProviderProvider;
    public Provider<FeatureToggles> systemParametersProvider;
    /**
     * The app socket's messages for the started screens (every screen's socketMessagesInteractor).
     * Nothing in the graph connects a socket client to it yet, so it starts without one sending.
     */
    public Provider<SocketMessagesInteractor> appState;
    public Provider preferencesStore;
    /** The signed-in user's auth state (108) that DependencyFactory casts to CoroutineDispatchers. */
    public Provider<CoroutineDispatchers> coroutineDispatchersProvider;
    /** The screens' app event tracker (AppComponent2.screenDependencies casts it to EventTracker): the app's tracker, id 20. */
    public Provider<CompositeAnalytics> eventTrackerProvider;
    /** The route repository as ScreenViewModelFactory reads it (routeRepository.get()). */
    public final Provider<RouteRepository> routeRepository = this::routeRepository;
    /*
     * The bindings under the names ScreenViewModelFactory reads. Each reads its field when get() runs,
     * so the constructor's order doesn't matter.
     */
    /** CallbackDispatcher3's (resources, auth status) pair: the app's strings (143) and the user's auth state (108). */
    public final Provider<LocalizedStringResolver> router = () -> self.resourceTextsProvider.get();
    public final Provider<CoroutineDispatchers> featureFlags = () -> self.userRepositoryProvider.get();
    public final Provider<CoroutineDispatchers> dispatchers = () -> self.userRepositoryProvider.get();
    public final Provider<NetworkRouter> remoteApiSource = () -> self.apiClientProvider.get();
    /**
     * The route screens' RouteOptionsResolver slots (ScreenViewModelFactory 1, 2: variant 2, whose reader is
     * isIntercityRoute): the system parameters (18), the order draft (Navigator there) and the tariff groups.
     */
    public final Provider<FeatureToggles> orderSource = () -> self.featureTogglesProvider.get();
    public final Provider<OrderFlowViewModel> navigator = () -> self.orderCoordinatorProvider.get();
    public final Provider<TariffGroupRepository> tariffGroupRepository = () -> self.tripRepositoryProvider.get();
    public final Provider<ActiveOrderHolder> tripLogger = () -> self.activeOrderHolderProvider.get();
    public final Provider<OrderRepository> orderRepository = () -> self.orderManagerProvider.get();
    public final Provider<AppEnvironment> appInfo = () -> self.environmentProvider.get();
    public final Provider<MobileCellHelper> mobileCellHelper = () -> (MobileCellHelper) self.mobileCellHelperProvider.get();
    public final Provider<CityResolver> cityResolver = () -> this.tripMapControllerProvider.get();
    /** The app-update screen's update source (ScreenViewModelFactory 3: DataSourceRepository kind 7's secondary), the backend's answer. */
    public final Provider<AccountSource> analyticsSource = () -> new AppUpdateRequest(self.apiClientProvider.get(), self.requestContextProvider.get(), self.environmentProvider.get());
    /*
     * The bindings under the names the screen injectors and view-model factories read (round 5).
     */
    /** CancelTripActionsViewModel's handler of the order's cancel actions (ScreenViewModelFactory 5). */
    public final Provider<com.priravik.feature.cancel.type.presentation.CancelReasonsHandler> cancelActionsProvider = () -> new com.priravik.feature.cancel.type.presentation.CancelReasonsHandler(self.apiClientProvider.get(), self.requestContextProvider.get(), self.resourceTextsProvider.get(), self.userRepositoryProvider.get());
    /** AppLinkActivity's link resolver: the app's link handler (SP 187). */
    public final Provider<LinkHandler> linkResolverProvider = () -> self.linkHandlerProvider.get();
    /** CancelReasonsActivity's reason source: the cached cancel reasons (SP 193). */
    public final Provider<CancelReasonCache> cancelReasonSourceProvider = () -> self.cancelReasonCacheProvider.get();
    /** The same cache under the name the search-wait screen's factory reads (ScreenViewModelFactory 4). */
    public final Provider<CancelReasonCache> cancelReasonsProvider = () -> self.cancelReasonCacheProvider.get();
    /** DecorActivity's theme controller, one per screen. */
    public final Provider<ThemeController> decorRepositoryProvider = ThemeController::new;
    /** ChatFragment's strings (its chatRouter is a LocalizedStringResolver): the app's texts (143). */
    public final Provider<LocalizedStringResolver> chatRouterProvider = () -> self.resourceTextsProvider.get();
    /** The app's facts as an AppInfoProvider (SP 5), which SearchWaitViewModel and PhoneAuthViewModel2 take in this slot. */
    public final Provider<AppEnvironment> appSettings = () -> self.environmentProvider.get();
    /** The same app facts as ChatTicketFragment reads them (its link scheme). */
    public final Provider<AppEnvironment> appSettingsProvider = () -> self.environmentProvider.get();
    public final Provider<DeviceInfo> deviceManager = () -> self.deviceInfoProvider.get();
    /** The web page's request client (ScreenViewModelFactory's WebViewFragment case, RemoteDataSource3 13). */
    public final Provider<NetworkRouter> webViewSourceC = () -> self.apiClientProvider.get();
    public final Provider<DriverInfoRepository> driverSource = () -> self.driverInfoRepositoryProvider.get();
    public final Provider<OrderCostEstimator> tariffCalculator = () -> self.orderCostEstimatorProvider.get();
    /** The chat image screen's file source (ScreenViewModelFactory 21: ApiClient 11 reads it as a FileRepository, the url form over the host resolver). */
    public final Provider<FileRepository> imageSource = () -> new FileRepository(this.hostResolverProvider.get(), kotlinx.coroutines.Dispatchers.getIO());
    public final Provider<FeedbackRemoteSource> feedBackSourceA = () -> this.provider361.get();
    /** The network diagnostics' request and event logs: the app's requests (RequestLogWriter) and HTTP events (HttpEventLogger) go to the writers NetworkDiagnostics sets. */
    public final LogSink requestLogSink = new LogSink(), eventLogSink = new LogSink();
    /** The support tickets' source (TicketRepository, and the ticket data sources of DependencyFactory / ScreenViewModelFactory). */
    public final Provider<TicketRemoteSource> ticketSourceProvider = DoubleCheck.provider(() -> new TicketRemoteSource(self.apiClientProvider.get(), self.requestContextProvider.get(), self.environmentProvider.get(), self.cityDataSourceProvider.get()));
    /** The feedback and ticket screens' ticket source (ScreenViewModelFactory 8, 18: the same TicketRepository 0 / RemoteDataSource3 8 DependencyFactory builds over ticketSourceProvider). */
    public final Provider<TicketRemoteSource> feedBackSourceC = () -> this.ticketSourceProvider.get();
    /** The ticket screen's source (ScreenViewModelFactory 20: TicketRepository 7, whose fetchMessageError sends through it). */
    public final Provider<TicketRemoteSource> ticketSourceB = () -> this.ticketSourceProvider.get();
    /** PremiumDetailsViewModel's API client and request sources (ScreenViewModelFactory 15): the app's network router and host resolver; the view model reads nothing from them yet. */
    public final Provider<NetworkRouter> premiumSourceA = () -> self.apiClientProvider.get();
    public final Provider<HostResolverImpl> premiumSourceB = () -> self.requestContextProvider.get();
    /** The selection screen's API (ScreenViewModelFactory 14: RemoteDataSource 3 over it): the app's network router. */
    public final Provider<NetworkRouter> routerProvider = () -> self.apiClientProvider.get();
    /** AppComponent2.sessionLoader's network and scheduler: the app's network router and its coroutine dispatchers. */
    public final Provider<NetworkRouter> networkProvider = () -> self.apiClientProvider.get();
    public final Provider<CoroutineDispatchers> schedulerProvider = () -> self.userRepositoryProvider.get();
    /** AppComponent2's source selectors (TaxiApiGateway kinds 0 and 1): the order's state store and the address search client, as SP 360 gives them. */
    public final Provider<OrderStateStoreImpl> firstSourceProvider = () -> self.tripStatusProvider.get();
    public final Provider<PoiSearchClient> secondSourceProvider = () -> self.addressRemoteSourceProvider.get();
    /** AppComponent2.addressEditHolder's resolver and selector (the slots AddressEditHolder's syncState reads as a city lookup by coordinates and zone, and a city selector): the city lookup (TripMapLoader.fetchRoute) and the city resolver (SP 311). */
    public final Provider<TripMapLoader> addressFormatProvider = () -> self.tripMapLoaderProvider.get();
    public final Provider<CityResolver> addressHistoryProvider = () -> self.tripMapControllerProvider.get();
    /** AppComponent2.singleSourceHolder's source: the config sources (as SP 18 gives FeatureToggles). */
    public final Provider<Object> singleSourceProvider = () -> self.configSourcesProvider.get();
    /** The carriers panel's prices (ScreenViewModelFactory 19: ApiClient 1 over it): the carriers' prices for the order through the app's network router and host resolver. */
    public final Provider<ContentRepository> tariffsProvider = () -> new ContentRepository(self.apiClientProvider.get(), self.hostResolverProvider.get());
    /** The driver chat's analytics (ScreenViewModelFactory 13: DriverChatViewModel's AnalyticsTracker2, which logs pChatsOpen with the order's uid): the order analytics tracker. */
    public final Provider<AnalyticsTracker2> chatSync2 = this::orderAnalyticsTracker;
    /** The stored chat messages of an order, first and second source (what DataSourceRepository 4 gets from SP 260). */
    public final Provider<ChannelsLoader> tripSource = () -> self.channelsLoaderProvider.get();
    public final Provider<SoundLoader> tripsFlowSource = () -> self.soundLoaderProvider.get();
    /*
     * The driver chat's data under the names ScreenViewModelFactory 13 reads (DriverChatData.kt): A the
     * session token, B the user, C the chat API, E the last message ids, F the messages (SP 262's store,
     * which ChannelsLoader reads too); sourceProvider the per-order chat events; sessionSettings the language.
     */
    public final Provider<ChatTokenSource> routeOptionA = DoubleCheck.provider(() -> new ChatTokenSource(self.cityDataSourceProvider.get()));
    public final Provider<ChatUserSource> routeOptionB = DoubleCheck.provider(() -> new ChatUserSource(self.cityDataSourceProvider.get()));
    public final Provider<ChatApi> routeOptionC = DoubleCheck.provider(() -> new ChatApi(self.apiClientProvider.get(), self.requestContextProvider.get()));
    public final Provider<ChatCursorStore> routeOptionE = DoubleCheck.provider(ChatCursorStore::new);
    public final Provider<ChannelsState> routeOptionF = () -> self.channelsStateProvider.get();
    public final Provider<ChatEventsSource> sourceProvider = DoubleCheck.provider(ChatEventsSource::new);
    public final Provider<ChatStateHolder> chatStateHolderProvider = DoubleCheck.provider(ChatStateHolder::new);
    public final Provider<SessionSettings> sessionSettings = DoubleCheck.provider(() -> new SessionSettings(self.accountRepositoryProvider.get()));
    // the rest of ScreenViewModelFactory 13's slots. chatSourceA: the driver's call-back requests
    // (the case's two ApiClients resolve it; DriverChatViewModel.requestCall reads it as ChatSourceBundle.callService).
    // routeOptionG fills a DebtInfoBinding slot that nothing built reads: the chat API. chatSync: the first commit's
    // ChatSyncUseCase (TripsLoadLambda 3 syncs through it) over the chat stores ChatAuthInteractor fills.
    public final Provider<ChatCallService> chatSourceA = DoubleCheck.provider(() -> new ChatCallService(self.apiClientProvider.get(), self.requestContextProvider.get(), this.routeOptionA.get(), this.routeOptionB.get()));
    public final Provider<ChatSettings> chatSettingsStore = DoubleCheck.provider(ChatSettings::new);
    public final Provider<ChatStore> chatStore = DoubleCheck.provider(ChatStore::new);
    public final Provider<TokenStore> chatTokenStore = DoubleCheck.provider(TokenStore::new);
    public final Provider<ChatFlagsStore> chatFlagsStore = DoubleCheck.provider(ChatFlagsStore::new);
    public final Provider<ChatSyncUseCase> chatSync = DoubleCheck.provider(() -> new ChatSyncUseCase(chatSettingsStore, chatStore,
            chatTokenStore, DoubleCheck.provider(ChatCache::new), chatFlagsStore,
            () -> new ApiRequestRepository(LocationSource.of(self.apiClientProvider)), self.accountRepositoryProvider::get));
    public final Provider<ChatApi> routeOptionG = () -> this.routeOptionC.get();
    /** The payment-methods handler (DependencyProvider 3, ScreenViewModelFactory 13), one for the app. */
    public final Provider<PaymentHandler> paymentHandler = DoubleCheck.provider(() -> new PaymentHandler(self.paymentsRepositoryProvider));
    /** DependencyProvider's default kind. */
    public final Provider<PanicButtonDependencies> panicButtonDependencies = DoubleCheck.provider(PanicButtonDependencies::new);
    /** The biometric prompt BiometricLoginActivity receives (ActivityInjector 9). */
    public final Provider<BiometricAuthenticator> biometricAuthenticatorProvider = BiometricAuthenticator::new;
    // ChatAuthInteractor (DependencyProvider 1): its stores one each for the app, the
    // chat-settings request over the chat API's router and hosts.
    public final Provider<ChatAuthInteractor> chatAuthInteractor = DoubleCheck.provider(() -> new ChatAuthInteractor(
            DoubleCheck.lazy(DoubleCheck.provider(AuthSession::new)), DoubleCheck.lazy(chatSettingsStore),
            DoubleCheck.lazy(chatStore), DoubleCheck.lazy(chatTokenStore),
            DoubleCheck.lazy(DoubleCheck.provider(ChatRemote::new)),
            DoubleCheck.lazy(DoubleCheck.provider(() -> new LocaleStore(self.apiClientProvider.get(), self.requestContextProvider.get()))),
            DoubleCheck.lazy(self.deviceInfoProvider)));
    /** The support ticket chat's preferences (ChatTicketFragment.inject), one for the app. */
    public final Provider<ChatPreferences> chatPreferencesProvider = DoubleCheck.provider(ChatPreferences::new);

    /** The context module under the name the view-model factory reads (appContextHolder.context). */
    public final ContextModule getAppContextHolder() {
        return contextModule;
    }

    /** The address search screens' analytics (RoutePointsViewModel's search presenter). */
    public final AddressMapSearchAnalytics createSearchHelper() {
        return createLocationSettings();
    }

    /** AppComponent2.emptyLayoutBinding's layout source: the app context's layout inflater. */
    public final android.view.LayoutInflater layoutSource() {
        return android.view.LayoutInflater.from(contextModule.context);
    }

    /**
     * The constructor creates providers and passes each one this, but it never calls get() on any
     * of them. While the body runs, a provider that read another field of this component would see
     * null for any field not yet assigned. Keep new get() calls out of the constructor, or place
     * them after every field they could reach.
     */
    /** The component of one activity: AppComponent2 over this graph (ActivityComponent.generatedComponent). */
    @Override
    public Object activityComponent() {
        return new AppComponent2(this, new RetainedComponent(this));
    }

    public AppComponent(ContextModule contextModule) {
        this.contextModule = contextModule;
        // Bindings are built in three ways: CachedProviders.create, a bare SwitchingProvider, or a
        // SwitchingProvider passed through DoubleCheck.provider or SingleCheck.provider. Moving an id from one form to another
        // changes which wrapper callers receive. Keep each id's form unless every caller is
        // checked.
        buildConfigSourceProvider = CachedProviders.create(this, 3);
        sessionStorageProvider = CachedProviders.create(this, 6);
        debugSettingsProvider = CachedProviders.create(this, 7);
        environmentProvider = CachedProviders.create(this, 5);
        deviceInfoProvider = CachedProviders.create(this, 8);
        debugRequestStoreProvider = CachedProviders.create(this, 13);
        userAgentInterceptorProvider = CachedProviders.create(this, 15);
        headerInterceptorProvider = CachedProviders.create(this, 16);
        // configSourcesProvider is created here but gets its target only much later in the constructor, after
        // provider0's neighbours are set up. Any provider built in between that holds configSourcesProvider
        // holds the unbound instance.
        configSourcesProvider = new DelegateFactory();
        featureTogglesProvider = new SwitchingProvider(this, 18);
        connectivityMonitorProvider = CachedProviders.create(this, 19);
        primaryTrackerProvider = CachedProviders.create(this, 21);
        debugTrackerProvider = CachedProviders.create(this, 22);
        accountDataStoreProvider = CachedProviders.create(this, 27);
        accountPreferenceFlowsProvider = CachedProviders.create(this, 26);
        applicationScopeProvider = CachedProviders.create(this, 29);
        ioDispatcherProvider = new SwitchingProvider(this, 30);
        accountPreferencesProvider = CachedProviders.create(this, 28);
        appDataStoreProvider = CachedProviders.create(this, 32);
        settingsPreferencesProvider = CachedProviders.create(this, 31);
        cityDataSourceProvider = CachedProviders.create(this, 25);
        cityRepositoryProvider = new SwitchingProvider(this, 24);
        appPreferencesProvider = CachedProviders.create(this, 34);
        accountRepositoryProvider = CachedProviders.create(this, 33);
        metricsTrackerProvider = CachedProviders.create(this, 23);
        platformLocationSourceProvider = CachedProviders.create(this, 38);
        locationSourceProvider = CachedProviders.create(this, 37);
        locationFiltersProvider = CachedProviders.create(this, 39);
        locationServiceProvider = CachedProviders.create(this, 36);
        appPreferenceFlowsProvider = CachedProviders.create(this, 41);
        activityTrackerProvider = CachedProviders.create(this, 42);
        // configStoreProvider is created here, just before analyticsConfigProvider, and is bound near the end of the
        // constructor together with configSourcesProvider.
        configStoreProvider = new DelegateFactory();
        analyticsConfigProvider = CachedProviders.create(this, 40);
        eventQueueProvider = CachedProviders.create(this, 43);
        analyticsConfigHolderProvider = CachedProviders.create(this, 44);
        okHttpClientProvider = new DelegateFactory();
        analyticsHttpClientProvider = CachedProviders.create(this, 47);
        eventUploaderProvider = CachedProviders.create(this, 46);
        eventStoreProvider = CachedProviders.create(this, 45);
        eventSchedulerProvider = CachedProviders.create(this, 48);
        analyticsPipelineProvider = CachedProviders.create(this, 49);
        serverEventTrackerProvider = CachedProviders.create(this, 35);
        // analyticsProvider yields the AnalyticsTracker that most accessor methods below cast and use.
        analyticsProvider = DoubleCheck.provider(new SwitchingProvider(this, 20));
        sessionInterceptorProvider = CachedProviders.create(this, 17);
        authInterceptorProvider = CachedProviders.create(this, 50);
        networkInterceptorsProvider = new SwitchingProvider(this, 14);
        // Cyclic bindings are wired into their delegates once the targets exist.
        DelegateFactory.setDelegate(okHttpClientProvider, DoubleCheck.provider(new SwitchingProvider(this, 12)));
        responseCacheProvider = DoubleCheck.provider(new SwitchingProvider(this, 52));
        provider51 = CachedProviders.create(this, 51);
        apiHttpClientProvider = CachedProviders.create(this, 11);
        provider53 = CachedProviders.create(this, 53);
        serverClockProvider = CachedProviders.create(this, 54);
        startupAnalyticsTaskProvider = CachedProviders.create(this, 56);
        taskCacheProvider = CachedProviders.create(this, 58);
        cacheCleanupTaskProvider = CachedProviders.create(this, 57);
        cityLoaderProvider = new SwitchingProvider(this, 61);
        cityUpdaterProvider = new SwitchingProvider(this, 60);
        citySyncTaskProvider = CachedProviders.create(this, 59);
        locationSettingsTaskProvider = CachedProviders.create(this, 62);
        apiClientProvider = new DelegateFactory();
        requestContextProvider = new DelegateFactory();
        profileSyncTaskProvider = CachedProviders.create(this, 66);
        updatesCheckerProvider = new SwitchingProvider(this, 65);
        regionLoaderProvider = new SwitchingProvider(this, 67);
        mapStartupTaskProvider = new SwitchingProvider(this, 64);
        locationStartupTaskProvider = CachedProviders.create(this, 63);
        debugSettingsTaskProvider = CachedProviders.create(this, 68);
        sigInterceptorProvider = CachedProviders.create(this, 69);
        locationHeaderInterceptorProvider = CachedProviders.create(this, 70);
        networkSettingsTaskProvider = CachedProviders.create(this, 71);
        responseHandlersProvider = new SwitchingProvider(this, 55);
        cacheWarmupTaskProvider = CachedProviders.create(this, 73);
        migration1To2Provider = DoubleCheck.provider(new SwitchingProvider(this, 79));
        migration2To3Provider = DoubleCheck.provider(new SwitchingProvider(this, 80));
        migration3To4Provider = DoubleCheck.provider(new SwitchingProvider(this, 81));
        migration4To5Provider = DoubleCheck.provider(new SwitchingProvider(this, 82));
        migration5To6Provider = DoubleCheck.provider(new SwitchingProvider(this, 83));
        migration6To7Provider = DoubleCheck.provider(new SwitchingProvider(this, 84));
        migration7To8Provider = DoubleCheck.provider(new SwitchingProvider(this, 85));
        migration8To9Provider = DoubleCheck.provider(new SwitchingProvider(this, 86));
        migration9To10Provider = DoubleCheck.provider(new SwitchingProvider(this, 87));
        migration10To11Provider = DoubleCheck.provider(new SwitchingProvider(this, 88));
        migration11To12Provider = DoubleCheck.provider(new SwitchingProvider(this, 89));
        migration12To13Provider = DoubleCheck.provider(new SwitchingProvider(this, 90));
        migration13To14Provider = DoubleCheck.provider(new SwitchingProvider(this, 91));
        migration14To15Provider = DoubleCheck.provider(new SwitchingProvider(this, 92));
        migration15To16Provider = DoubleCheck.provider(new SwitchingProvider(this, 93));
        migration16To17Provider = DoubleCheck.provider(new SwitchingProvider(this, 94));
        migration17To18Provider = DoubleCheck.provider(new SwitchingProvider(this, 95));
        migration18To19Provider = DoubleCheck.provider(new SwitchingProvider(this, 96));
        migration19To20Provider = DoubleCheck.provider(new SwitchingProvider(this, 97));
        migration20To21Provider = DoubleCheck.provider(new SwitchingProvider(this, 98));
        migration21To22Provider = DoubleCheck.provider(new SwitchingProvider(this, 99));
        migration22To23Provider = DoubleCheck.provider(new SwitchingProvider(this, 100));
        migration23To24Provider = DoubleCheck.provider(new SwitchingProvider(this, 101));
        migration24To25Provider = DoubleCheck.provider(new SwitchingProvider(this, 102));
        appDatabaseProvider = CachedProviders.create(this, 78);
        notificationLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 77));
        notificationDataSourceProvider = CachedProviders.create(this, 76);
        notificationRepositoryProvider = new SwitchingProvider(this, 75);
        pushHandlerProvider = CachedProviders.create(this, 74);
        localeHolderProvider = CachedProviders.create(this, 104);
        localeObserverProvider = CachedProviders.create(this, 103);
        errorHandlersProvider = new SwitchingProvider(this, 72);
        // apiClientProvider is bound here, 45 lines after it was created. requestContextProvider follows three lines
        // later, and all providers created in between already hold the unbound delegates.
        DelegateFactory.setDelegate(apiClientProvider, DoubleCheck.provider(new SwitchingProvider(this, 10)));
        debugMenuObserverProvider = DoubleCheck.provider(new SwitchingProvider(this, 105));
        cityObserverProvider = CachedProviders.create(this, 106);
        DelegateFactory.setDelegate(requestContextProvider, DoubleCheck.provider(new SwitchingProvider(this, 9)));
        userConfigSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 4));
        // Unlike okHttpClientProvider, apiClientProvider, requestContextProvider and orderManagerProvider, delegates 2 and 1 are bound to
        // a bare SwitchingProvider without DoubleCheck.provider. Keep that difference if these lines are touched.
        DelegateFactory.setDelegate(configSourcesProvider, new SwitchingProvider(this, 2));
        DelegateFactory.setDelegate(configStoreProvider, new SwitchingProvider(this, 1));
        provider0 = DoubleCheck.provider(new SwitchingProvider(this, 0));
        userRemoteSourceProvider = CachedProviders.create(this, 109);
        userRepositoryProvider = new SwitchingProvider(this, 108);
        ordersRemoteSourceProvider = CachedProviders.create(this, 111);
        ordersRepositoryProvider = new SwitchingProvider(this, 110);
        activeOrderHolderProvider = CachedProviders.create(this, 114);
        paymentsRemoteSourceProvider = new SwitchingProvider(this, 113);
        paymentsRepositoryProvider = new SwitchingProvider(this, 112);
        provider107 = CachedProviders.create(this, 107);
        startupJobProvider = CachedProviders.create(this, 116);
        provider115 = CachedProviders.create(this, 115);
        tariffConfigProvider = new SwitchingProvider(this, 122);
        tariffCacheProvider = CachedProviders.create(this, 121);
        tariffCatalogProvider = DoubleCheck.provider(new SwitchingProvider(this, 120));
        tripEventsLoggerProvider = CachedProviders.create(this, 124);
        favoritesLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 128));
        tripsLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 129));
        tariffLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 130));
        addressLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 131));
        localDataHubProvider = DoubleCheck.provider(new SwitchingProvider(this, 127));
        tripStorageProvider = DoubleCheck.provider(new SwitchingProvider(this, 126));
        tripStatusProvider = DoubleCheck.provider(new SwitchingProvider(this, 132));
        tripRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 125));
        tripHistoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 123));
        tripSettingsProvider = DoubleCheck.provider(new SwitchingProvider(this, 133));
        favoritesStoreProvider = DoubleCheck.provider(new SwitchingProvider(this, 134));
        accountSessionProvider = CachedProviders.create(this, 135);
        mapSettingsSourceProvider = CachedProviders.create(this, 137);
        mapSettingsProvider = new SwitchingProvider(this, 136);
        // Ids 140, 232 and 233 are the only bindings wrapped with SingleCheck.provider rather than DoubleCheck.provider.
        // Changing the wrapper changes the object type callers receive for these ids.
        voiceEngineFactoryProvider = SingleCheck.provider(new SwitchingProvider(this, 140));
        voiceEngineProvider = CachedProviders.create(this, 139);
        voiceServiceProvider = CachedProviders.create(this, 138);
        // orderManagerProvider is created just before the providers for ids 142 to 141. It is bound seven
        // lines later, once those exist.
        orderManagerProvider = new DelegateFactory();
        orderStateWatcherProvider = new SwitchingProvider(this, 142);
        resourceRemoteSourceProvider = CachedProviders.create(this, 144);
        resourceTextsProvider = CachedProviders.create(this, 143);
        appUpdateSourceProvider = new SwitchingProvider(this, 146);
        appUpdateCheckerProvider = new SwitchingProvider(this, 145);
        updateManagerProvider = CachedProviders.create(this, 141);
        DelegateFactory.setDelegate(orderManagerProvider, DoubleCheck.provider(new SwitchingProvider(this, 119)));
        badgeCounterProvider = DoubleCheck.provider(new SwitchingProvider(this, 147));
        factory118 = new SwitchingProvider(this, 118);
        provider117 = CachedProviders.create(this, 117);
        chatControllerProvider = CachedProviders.create(this, 148);
        bonusCacheProvider = CachedProviders.create(this, 151);
        bonusRemoteSourceProvider = new SwitchingProvider(this, 152);
        bonusRepositoryProvider = new SwitchingProvider(this, 150);
        provider149 = CachedProviders.create(this, 149);
        provider153 = CachedProviders.create(this, 153);
        orderFormStateProvider = CachedProviders.create(this, 157);
        orderFormMapperProvider = new SwitchingProvider(this, 156);
        addressFieldMapperProvider = CachedProviders.create(this, 159);
        commentFieldMapperProvider = CachedProviders.create(this, 160);
        paymentFieldMapperProvider = CachedProviders.create(this, 161);
        tariffFieldMapperProvider = CachedProviders.create(this, 162);
        optionsFieldMapperProvider = CachedProviders.create(this, 163);
        priceFieldMapperProvider = CachedProviders.create(this, 164);
        orderFormValidatorProvider = new SwitchingProvider(this, 158);
        orderFormRepositoryProvider = CachedProviders.create(this, 155);
        orderFormAnalyticsProvider = new SwitchingProvider(this, 166);
        orderFormLoaderProvider = new SwitchingProvider(this, 167);
        orderFormPresenterProvider = CachedProviders.create(this, 165);
        orderUserInfoProvider = new SwitchingProvider(this, 169);
        orderDraftStateProvider = CachedProviders.create(this, 171);
        orderDraftMapperProvider = new SwitchingProvider(this, 170);
        orderCostStateProvider = CachedProviders.create(this, 173);
        orderCostEstimatorProvider = new SwitchingProvider(this, 172);
        voucherLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 176));
        voucherRepositoryProvider = new SwitchingProvider(this, 175);
        voucherLoaderProvider = new SwitchingProvider(this, 174);
        voucherObserverProvider = new SwitchingProvider(this, 177);
        orderSubmitterProvider = CachedProviders.create(this, 168);
        orderDraftValidatorProvider = new SwitchingProvider(this, 179);
        orderRestorerProvider = CachedProviders.create(this, 178);
        provider154 = CachedProviders.create(this, 154);
        reviewSourceProvider = new SwitchingProvider(this, 181);
        reviewStateSourceProvider = new SwitchingProvider(this, 182);
        provider180 = CachedProviders.create(this, 180);
        imageLoaderProvider = CachedProviders.create(this, 186);
        linkHandlerProvider = new SwitchingProvider(this, 187);
        supportRepositoryProvider = new SwitchingProvider(this, 185);
        receiptSourceProvider = new SwitchingProvider(this, 191);
        receiptServiceProvider = CachedProviders.create(this, 190);
        localOrderStoreProvider = DoubleCheck.provider(new SwitchingProvider(this, 192));
        cancelReasonCacheProvider = CachedProviders.create(this, 193);
        factory194 = new SwitchingProvider(this, 194);
        factory195 = new SwitchingProvider(this, 195);
        factory196 = new SwitchingProvider(this, 196);
        orderCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider(this, 189));
        tripCompletionWatcherProvider = new SwitchingProvider(this, 188);
        mainCoordinatorProvider = CachedProviders.create(this, 184);
        provider183 = CachedProviders.create(this, 183);
        provider197 = CachedProviders.create(this, 197);
        bannerCacheProvider = CachedProviders.create(this, 200);
        bannerRepositoryProvider = new SwitchingProvider(this, 199);
        provider198 = CachedProviders.create(this, 198);
        provider201 = CachedProviders.create(this, 201);
        debugDataStoreProvider = CachedProviders.create(this, 204);
        debugPreferencesProvider = CachedProviders.create(this, 203);
        provider202 = CachedProviders.create(this, 202);
        orderHistoryLoaderProvider = DoubleCheck.provider(new SwitchingProvider(this, 206));
        shareHelperProvider = DoubleCheck.provider(new SwitchingProvider(this, 207));
        appRatingHelperProvider = CachedProviders.create(this, 208);
        provider205 = CachedProviders.create(this, 205);
        orderWidgetUpdaterProvider = new SwitchingProvider(this, 210);
        provider209 = CachedProviders.create(this, 209);
        provider211 = CachedProviders.create(this, 211);
        mapUserBinderProvider = new SwitchingProvider(this, 214);
        mobileCellHelperProvider = CachedProviders.create(this, 217);
        telemetryCollectorProvider = DoubleCheck.provider(new SwitchingProvider(this, 216));
        cellInfoSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 218));
        orderLocationReporterProvider = new SwitchingProvider(this, 215);
        addressRemoteSourceProvider = CachedProviders.create(this, 220);
        orderAddressLoaderProvider = new SwitchingProvider(this, 219);
        addressSuggestLoaderProvider = new SwitchingProvider(this, 221);
        promoLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 224));
        promoRepositoryProvider = CachedProviders.create(this, 223);
        promoLoaderProvider = new SwitchingProvider(this, 222);
        promoCityFilterProvider = new SwitchingProvider(this, 225);
        advertCacheProvider = CachedProviders.create(this, 227);
        advertLoaderProvider = new SwitchingProvider(this, 226);
        menuStateProvider = DoubleCheck.provider(new SwitchingProvider(this, 229));
        menuLoaderProvider = new SwitchingProvider(this, 228);
        menuBadgeLoaderProvider = new SwitchingProvider(this, 230);
        menuItemsLoaderProvider = new SwitchingProvider(this, 231);
        mapScreenFactoryProvider = SingleCheck.provider(new SwitchingProvider(this, 232));
        provider234 = CachedProviders.create(this, 234);
        menuScreenFactoryProvider = SingleCheck.provider(new SwitchingProvider(this, 233));
        mapScreenControllerProvider = CachedProviders.create(this, 213);
        provider212 = CachedProviders.create(this, 212);
        provider235 = CachedProviders.create(this, 235);
        promoCodeLoaderProvider = new SwitchingProvider(this, 237);
        provider236 = CachedProviders.create(this, 236);
        provider238 = CachedProviders.create(this, 238);
        contactsLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 242));
        contactsRepositoryProvider = CachedProviders.create(this, 241);
        contactsLoaderProvider = new SwitchingProvider(this, 240);
        provider239 = CachedProviders.create(this, 239);
        rideSharingControllerProvider = CachedProviders.create(this, 244);
        provider243 = CachedProviders.create(this, 243);
        sharingAnalyticsProvider = CachedProviders.create(this, 246);
        provider245 = CachedProviders.create(this, 245);
        chatStateProvider = CachedProviders.create(this, 249);
        chatMessagesLoaderProvider = new SwitchingProvider(this, 248);
        chatHistoryLoaderProvider = new SwitchingProvider(this, 250);
        chatRemoteSourceProvider = new SwitchingProvider(this, 252);
        chatSenderProvider = new SwitchingProvider(this, 251);
        provider247 = CachedProviders.create(this, 247);
        driverInfoRepositoryProvider = new SwitchingProvider(this, 255);
        driverInfoLoaderProvider = new SwitchingProvider(this, 254);
        provider253 = CachedProviders.create(this, 253);
        mainScreenScopeProvider = CachedProviders.create(this, 258);
        channelsStateProvider = CachedProviders.create(this, 262);
        channelsLoaderProvider = new SwitchingProvider(this, 261);
        soundLoaderProvider = new SwitchingProvider(this, 263);
        notificationSettingsStateProvider = CachedProviders.create(this, 265);
        notificationPrefsProvider = new SwitchingProvider(this, 264);
        notificationChannelsSetupProvider = CachedProviders.create(this, 260);
        permissionGateProvider = CachedProviders.create(this, 266);
        permissionStateProvider = CachedProviders.create(this, 268);
        permissionStateGateProvider = CachedProviders.create(this, 267);
        mainScreenPluginsProvider = new SwitchingProvider(this, 259);
        orderShortcutUpdaterProvider = new SwitchingProvider(this, 269);
        notificationToggleLoaderProvider = new SwitchingProvider(this, 270);
        notificationStateObserverProvider = new SwitchingProvider(this, 271);
        mapStyleCacheProvider = CachedProviders.create(this, 273);
        mapStyleAssetsProvider = CachedProviders.create(this, 274);
        mapStyleObserverProvider = new SwitchingProvider(this, 275);
        mapStyleLoaderProvider = new SwitchingProvider(this, 272);
        notificationCounterProvider = new SwitchingProvider(this, 276);
        callStateProvider = new SwitchingProvider(this, 277);
        callHelperProvider = new SwitchingProvider(this, 278);
        supportRemoteSourceProvider = CachedProviders.create(this, 280);
        supportLoaderProvider = new SwitchingProvider(this, 279);
        contactsObserverProvider = new SwitchingProvider(this, 281);
        feedbackLoaderProvider = new SwitchingProvider(this, 282);
        updateConfigProvider = new SwitchingProvider(this, 284);
        cityObserverFlowProvider = new SwitchingProvider(this, 285);
        cityListFlowProvider = new SwitchingProvider(this, 286);
        reviewRemoteSourceProvider = CachedProviders.create(this, 288);
        reviewStateProvider = CachedProviders.create(this, 289);
        reviewFlowProvider = new SwitchingProvider(this, 287);
        reviewObserverProvider = new SwitchingProvider(this, 290);
        ratingStateProvider = CachedProviders.create(this, 292);
        ratingFlowProvider = new SwitchingProvider(this, 291);
        bannerFlowProvider = new SwitchingProvider(this, 293);
        orderUpdateHandlerProvider = new SwitchingProvider(this, 283);
        mapThemeRemoteSourceProvider = CachedProviders.create(this, 295);
        mapThemeApplierProvider = new SwitchingProvider(this, 294);
        mainScreenControllerProvider = CachedProviders.create(this, 257);
        AppComponent component;
        // component is this.self, which equals this, so from here on every provider still receives
        // this component. The separate locals component through component5 never switch to another
        // instance.
        orderStateHandlerProvider = DoubleCheck.provider(new SwitchingProvider(component = this.self, 298));
        orderStateHandlersProvider = new SwitchingProvider(component, 297);
        notificationSoundLoaderProvider = new SwitchingProvider(component, 299);
        notificationVibrationLoaderProvider = new SwitchingProvider(component, 300);
        supportChatControllerProvider = CachedProviders.create(component, 296);
        provider256 = CachedProviders.create(component, 256);
        provider301 = CachedProviders.create(component, 301);
        updateScopeProvider = CachedProviders.create(component, 304);
        clipboardHelperProvider = new SwitchingProvider(component, 305);
        configFlowProvider = new SwitchingProvider(component, 306);
        appUpdateControllerProvider = CachedProviders.create(component, 303);
        provider302 = CachedProviders.create(component, 302);
        installTrackerProvider = CachedProviders.create(component, 308);
        provider307 = CachedProviders.create(component, 307);
        orderCenterWatcherProvider = new SwitchingProvider(component, 310);
        tripMapStateProvider = new SwitchingProvider(component, 312);
        tripRemoteSourceProvider = CachedProviders.create(component, 314);
        tripMapLoaderProvider = new SwitchingProvider(component, 313);
        tripMapControllerProvider = new SwitchingProvider(component, 311);
        tripLocationHelperProvider = CachedProviders.create(component, 315);
        provider309 = CachedProviders.create(component, 309);
        taxiRankRemoteSourceProvider = CachedProviders.create(component, 318);
        taxiRankStateProvider = CachedProviders.create(component, 319);
        taxiRankLoaderProvider = new SwitchingProvider(component, 317);
        taxiRankObserverProvider = new SwitchingProvider(component, 320);
        AppComponent component2;
        // component2 is the same instance as component, read again from self.
        taxiRankSettingsProvider = new SwitchingProvider(component2 = this.self, 321);
        provider316 = CachedProviders.create(component2, 316);
        profileFormSettingsProvider = new SwitchingProvider(component2, 324);
        profileFormLoaderProvider = new SwitchingProvider(component2, 323);
        provider322 = CachedProviders.create(component2, 322);
        smsCodeReaderProvider = CachedProviders.create(component2, 327);
        verificationAnalyticsProvider = new SwitchingProvider(component2, 328);
        verificationConfigProvider = new SwitchingProvider(component2, 330);
        verificationSettingsProvider = new SwitchingProvider(component2, 329);
        verificationControllerProvider = CachedProviders.create(component2, 326);
        provider325 = CachedProviders.create(component2, 325);
        recaptchaSolverProvider = new SwitchingProvider(component2, 333);
        altchaSolverProvider = new SwitchingProvider(component2, 334);
        captchaControllerProvider = CachedProviders.create(component2, 332);
        provider331 = CachedProviders.create(component2, 331);
        provider335 = CachedProviders.create(component2, 335);
        factory336 = new SwitchingProvider(component2, 336);
        provider337 = CachedProviders.create(component2, 337);
        factory338 = new SwitchingProvider(component2, 338);
        provider339 = CachedProviders.create(component2, 339);
        factory340 = new SwitchingProvider(component2, 340);
        provider341 = DoubleCheck.provider(new SwitchingProvider(component2, 341));
        savedPlacesLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider(component2, 343));
        AppComponent component3;
        // component3 is again this same component.
        provider342 = DoubleCheck.provider(new SwitchingProvider(component3 = this.self, 342));
        factory344 = new SwitchingProvider(component3, 344);
        provider345 = CachedProviders.create(component3, 345);
        provider346 = CachedProviders.create(component3, 346);
        provider347 = DoubleCheck.provider(new SwitchingProvider(component3, 347));
        provider348 = CachedProviders.create(component3, 348);
        factory349 = new SwitchingProvider(component3, 349);
        factory350 = new SwitchingProvider(component3, 350);
        factory352 = new SwitchingProvider(component3, 352);
        provider351 = CachedProviders.create(component3, 351);
        provider353 = CachedProviders.create(component3, 353);
        provider354 = CachedProviders.create(component3, 354);
        provider355 = DoubleCheck.provider(new SwitchingProvider(component3, 355));
        provider356 = DoubleCheck.provider(new SwitchingProvider(component3, 356));
        provider357 = CachedProviders.create(component3, 357);
        orderCenterCacheProvider = DoubleCheck.provider(new SwitchingProvider(component3, 358));
        provider359 = DoubleCheck.provider(new SwitchingProvider(component3, 359));
        provider360 = DoubleCheck.provider(new SwitchingProvider(component3, 360));
        provider361 = CachedProviders.create(component3, 361);
        AppComponent component4;
        // component4 is again this same component.
        provider362 = DoubleCheck.provider(new SwitchingProvider(component4 = this.self, 362));
        provider363 = CachedProviders.create(component4, 363);
        provider364 = CachedProviders.create(component4, 364);
        provider365 = CachedProviders.create(component4, 365);
        provider366 = CachedProviders.create(component4, 366);
        provider367 = CachedProviders.create(component4, 367);
        factory368 = new SwitchingProvider(component4, 368);
        provider369 = CachedProviders.create(component4, 369);
        provider370 = CachedProviders.create(component4, 370);
        provider371 = CachedProviders.create(component4, 371);
        provider372 = CachedProviders.create(component4, 372);
        provider373 = CachedProviders.create(component4, 373);
        provider374 = CachedProviders.create(component4, 374);
        provider375 = DoubleCheck.provider(new SwitchingProvider(component4, 375));
        provider376 = CachedProviders.create(component4, 376);
        provider377 = CachedProviders.create(component4, 377);
        provider378 = CachedProviders.create(component4, 378);
        provider379 = CachedProviders.create(component4, 379);
        provider380 = DoubleCheck.provider(new SwitchingProvider(component4, 380));
        provider381 = CachedProviders.create(component4, 381);
        provider382 = DoubleCheck.provider(new SwitchingProvider(component4, 382));
        // factory383 is kept bare and is also the object wrapped into provider383 on the next
        // line. Both fields therefore go through one SwitchingProvider instance, unlike other ids,
        // which wrap a fresh one.
        factory383 = new SwitchingProvider(component4, 383);
        provider383 = DoubleCheck.provider(factory383);
        AppComponent component5;
        // component5 is again this same component. These are the last bindings, so nothing later
        // in the constructor depends on their order.
        provider384 = DoubleCheck.provider(new SwitchingProvider(component5 = this.self, 384));
        provider385 = CachedProviders.create(component5, 385);
        provider386 = CachedProviders.create(component5, 386);
        factory387 = new SwitchingProvider(component5, 387);
        provider388 = CachedProviders.create(component5, 388);
        provider389 = CachedProviders.create(component5, 389);
        provider390 = DoubleCheck.provider(new SwitchingProvider(component5, 390));
        provider391 = CachedProviders.create(component5, 391);
        provider392 = CachedProviders.create(component5, 392);
        provider393 = CachedProviders.create(component5, 393);
        buildConfigurationProvider = environmentProvider;
        stringManagerProvider = resourceTextsProvider;
        stringResolver = resourceTextsProvider;
        credentialsStoreProvider = cityRepositoryProvider;
        locationCenterProvider = locationServiceProvider;
        connectivityObserverProvider = connectivityMonitorProvider;
        hostResolverProvider = requestContextProvider;
        imageLoader = imageLoaderProvider;
        logScope = debugSettingsProvider;
        cacheStore = accountSessionProvider;
        remoteConfig = configStoreProvider;
        credentialsStore = credentialsStoreProvider;
        getBooleanSystemParameterUseCaseProvider = featureTogglesProvider;
        analyticsProviderSource = analyticsProvider;
        loginUseCaseProvider = userRepositoryProvider;
        voipInteractorProvider = telemetryCollectorProvider;
        wearManagerProvider = DoubleCheck.provider(() -> new WearMessageHandler(resourceTextsProvider.get(), contextModule.context));
        orderRepositoryProvider = orderManagerProvider;
        tripStateStoreProvider = tripStatusProvider;
        orderEventLogger = provider366;
        liveChatAvailability = appLinkHandlerProvider;
        contextHolder = contextModule;
        coroutineScopeProvider = applicationScopeProvider;
        scopeProvider = applicationScopeProvider;
        applicationContextModule = contextModule;
        pushMessagesApiProvider = notificationDataSourceProvider;
        notificationShowerProvider = supportRepositoryProvider;
        tokenRegistrarProvider = () -> new TokenRegistrar(DoubleCheck.lazy(mapThemeApplierProvider));
        notificationManagerProvider = () -> new PushNotifier(DoubleCheck.lazy(mainScreenControllerProvider), DoubleCheck.lazy(supportRepositoryProvider));
        notificationChannelsProvider = notificationChannelsSetupProvider;
        notificationServiceProvider = notificationManagerProvider;
        notificationAnalyticsProvider = analyticsProvider;
        notificationSettingsProvider = notificationSettingsStateProvider;
        remoteConfigProvider = configStoreProvider;
        activityRouterProvider = tariffConfigProvider;
        preferencesStoreProvider = accountRepositoryProvider;
        languageHandlerProvider = accountRepositoryProvider;
        localizedStringResolverProvider = resourceTextsProvider;
        stringResolverProvider = resourceTextsProvider;
        resourcesProvider = resourceTextsProvider;
        analyticsTrackerProvider = analyticsProvider;
        tripResultFlowProvider = tariffCatalogProvider;
        featureFlagsProvider = provider345;
        sessionInfoProvider = accountSessionProvider;
        appInfoProvider = environmentProvider;
        appInfoProviderProvider = environmentProvider;
        systemParametersProvider = featureTogglesProvider;
        preferencesStore = accountRepositoryProvider;
        coroutineDispatchersProvider = userRepositoryProvider;
        eventTrackerProvider = analyticsProvider;
        appState = DoubleCheck.provider(() -> new SocketMessagesInteractor(new SocketClient() {
            private SocketMessageListener listener;

            @Override
            public SocketMessageListener getListener() {
                return listener;
            }

            @Override
            public void setListener(SocketMessageListener listener) {
                this.listener = listener;
            }
        }, this.applicationScopeProvider.get()));
    }

    public final OrderTripInteractor orderTripInteractor() {
        // get() results are cast by hand, so a mismatch between a binding id and the expected type
        // fails only at runtime, with ClassCastException. Each call also builds a new
        // OrderStateReader and a new TripLogReader.
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        BindingProvider orderStateReader = orderStateReader();
        TripLogReader tripLogReader = tripLogReader();
        return new OrderTripInteractor(appRepository, orderStateReader, tripLogReader);
    }

    public final RepositoryInteractor repositoryInteractor() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        return new RepositoryInteractor(appRepository);
    }

    public final RepositoryFlagInteractor repositoryFlagInteractor() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        // The trailing false picks the two-argument RepositoryFlagInteractor constructor. Passing
        // true would take a different path inside that class.
        return new RepositoryFlagInteractor(appRepository, false);
    }

    public final RemoteDataSource3 remoteDataSource() {
        // The 11 is passed to RemoteDataSource3 unchanged. Its meaning is defined there, so it
        // must stay in step with that class.
        return new RemoteDataSource3(LocationSource.lazy(ordersRemoteSourceProvider), 11);
    }

    public final FeatureCredentialsInteractor featureCredentialsInteractor() {
        // configSourcesProvider is bound only near the end of the constructor. This method therefore assumes
        // it is called after construction has finished, and the trailing 2 is passed through to
        // LazyDelegateWrapper unchanged.
        return new FeatureCredentialsInteractor((FeatureFlags) provider345.get(), (CredentialsStore) cityRepositoryProvider.get(), new LazyDelegateWrapper(DoubleCheck.lazy(configSourcesProvider), 2));
    }

    public final ContextRepositoryInteractor contextRepositoryInteractor() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        // This reads the context straight from the module, so it throws NullPointerException if
        // the component was built with a null module.
        Context context = this.contextModule.context;
        return new ContextRepositoryInteractor(appRepository, context);
    }

    /**
     * This body is identical to orderTripInteractor(). Each call returns a new
     * OrderTripInteractor, so the two methods never hand out the same object.
     */
    public final OrderTripInteractor newTripInteractor() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        BindingProvider orderStateReader = orderStateReader();
        TripLogReader tripLogReader = tripLogReader();
        return new OrderTripInteractor(appRepository, orderStateReader, tripLogReader);
    }

    public final AnalyticsTracker3 analyticsTracker() {
        return new AnalyticsTracker3(contextModule.context,
                (PriravikAnalyticsConfigLoader) analyticsConfigProvider.get(),
                (StringResolver) eventQueueProvider.get(),
                (AnalyticsConfigStore) analyticsConfigHolderProvider.get(),
                (SessionStore2) eventStoreProvider.get(),
                (AnalyticsEventRepository) eventSchedulerProvider.get(),
                analyticsPipelineProvider.get());
    }

    public final OrderTripUseCase orderTripUseCase() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        BindingProvider orderStateReader = orderStateReader();
        TripLogReader tripLogReader = tripLogReader();
        return new OrderTripUseCase(appRepository, orderStateReader, tripLogReader);
    }

    public final RepositoryModeInteractor repositoryModeInteractor() {
        // The 0 picks a mode inside RepositoryModeInteractor and is passed through unchanged.
        return new RepositoryModeInteractor((AnalyticsTracker) analyticsProvider.get(), 0);
    }

    public final void touchAppRepository() {
        // This calls get() only for its effect, and the returned AnalyticsTracker is discarded.
        analyticsProvider.get();
    }

    public final AppEventTracker repositoryStateInteractor() {
        return new AppEventTracker((AnalyticsTracker) analyticsProvider.get());
    }

    public final AppInfoInteractor appInfoInteractor() {
        return new AppInfoInteractor(contextModule.context, (AppInfoProvider) environmentProvider.get(), (GetBooleanSystemParameterUseCase) featureTogglesProvider.get());
    }

    public final CallbackDispatcher3 callbackDispatcher() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        PaymentsRepository stateUtils = paymentsRepositoryProvider.get();
        // The leading 18 is passed to CallbackDispatcher3 unchanged, ahead of the repository and
        // the payments repository.
        return new CallbackDispatcher3(18, appRepository, stateUtils);
    }

    public final AppEventTracker disabledRepositoryStateInteractor() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        // The trailing false selects a different AppEventTracker constructor than the
        // one-argument call in repositoryStateInteractor().
        return new AppEventTracker(appRepository, false);
    }

    public final AnalyticsTracker2 orderAnalyticsTracker() {
        // Arguments are evaluated left to right, so analyticsProvider.get() runs before a new
        // OrderStateReader is built.
        return new AnalyticsTracker2((AnalyticsTracker) analyticsProvider.get(), orderStateReader(), 0);
    }

    public final MainActivityAnalytics newMainActivityAnalytics() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        BindingProvider orderStateReader = orderStateReader();
        return new MainActivityAnalytics(appRepository, orderStateReader);
    }

    public final LazyOrderSource lazyOrderSource() {
        // DoubleCheck.lazy is given the provider itself, not a value, so chatStateProvider.get() is not called
        // here. The trailing 1 is passed through unchanged.
        return new LazyOrderSource(DoubleCheck.lazy(chatStateProvider), 1);
    }

    public final LazyTripSources lazyTripSources() {
        // None of the three sources is resolved here, because only the providers are passed.
        return new LazyTripSources(DoubleCheck.lazy(ratingStateProvider), DoubleCheck.lazy(reviewRemoteSourceProvider), DoubleCheck.lazy(factory352), 0);
    }

    public final LazyDelegateBundle lazyDelegateBundle() {
        // configStoreProvider is passed before it is resolved. This is correct only once the constructor has
        // bound it.
        return new LazyDelegateBundle(DoubleCheck.lazy(provider342), DoubleCheck.lazy(configStoreProvider), DoubleCheck.lazy(factory344));
    }

    public final BindingProvider orderStateReader() {
        // A new reader is built on every call. It shares whatever OrderStateStore tripStatusProvider
        // returns.
        return new BindingProvider((OrderStateStore) tripStatusProvider.get());
    }

    public final RouteOptionsResolver parameterUseCaseBundle() {
        // featureTogglesProvider is also fetched directly, with get(), in several methods below. Here it is
        // passed unresolved, alongside ids 194, 195 and 196.
        return new RouteOptionsResolver(LocationSource.lazy(featureTogglesProvider), LocationSource.lazy(factory194), LocationSource.lazy(factory195), LocationSource.lazy(factory196), 0);
    }

    public final LivechatBinding livechatBinding() {
        // A new LazyOrderSource is built on each call, so two LivechatBinding instances never
        // share one.
        return new LivechatBinding((TripLogger) activeOrderHolderProvider.get(), (OrderStateStore) tripStatusProvider.get(), (TariffGroupRepository) tripRepositoryProvider.get(), (GetBooleanSystemParameterUseCase) featureTogglesProvider.get(), lazyOrderSource());
    }

    public final TripLogReader tripLogReader() {
        return new TripLogReader((TripLogger) activeOrderHolderProvider.get());
    }

    public final IsDarkThemeUseCase contextEmptyLayoutBinding() {
        // This overload takes two unresolved providers and the context. The other
        // EmptyLayoutBinding factories resolve their arguments first.
        return new IsDarkThemeUseCase(DoubleCheck.lazy(environmentProvider), DoubleCheck.lazy(appPreferencesProvider), contextModule.context);
    }

    public final BaseActivityAnalytics newUserSession() {
        return new BaseActivityAnalytics((AnalyticsTracker) analyticsProvider.get());
    }

    public final DialogAnalytics newAppStateStore() {
        return new DialogAnalytics((AnalyticsTracker) analyticsProvider.get());
    }

    /** PremiumDetailsActivity's router (ActivityMembersInjector 10): the start-up screens' NavigationRouter. */
    public final NavigationRouter newRouter() {
        return dialogFactory.get();
    }

    public final TaggedHolder contextTaggedHolder() {
        Context context = this.contextModule.context;
        LogScope logScope = (LogScope) debugSettingsProvider.get();
        return new TaggedHolder(logScope, context);
    }

    public final OrderFlowFlags navigatorEmptyLayoutBinding() {
        return new OrderFlowFlags((OrderFlowViewModel) orderCoordinatorProvider.get(), (FeatureFlags) provider345.get(), (GetBooleanSystemParameterUseCase) featureTogglesProvider.get());
    }

    public final TaggedHolder newKasproAnalytics() {
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        CredentialsStore credentialsStore = (CredentialsStore) cityRepositoryProvider.get();
        // The leading 18 is passed to TaggedHolder unchanged. sessionTaggedHolder passes 20 with
        // different argument types.
        return new TaggedHolder(18, appRepository, credentialsStore);
    }

    public final TaggedHolder sessionTaggedHolder() {
        // orderManagerProvider is read through get() and cast. This works only after the constructor has
        // bound it.
        OrderRepository sessionSource = (OrderRepository) orderManagerProvider.get();
        CredentialsStore credentialsStore = (CredentialsStore) cityRepositoryProvider.get();
        return new TaggedHolder(20, sessionSource, credentialsStore);
    }

    public final DebtInfoBinding debtInfoBinding() {
        // The locals fix the order of the get() calls: context, environmentProvider, activeOrderHolderProvider,
        // tripRepositoryProvider, then orderCoordinatorProvider. The argument order to DebtInfoBinding is different and
        // does not affect when each provider is read.
        Context context = this.contextModule.context;
        AppInfoProvider appInfoProvider = (AppInfoProvider) environmentProvider.get();
        TripLogger tripLogger = (TripLogger) activeOrderHolderProvider.get();
        TariffGroupRepository tariffGroupRepository = (TariffGroupRepository) tripRepositoryProvider.get();
        // The local is typed Provider but holds orderCoordinatorProvider. Both OrderFlowViewModel reads below go through this
        // one provider.
        Provider navigatorProvider = orderCoordinatorProvider;
        OrderFlowViewModel navigator = (OrderFlowViewModel) navigatorProvider.get();
        LivechatBinding livechatBinding = livechatBinding();
        // orderCoordinatorProvider.get() is called a second time here. Whether this OrderFlowViewModel is the same
        // object as the one above depends on that provider, not on this method.
        NavigatorState navigatorState = new NavigatorState((OrderFlowViewModel) navigatorProvider.get(), (SuggestAddressController) tripLocationHelperProvider.get());
        // navigatorEmptyLayoutBinding() reads orderCoordinatorProvider a third time and builds its own
        // OrderFlowFlags.
        OrderFlowFlags emptyLayoutBinding = navigatorEmptyLayoutBinding();
        BindingProvider orderStateReader = orderStateReader();
        return new DebtInfoBinding(navigator, tripLogger, emptyLayoutBinding, livechatBinding, tariffGroupRepository, navigatorState, context, appInfoProvider, orderStateReader);
    }

    public final TripNavigationInteractor tripNavigationInteractor() {
        return new TripNavigationInteractor((AnalyticsTracker) analyticsProvider.get(), (LogScope) debugSettingsProvider.get(), (TripLogger) activeOrderHolderProvider.get(), (OrderFlowViewModel) orderCoordinatorProvider.get(), orderStateReader());
    }

    public final DeepLinkInteractor deepLinkInteractor() {
        // Evaluation runs left to right. contextEmptyLayoutBinding() comes first, then
        // accountRepositoryProvider.get(), then a DataSourceRepository over the unresolved cityRepositoryProvider and
        // mapStartupTaskProvider, then featureTogglesProvider, debugSettingsProvider and appPreferencesProvider. The 3 is passed to
        // DataSourceRepository unchanged.
        return new DeepLinkInteractor(contextEmptyLayoutBinding(), new LocationTaskDeps((PreferencesStore) accountRepositoryProvider.get(), new DataSourceRepository(LocationSource.lazy(cityRepositoryProvider), LocationSource.lazy(mapStartupTaskProvider), 3), (GetBooleanSystemParameterUseCase) featureTogglesProvider.get()), (LogScope) debugSettingsProvider.get(),
                (DeepLinkStore) appPreferencesProvider.get());
    }

    public final CallbackDispatcher3 configRepositoryInteractor() {
        CoroutineScope appConfig = applicationScopeProvider.get();
        AnalyticsTracker appRepository = (AnalyticsTracker) analyticsProvider.get();
        // 7 and false are passed to ConfigRepositoryInteractor unchanged, after the config and the
        // repository.
        return new CallbackDispatcher3(appConfig, appRepository, 7, false);
    }

    public final DebtInfoInteractor debtInfoInteractor() {
        // Each call builds a new DebtInfoBinding and TaggedHolder. That includes every nested
        // binding, so nothing built here is shared between calls.
        return new DebtInfoInteractor((AnalyticsTracker) analyticsProvider.get(), debtInfoBinding(), contextTaggedHolder());
    }

    public final CheckRedirectUseCase newCheckRedirectUseCase() {
        return new CheckRedirectUseCase(contextModule.context);
    }

    /**
     * A new presenter for each splash screen (the activity component's redirectConfig): the host
     * resolver (id 9), stored sign-in (24), server parameters (18), the VPN warning's policy over
     * the remote config (1), texts (143), analytics (20) and the Hello (283).
     */
    public final SplashPresenter splashPresenter() {
        Context context = contextModule.context;
        VpnDetector vpnDetector = new VpnDetector(context);
        return new SplashPresenter(context, (HostResolverImpl) requestContextProvider.get(), cityRepositoryProvider.get(),
                featureTogglesProvider.get(), vpnDetector,
                new VpnPolicyResolver(vpnDetector, new PolicyHelper(), configStoreProvider.get()),
                new VpnHardModeNotifier(context, resourceTextsProvider.get(), analyticsProvider.get()), provider363.get(),
                new DataSourceRepository(appSettings, analyticsSource, 7), startupJobProvider.get(), analyticsProvider.get(),
                orderUpdateHandlerProvider.get());
    }

    /** The VPN warning on the screens of a signed-in rider (VpnStateHandler; the Application builds it at its start). */
    public final VpnStateHandler vpnStateHandler() {
        Context context = contextModule.context;
        VpnDetector vpnDetector = new VpnDetector(context);
        return new VpnStateHandler(kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineScopeKt.MainScope(),
                LocationSource.of(userRepositoryProvider), LocationSource.of(() -> new VpnHardModeNotifier(context, resourceTextsProvider.get(), analyticsProvider.get())),
                LocationSource.of(() -> new VpnPolicyResolver(vpnDetector, new PolicyHelper(), configStoreProvider.get())), LocationSource.of(() -> vpnDetector), context);
    }

    /** The app context as the tracking checks take it (the restart check, analytics tasks, ids 35 and 56). */
    public final TrackingDependencies trackingSettings() {
        return new TrackingDependencies(contextModule.context);
    }

    /** The wallet screens' analytics (kind 18: tracker and the signed-in phone), as CreateKasproWalletActivity's injector names it. */
    public final TaggedHolder createWalletInteractor() {
        return newKasproAnalytics();
    }

    public final PermissionAnalytics newProfileAnalytics() {
        return new PermissionAnalytics(analyticsProvider.get());
    }

    /** The redirect-to-local check AppUpdateGate takes first (SP id 118). */
    public final CheckRedirectUseCase orderEventsBridge() {
        return newCheckRedirectUseCase();
    }

    /** NetworkDiagnosticsActivity's network status: its own ConnectivityMonitor. */
    public final ConnectivityMonitor newNetworkStatus() {
        return new ConnectivityMonitor(contextModule.context);
    }

    /** OrderFormAnalytics' second argument (SP 166): the active order's guid, as the other analytics accessors pair the tracker with it. */
    public final BindingProvider formAnalyticsConfig() {
        return orderStateReader();
    }

    /** The image loader as ChatTicketFragment reads it. */
    public final coil.ImageLoader imageLoader() {
        return imageLoaderProvider.get();
    }

    /** The Kaspro panels' analytics (KasproWalletInfoPanel, KasproWalletTopUpPanel). */
    public final TaggedHolder newAnalytics() {
        return newKasproAnalytics();
    }

    /** The order guid source the meet-point panel's phone auth helper takes. */
    public final BindingProvider bindingProvider() {
        return orderStateReader();
    }

    /** The payment account screen's analytics (ActivityMembersInjector: PaymentAccountActivity.paymentsAnalytics). */
    public final PermissionAnalytics newPaymentsAnalytics() {
        return new PermissionAnalytics((AnalyticsTracker) analyticsProvider.get());
    }

    /** The address search screens' analytics (ActivityInjector 3, 4; AppComponent2 id 3): the tracker with the active order's guid. */
    public final AddressMapSearchAnalytics createLocationSettings() {
        return new AddressMapSearchAnalytics((AnalyticsTracker) analyticsProvider.get(), () -> orderStateReader().getGuid(), LocationSource.lazy(featureTogglesProvider));
    }

    /** The route request's sources (BackgroundWorkCoroutine kind 5): the network router and the host resolver, as the other remote sources take them. */
    public final RouteRepository routeRepository() {
        return new RouteRepository(LocationSource.lazy(apiClientProvider), LocationSource.lazy(requestContextProvider));
    }

    /** CategoriesActivity's order analytics: the tracker with the active order's guid (SP 374, OrderTracker). */
    public final OrderTracker createCategoriesInteractor() {
        return provider374.get();
    }

    /** CategoriesActivity's navigator (ChatRepositories: nothing reads a member of it). */
    public final ChatRepositories createTariffFormatter() {
        return new ChatRepositories();
    }

    /** OrderPreparationFragment's names for the same two. */
    public final OrderTracker orderAnalytics() {
        return createCategoriesInteractor();
    }

    public final ChatRepositories chatRepositories() {
        return createTariffFormatter();
    }

    /** PaymentAccountActivity's injector reads the debug settings for their effect (MainActivityV2 keeps them as debugManager). */
    public final DebugSettings newDebugManagerHolder() {
        return debugSettingsProvider.get();
    }

    @Override
    public CredentialsStore getConfigRepository() {
        return (CredentialsStore) cityRepositoryProvider.get();
    }

    /** The rider's profile (the required-profile screen's draft repository, DataSourceRepository 23; its data source). */
    public final Provider<UserRepository> profileSourceA = DoubleCheck.provider(() -> new UserRepository(
            LocationSource.lazy(self.environmentProvider), LocationSource.lazy(self.apiClientProvider), LocationSource.lazy(self.requestContextProvider)));
    public final Provider<UserRepository> profileDataSource = () -> this.profileSourceA.get();
    /** The required-profile form's pending edits. */
    public final Provider<DraftEditors> formProvider = DoubleCheck.provider(DraftEditors::new);
    // the meet-point panel's config (Hilt_MeetPointsPanel): the system parameters.
    public final Provider<MeetPointsConfig> meetPointsConfigProvider = DoubleCheck.provider(() -> new MeetPointsConfig((GetBooleanSystemParameterUseCase) self.featureTogglesProvider.get()));
    // what MapScreenController's factories (SP 232/233) read over graph.injector.
    /** The order event router's and the location tracker's api: the socket session runner (SP 138). */
    public final Provider<AuthSessionRunner> apiProvider = () -> self.voiceServiceProvider.get();
    /** The location tracker's client: LocationCenter (addListener/removeListener of location listeners). */
    public final Provider<LocationCenter> locationClientProvider = () -> self.locationServiceProvider.get();
    /** The location tracker's scope holder: the same LocationCenter, through its LocationCallback scope. */
    public final Provider<LocationCallback> locationScopeProvider = () -> self.locationServiceProvider.get();
    /** The order event router's store: the debug settings (as MapScreenController's database lazy, SP 7 reads ProfileStore there as DebugSettings). */
    public final Provider<DebugSettings> profileStoreProvider = () -> self.debugSettingsProvider.get();
    /** The router's EventDecoder source: the app's one Gson (GsonHelper.gson's DecoderSource = Gson). */
    public final Provider<com.google.gson.Gson> decoderSourceProvider = () -> GsonHelper.gson;
    /**
     * The onboarding store's entry sources (ActivityMembersInjector case 6: FlagCheckCoroutine, MultiStateHolder's
     * kind 3, reads and saves the entry of a type through the first, the onboarding table (SP 131), and falls back to
     * the second, the remote config (SP 1)).
     */
    public final Provider<AddressSuggestFetcher> tariffSource = () -> self.addressLocalSourceProvider.get();
    public final Provider<ObjectListWrapper> paymentSource = () -> self.configStoreProvider.get();

    /** The onboarding page loader (OnboardingPage kind 1): the stored entries of the onboarding table. */
    public final FlagCheckCoroutine newOnboardingPageSource() {
        return new FlagCheckCoroutine(LocationSource.of(addressLocalSourceProvider), LocationSource.of(configStoreProvider), 0);
    }

    // what ScreenViewModelFactory 18 (TariffsPanelViewModel) reads: the tariff toggle analytics
    // (the tracker and the signed-in user's id) and the wallet state (stand-in, never connected).
    public final TariffAnalytics createTariffListProvider() {
        return new TariffAnalytics((AnalyticsTracker) analyticsProvider.get(), () -> appInfoProvider.get().userId());
    }

    public final WalletRepository createTariffSelectionProvider() {
        return new WalletRepository();
    }

    /** the favorites analytics Hilt_AddFavoritePanel hands its panel (the tracker). */
    public final FavoriteAnalytics getNewFavorites() {
        return new FavoriteAnalytics((AnalyticsTracker) analyticsProvider.get());
    }

    // the payment panel's sources (Hilt_PaymentMethodsPanel.inject).
    /** The rider's payment methods (SP 112) with the request that binds a new one (PaymentRepository2 over PaymentRepository). */
    public final PaymentsRepository paymentMethodsSource() {
        PaymentsRepository repository = paymentsRepositoryProvider.get();
        if (repository.binding == null) {
            repository.binding = new PaymentRepository2(LocationSource.of(() -> new PaymentRepository(
                    () -> null, () -> this.apiClientProvider.get(), () -> this.requestContextProvider.get(), () -> this.cityDataSourceProvider.get())));
        }
        return repository;
    }

    // ScreenViewModelFactory 12's meet-point sources (MapPointViewModel's repository and pointUseCase).
    public final Provider<MapRepository> mapRepository = () -> new MapRepository(
            LocationSource.lazy(() -> self.apiClientProvider.get()), LocationSource.lazy(() -> self.requestContextProvider.get()));
    public final Provider<PointUseCase> timeProvider = () -> new PointUseCase(
            LocationSource.lazy(() -> self.apiClientProvider.get()), LocationSource.lazy(() -> self.requestContextProvider.get()));

    // the sign-in state Hilt_MeetPointsPanel hands its PhoneAuthHelper.
    public final AuthProvider authProvider() {
        return new AuthProvider(userRepositoryProvider.get());
    }

    // the order uids from the tracking presenter (trackingServicePresenterProvider),
    // as the tariffs panel's analytics (Hilt_TariffsPanel) and the order screens' injectors
    // (ActivityInjector) take them.
    public final UidProvider createPriceFormatter() {
        return new UidProvider(trackingServicePresenterProvider.get());
    }

    public final TariffsAnalytics createTariffsAnalytics() {
        return new TariffsAnalytics((AnalyticsTracker) analyticsProvider.get(), createPriceFormatter());
    }

    /** the call screens' analytics (Hilt_VoIpDialpadFragment / Hilt_VoIpAudioRouteFragment voIpManager). */
    public final CallAnalytics voIpManager() {
        return new CallAnalytics(contextModule.context, (AnalyticsTracker) analyticsProvider.get());
    }

    /** the connectivity check Hilt_CancelReasonsPanel builds the panel's analytics with. */
    public final Provider<CancellationChecker> cancellationCheckerProvider = () -> newNetworkStatus();

    // the tracking service's presenter (BaseService), one for the app, which
    // UidProvider also reads. Its sources that no class stands for are passed as null.
    public final Provider<OrdersNotificationManager> trackingServicePresenterProvider = DoubleCheck.provider(() -> new OrdersNotificationManager(
            null, self.resourceTextsProvider.get(), (FeatureFlags) provider345.get(), self.orderManagerProvider.get(), self.tripRepositoryProvider.get(),
            self.configStoreProvider.get(), (GetBooleanSystemParameterUseCase) self.featureTogglesProvider.get(), self.locationServiceProvider.get(), new TripInfoFunctionAdapter2(self.localOrderStoreProvider.get()),
            new TripInfoFunctionAdapter(self.localOrderStoreProvider.get()), null, null, null, null, null, null, null, null,
            self.orderManagerProvider.get(), null, null, contextEmptyLayoutBinding(),
            new PollingFeature((GetBooleanSystemParameterUseCase) self.featureTogglesProvider.get()),
            (AnalyticsTracker) self.analyticsProvider.get(), self.apiClientProvider.get(), self.requestContextProvider.get()));

    /** RoutePointAdapter2's trip options store (the city repository, whose settings hold the user's location) and its tracker source (the app's tracker). */
    public final Provider<CredentialsStore> tripOptionsStoreProvider = () -> self.cityRepositoryProvider.get();
    public final Provider<CompositeAnalytics> trackerSourceProvider = () -> self.analyticsProvider.get();

    // what ScreenViewModelFactory 11 (LoginPhoneFragment) hands PhoneAuthViewModel2, by its
    // parameter types: the session (credentials) store, the network check and the phone number formatter.
    public final Provider<CredentialsStore> appLinkRouteJob = () -> this.credentialsStore.get();
    public final Provider<ConnectivityMonitor> cancellationChecker = () -> self.connectivityMonitorProvider.get();
    public final Provider<PhoneFormatter> userProvider = () -> this.phoneUtilProvider.get();
    // The server settings (PhoneAuthViewModel2's locale source), the API client and host resolver its code
    // request (CredentialsStore2) and the city source run over.
    public final Provider<ServerSettingsSource> mapDataSource = () -> new ServerSettingsSource(self.tripResultFlowProvider.get());
    public final Provider<NetworkRouter> loginSourceA = () -> self.apiClientProvider.get();
    public final Provider<HostResolverImpl> loginSourceB = () -> self.requestContextProvider.get();
    public final Provider<NetworkRouter> loginSourceC = () -> self.apiClientProvider.get();
    public final Provider<NetworkRouter> cityLocationA = () -> self.apiClientProvider.get();

    // what ActivityInjector asks the app component for and it lacked.
    /** The extra-options and address-search screens' route helper (read by nothing yet): the route service's provider, unbuilt until asked. */
    public final Provider<RouteService> createRouteHelper() {
        return orderStateWatcherProvider;
    }

    /** The address-search screen's map controller: none exists before its map view is ready (MapReadyCallback builds one then). */
    public final MapController createMapController() {
        return null;
    }

    /** The favourite-address and edit-trip screens' analytics (= getNewFavorites()). */
    public final FavoriteAnalytics createAddressFormatter() {
        return getNewFavorites();
    }

    /** The driver chat screen's analytics (ChatActivity.analytics). */
    public final Provider<ChatAnalytics> chatRepositoryProvider = () -> new ChatAnalytics((AnalyticsTracker) self.analyticsProvider.get());

    // what ScreenViewModelFactory 1 (AddressSearchActivity) hands RoutePointsViewModel: the
    // gateway loader (calculatePoints' one read: no class of the tree loads gateways, so it knows none) and a payment
    // repository over the API client, as paymentMethodsSource builds one.
    public final Provider<RouteInteractor> placeInfoProvider = () -> force -> java.util.Collections.emptyList();
    public final Provider<PaymentRepository> routePaymentRepository = () -> new PaymentRepository(
            () -> null, () -> self.apiClientProvider.get(), () -> self.requestContextProvider.get());

    // Hilt_AddContactFragment's reads: the app's tracker and the add-contact
    // dialog's dependency.
    public final Provider<AnalyticsTracker> analyticsTracker = () -> (AnalyticsTracker) self.analyticsProvider.get();
    public final Provider<AddContactDependency> dependency = AddContactDependency::new;

    // what ScreenViewModelFactory 12 hands MeetPointsPanel's TaggedHolder (tag 7): a profile store
    // and the switch FeatureFlags holds (no configuration sets it yet).
    public final Provider<ProfileStore> meetPointProfileStore = DoubleCheck.provider(ProfileStore::new);
    public final Provider<FeatureFlag> meetPointLabelFlag = () -> new FeatureFlag(FeatureFlags.value);

    // ChatController's slot 2 (SP 168), the closing chat sync: the driver chat's
    // syncMessages over ScreenViewModelFactory 13's sources (token, user, last message ids, messages, API, language).
    public final Provider<ResourceHelper> orderChatSync = () -> new ResourceHelper(LocationSource.of(routeOptionA),
            LocationSource.of(routeOptionB), LocationSource.of(routeOptionE), LocationSource.of(routeOptionF),
            LocationSource.of(routeOptionC), LocationSource.of(sessionSettings), 20);

    // what DependencyFactory (the view-model component) reads of this graph and no binding here gives
    // under another name (its sources by kind, the config holder, the token store's preferences):
    // unset, as nothing builds the view-model component. Its holder and repository are DataSourceRepository 23's
    // two sources, which ScreenViewModelFactory passes as profileSourceA and formProvider.
    public final Provider<DraftEditors> holderProvider = () -> self.formProvider.get();
    public final Provider<UserRepository> repositoryProvider = () -> self.profileSourceA.get();
    /** DataSourceRepository 8's second source, which ScreenViewModelFactory passes as loginSourceB. */
    public final Provider<HostResolverImpl> checkoutSecondaryProvider = () -> self.loginSourceB.get();
    public Provider<ConfigHolder> configHolderProvider;
    public Provider<ApiService> apiServiceProvider;
    public Provider<PreferenceStore> systemParameterRepositoryProvider;
    public Provider<Object> alternateGatewayProvider, apiOptionsProvider, apiSettingsProvider, authDataProvider, checkoutProvider,
            clientDataProvider, clientOptionsProvider, clientProvider, clientSettingsProvider,
            clientSourceProvider, commonDataProvider, commonSourceProvider, configuratorClientProvider, dataPrimaryProvider,
            dataSecondaryProvider, dataSourceProvider, firstPairProvider, firstValueProvider, gatewayDataProvider, gatewayProvider,
            remoteOptionsProvider, remoteSourceProvider, repositoryDataProvider, secondPairProvider,
            secondValueProvider, sharedDataProvider, taggedDataProvider, ticketDataProvider, ticketProvider, ticketSettingsProvider,
            tripPrimaryProvider, tripSecondaryProvider, valueOptionsProvider;

    /** DependencyFactory's request context: the host resolver the API sources here take as theirs. */
    public final HostResolverImpl requestContext() {
        return requestContextProvider.get();
    }
}
