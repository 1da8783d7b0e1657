package unnamed

import dagger.internal.Provider

/**
 * The activity graph's twin of SwitchingProvider: builds the AppComponent2 binding chosen by [id]
 * from the app graph ([component]) and the activity graph ([wrapper]). get() builds anew each call;
 * AppComponent2 wraps the scoped ids. kind tells the merged provider classes apart (0 here).
 */
class IndexedProvider<T>(
    @JvmField val component: AppComponent,
    @JvmField val wrapper: AppComponent2,
    val id: Int,
    kind: Int,
) : Provider<T> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (id) {
        // The about screen's store (AboutSource answers LoadAbout).
        0 -> StoreFactory(setOf(AboutSource(component.activityRouterProvider.get() as ActivityRouter),
            VersionInfoSource(ChosenLocale(component.accountRepositoryProvider.get()), component.contextModule.context, component.environmentProvider.get())), AboutReducer())
        // the language screen's handler lists the languages of IndexedProvider 18's source.
        20 -> StoreFactory(setOf(SelectLanguageHandler(GetLocalesUseCase(component.contextModule.context), component.accountRepositoryProvider.get())), SelectLanguageReducer())
        // the inbox screen's store (InboxSource answers LoadInbox).
        15 -> StoreFactory(setOf(InboxSource(component.apiClientProvider.get(), component.requestContextProvider.get(),
            component.cityDataSourceProvider.get(), component.supportRemoteSourceProvider.get())), InboxReducer())
        // The screens' view model factories: ScreenViewModelFactory reads this provider's graphs.
        1, 4, 5, 6, 8, 12, 13, 19, 21, 22, 23 -> ViewModelFactoryScope(this)
        // The address search screen's analytics.
        3 -> component.createLocationSettings()
        // the joint trip info screen's presenter (AppComponent2.jointTripInfoViewModelFactoryProvider).
        // The trip loads through TripLoader, the trip's tickets through the ticket source; the other graph
        // sources are held and read by nothing yet (the component's bindings of their types).
        16 -> JointTripPresenter(
            component.contextModule.context,
            DataSourceRepository(LocationSource.of(component.profileSourceA), LocationSource.of(component.formProvider), 23),
            RemoteDataSource(LocationSource.lazy(component.ticketSourceProvider), 0),
            TripLoader(LocationSource.lazy(component.apiClientProvider), LocationSource.lazy(component.requestContextProvider)),
            TimeSync(0L, 0, null),
            component.remoteDataSource(),
            component.newOnboardingPageSource(),
            wrapper.ticketRepository(),
            component.remoteDataSource(),
            component.debugSettingsProvider.get(),
            component.liveChatAvailability.get(),
            component.remoteDataSource(),
            wrapper.ticketRepository(),
            component.analyticsProvider.get(),
            component.remoteConfig.get() as RemoteConfig,
        )
        // the hidden promo activation screen's store (HiddenActivationStore.kt).
        14 -> component.tripResultFlowProvider.get().let { session ->
            StoreFactory(setOf(HiddenActivationHandler(session.client, session.requestExecutor, component.cityDataSourceProvider.get(),
                component.analyticsProvider.get(), component.appUpdateSourceProvider.get(), component.notificationManagerProvider.get())), HiddenActivationReducer())
        }
        // the languages the app's resources hold (PreferencesActivity.getLocalesUseCase).
        18 -> GetLocalesUseCase(component.contextModule.context)
        // the main screen's view model (AppComponent2.pricingProvider -> MainActivityV2.mainPresenter),
        // from the graph's bindings of its parameter types (casts as AppComponent makes them). The route store,
        // state flow, event hub, time/state helpers and launch helper have no binding: built here. The session
        // flow's items (ProfileEntry) have no source in the tree: an empty flow. Address edit holder, gateways and
        // API client: no binding of theirs fits, nothing reads them, the constructor leaves them unchecked: null.
        17 -> MainScreenViewModel(
            component.contextModule.context,
            component.applicationScopeProvider.get(),
            component.environmentProvider.get() as AppInfoProvider,
            component.analyticsProvider.get() as AnalyticsTracker,
            component.resourceTextsProvider.get(),
            component.startupJobProvider.get(),
            component.meetPointProfileStore.get(),
            component.provider345.get(),
            component.tripLocationHelperProvider.get(),
            component.orderCoordinatorProvider.get(),
            component.orderRepository.get(),
            RouteStore(),
            component.tripRepositoryProvider.get(),
            StateHolder(),
            EventHub(),
            component.provider360.get(),
            component.remoteConfig.get() as RemoteConfig,
            component.cityRepositoryProvider.get(),
            component.parameterUseCaseBundle(),
            TimeProvider(),
            StateUtils(),
            null,
            null,
            null,
            null,
            component.dispatchers.get(),
            component.featureTogglesProvider.get() as GetBooleanSystemParameterUseCase,
            LaunchHelper(),
            SourceHolder(kotlinx.coroutines.flow.emptyFlow()),
        ).also { it.chatAuthInteractor = DependencyProvider(component, 1).invoke() as ChatAuthInteractor; it.paymentHandler = DependencyProvider(component, 3).invoke() as PaymentHandler }
        // the main screen's menu store (MenuHandler answers its refreshes and list loads).
        24 -> StoreFactory(setOf(MenuHandler(component.userRepositoryProvider.get(), component.menuLoaderProvider.get(),
            component.paymentsRemoteSourceProvider.get()), MenuAnalytics(MenuTracker(component.analyticsProvider.get(), component.applicationScopeProvider.get())),
            MenuClickReport(CredentialsHolder(component.userRepositoryProvider.get(), component.voiceServiceProvider.get(),
                MenuClickRepository(lazy { component.cityRepositoryProvider.get() }, lazy { component.promoRepositoryProvider.get() })))), MenuReducer())
        else -> throw AssertionError(id)
    } as T
}
