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
        0 -> StoreFactory(setOf(AboutSource(component.activityRouterProvider.get() as ActivityRouter)), AboutReducer())
        // s8-loginpay: the language screen's handler lists the languages of IndexedProvider 18's source.
        20 -> StoreFactory(setOf(SelectLanguageHandler(GetLocalesUseCase(component.contextModule.context), component.accountRepositoryProvider.get())), SelectLanguageReducer())
        // s8-chat: the inbox screen's store (InboxSource answers LoadInbox).
        15 -> StoreFactory(setOf(InboxSource()), InboxReducer())
        // The screens' view model factories: ScreenViewModelFactory reads this provider's graphs.
        1, 4, 5, 6, 8, 12, 13, 19, 21, 22, 23 -> ViewModelFactoryScope(this)
        // The address search screen's analytics.
        3 -> component.createLocationSettings()
        // s7-loginpay: the joint trip info screen's presenter (AppComponent2.jointTripInfoViewModelFactoryProvider).
        // The trip loads through TripLoader, the trip's tickets through the ticket source; the other graph
        // sources are held and read by nothing yet (the component's bindings of their types).
        16 -> JointTripPresenter(
            component.contextModule.context,
            wrapper.createLocationTracker(),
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
        // s8-loginpay: the hidden promo activation screen's store (HiddenActivationStore.kt).
        14 -> component.tripResultFlowProvider.get().let { session ->
            StoreFactory(setOf(HiddenActivationHandler(session.client, session.requestExecutor)), HiddenActivationReducer())
        }
        // s8-loginpay: the languages the app's resources hold (PreferencesActivity.getLocalesUseCase).
        18 -> GetLocalesUseCase(component.contextModule.context)
        else -> throw AssertionError(id)
    } as T
}
