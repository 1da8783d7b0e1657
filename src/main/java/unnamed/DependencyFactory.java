/*
 * Builds objects for one view-model scope from bindings held by an AppComponent, and keeps 76
 * ComponentProvider instances of its own, keyed 0 to 75. Every create method builds a new object
 * on each call. Some pass providers wrapped by LocationSource.lazy without calling get, while
 * others call get() right away, so those dependencies are resolved when the method runs. Many
 * types are built by several methods that differ only in their providers and a trailing int. In
 * every method with a numeric suffix, that suffix equals the int passed to the constructor.
 */
package unnamed;

import javax.inject.Provider;
import kotlinx.coroutines.Dispatchers;

public final class DependencyFactory implements dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.components.ViewModelComponent {
    /**
     * Except for provider34, provider44 and provider46, every binding the create methods use is
     * read from this component.
     */
    public final AppComponent appComponent;
    public final androidx.lifecycle.SavedStateHandle viewModelScope;

    /**
     * Of these fields, the create methods read only provider34, provider44 and provider46.
     */
    public final ComponentProvider provider0;
    public final ComponentProvider provider1;
    public final ComponentProvider provider2;
    public final ComponentProvider provider3;
    public final ComponentProvider provider4;
    public final ComponentProvider provider5;
    public final ComponentProvider provider6;
    public final ComponentProvider provider7;
    public final ComponentProvider provider8;
    public final ComponentProvider provider9;
    public final ComponentProvider provider10;
    public final ComponentProvider provider11;
    public final ComponentProvider provider12;
    public final ComponentProvider provider13;
    public final ComponentProvider provider14;
    public final ComponentProvider provider15;
    public final ComponentProvider provider16;
    public final ComponentProvider provider17;
    public final ComponentProvider provider18;
    public final ComponentProvider provider19;
    public final ComponentProvider provider20;
    public final ComponentProvider provider21;
    public final ComponentProvider provider22;
    public final ComponentProvider provider23;
    public final ComponentProvider provider24;
    public final ComponentProvider provider25;
    public final ComponentProvider provider26;
    public final ComponentProvider provider27;
    public final ComponentProvider provider28;
    public final ComponentProvider provider29;
    public final ComponentProvider provider30;
    public final ComponentProvider provider31;
    public final ComponentProvider provider32;
    public final ComponentProvider provider33;
    public final ComponentProvider provider34;
    public final ComponentProvider provider35;
    public final ComponentProvider provider36;
    public final ComponentProvider provider37;
    public final ComponentProvider provider38;
    public final ComponentProvider provider39;
    public final ComponentProvider provider40;
    public final ComponentProvider provider41;
    public final ComponentProvider provider42;
    public final ComponentProvider provider43;
    public final ComponentProvider provider44;
    public final ComponentProvider provider45;
    public final ComponentProvider provider46;
    public final ComponentProvider provider47;
    public final ComponentProvider provider48;
    public final ComponentProvider provider49;
    public final ComponentProvider provider50;
    public final ComponentProvider provider51;
    public final ComponentProvider provider52;
    public final ComponentProvider provider53;
    public final ComponentProvider provider54;
    public final ComponentProvider provider55;
    public final ComponentProvider provider56;
    public final ComponentProvider provider57;
    public final ComponentProvider provider58;
    public final ComponentProvider provider59;
    public final ComponentProvider provider60;
    public final ComponentProvider provider61;
    public final ComponentProvider provider62;
    public final ComponentProvider provider63;
    public final ComponentProvider provider64;
    public final ComponentProvider provider65;
    public final ComponentProvider provider66;
    public final ComponentProvider provider67;
    public final ComponentProvider provider68;
    public final ComponentProvider provider69;
    public final ComponentProvider provider70;
    public final ComponentProvider provider71;
    public final ComponentProvider provider72;
    public final ComponentProvider provider73;
    public final ComponentProvider provider74;
    public final ComponentProvider provider75;

    public DependencyFactory(AppComponent appComponent, RetainedComponent componentModule, androidx.lifecycle.SavedStateHandle viewModelScope) {
        this.appComponent = appComponent;
        this.viewModelScope = viewModelScope;
        
        // Initialize providers
        provider0 = new ComponentProvider(appComponent, this, 0, 1);
        // Each provider receives the application component, this factory and its own id. The id
        // equals the field's suffix even where assignments run out of order, as with 3 and 4, 10
        // and 11, or 31 to 34.
        provider1 = new ComponentProvider(appComponent, this, 1, 1);
        provider2 = new ComponentProvider(appComponent, this, 2, 1);
        provider4 = new ComponentProvider(appComponent, this, 4, 1);
        provider3 = new ComponentProvider(appComponent, this, 3, 1);
        provider5 = new ComponentProvider(appComponent, this, 5, 1);
        provider6 = new ComponentProvider(appComponent, this, 6, 1);
        provider7 = new ComponentProvider(appComponent, this, 7, 1);
        provider8 = new ComponentProvider(appComponent, this, 8, 1);
        provider9 = new ComponentProvider(appComponent, this, 9, 1);
        provider11 = new ComponentProvider(appComponent, this, 11, 1);
        provider10 = new ComponentProvider(appComponent, this, 10, 1);
        provider12 = new ComponentProvider(appComponent, this, 12, 1);
        provider13 = new ComponentProvider(appComponent, this, 13, 1);
        provider14 = new ComponentProvider(appComponent, this, 14, 1);
        provider15 = new ComponentProvider(appComponent, this, 15, 1);
        provider16 = new ComponentProvider(appComponent, this, 16, 1);
        provider17 = new ComponentProvider(appComponent, this, 17, 1);
        provider18 = new ComponentProvider(appComponent, this, 18, 1);
        provider19 = new ComponentProvider(appComponent, this, 19, 1);
        provider20 = new ComponentProvider(appComponent, this, 20, 1);
        provider21 = new ComponentProvider(appComponent, this, 21, 1);
        provider22 = new ComponentProvider(appComponent, this, 22, 1);
        provider23 = new ComponentProvider(appComponent, this, 23, 1);
        provider24 = new ComponentProvider(appComponent, this, 24, 1);
        provider25 = new ComponentProvider(appComponent, this, 25, 1);
        provider26 = new ComponentProvider(appComponent, this, 26, 1);
        provider27 = new ComponentProvider(appComponent, this, 27, 1);
        provider28 = new ComponentProvider(appComponent, this, 28, 1);
        provider29 = new ComponentProvider(appComponent, this, 29, 1);
        provider30 = new ComponentProvider(appComponent, this, 30, 1);
        provider32 = new ComponentProvider(appComponent, this, 32, 1);
        provider34 = new ComponentProvider(appComponent, this, 34, 1);
        provider33 = new ComponentProvider(appComponent, this, 33, 1);
        provider31 = new ComponentProvider(appComponent, this, 31, 1);
        provider35 = new ComponentProvider(appComponent, this, 35, 1);
        provider36 = new ComponentProvider(appComponent, this, 36, 1);
        provider37 = new ComponentProvider(appComponent, this, 37, 1);
        provider38 = new ComponentProvider(appComponent, this, 38, 1);
        provider39 = new ComponentProvider(appComponent, this, 39, 1);
        provider40 = new ComponentProvider(appComponent, this, 40, 1);
        provider41 = new ComponentProvider(appComponent, this, 41, 1);
        provider42 = new ComponentProvider(appComponent, this, 42, 1);
        provider44 = new ComponentProvider(appComponent, this, 44, 1);
        provider43 = new ComponentProvider(appComponent, this, 43, 1);
        provider46 = new ComponentProvider(appComponent, this, 46, 1);
        provider45 = new ComponentProvider(appComponent, this, 45, 1);
        provider47 = new ComponentProvider(appComponent, this, 47, 1);
        provider48 = new ComponentProvider(appComponent, this, 48, 1);
        provider49 = new ComponentProvider(appComponent, this, 49, 1);
        provider50 = new ComponentProvider(appComponent, this, 50, 1);
        provider51 = new ComponentProvider(appComponent, this, 51, 1);
        provider52 = new ComponentProvider(appComponent, this, 52, 1);
        provider53 = new ComponentProvider(appComponent, this, 53, 1);
        provider54 = new ComponentProvider(appComponent, this, 54, 1);
        provider55 = new ComponentProvider(appComponent, this, 55, 1);
        provider56 = new ComponentProvider(appComponent, this, 56, 1);
        provider57 = new ComponentProvider(appComponent, this, 57, 1);
        provider58 = new ComponentProvider(appComponent, this, 58, 1);
        provider59 = new ComponentProvider(appComponent, this, 59, 1);
        provider60 = new ComponentProvider(appComponent, this, 60, 1);
        provider61 = new ComponentProvider(appComponent, this, 61, 1);
        provider62 = new ComponentProvider(appComponent, this, 62, 1);
        provider63 = new ComponentProvider(appComponent, this, 63, 1);
        provider64 = new ComponentProvider(appComponent, this, 64, 1);
        provider65 = new ComponentProvider(appComponent, this, 65, 1);
        provider66 = new ComponentProvider(appComponent, this, 66, 1);
        provider67 = new ComponentProvider(appComponent, this, 67, 1);
        provider68 = new ComponentProvider(appComponent, this, 68, 1);
        provider69 = new ComponentProvider(appComponent, this, 69, 1);
        provider70 = new ComponentProvider(appComponent, this, 70, 1);
        provider71 = new ComponentProvider(appComponent, this, 71, 1);
        provider72 = new ComponentProvider(appComponent, this, 72, 1);
        provider73 = new ComponentProvider(appComponent, this, 73, 1);
        provider74 = new ComponentProvider(appComponent, this, 74, 1);
        provider75 = new ComponentProvider(appComponent, this, 75, 1);
    }

    public final AddressEditHolder createAddressEditHolder() {
        // Takes seven dependencies, six from the application component and provider44 from this
        // factory. All are wrapped by LocationSource.lazy, and none is read with get() here.
        return new AddressEditHolder(
                LocationSource.lazy(appComponent.addressRemoteSourceProvider),
                LocationSource.lazy(appComponent.credentialsStoreProvider),
                LocationSource.lazy(appComponent.addressLocalSourceProvider),
                LocationSource.lazy(provider44),
                LocationSource.lazy(appComponent.addressFormatProvider),
                LocationSource.lazy(appComponent.provider376),
                LocationSource.lazy(appComponent.addressHistoryProvider)
        );
    }

    public final CallbackHub createAuthHolder() {
        // The holder is fetched and cast at call time. The getClass() call below throws
        // NullPointerException if the binding produced null, before any hub is built.
        Holder authHolder = (Holder) appComponent.holderProvider.get();
        authHolder.getClass();
        CallbackHub hub = new CallbackHub();
        // The hub is created empty and given its target afterwards, so the returned hub already
        // points at the holder.
        hub.setTarget(authHolder);
        return hub;
    }

    public final AuthRequester createAuthRequester() {
        // The lazy wrappers are cast to javax.inject.Provider to match AuthRequester's parameters;
        // no get() is called here.
        return new AuthRequester((Provider) LocationSource.lazy(appComponent.checkoutProvider), (Provider) LocationSource.lazy(appComponent.authDataProvider));
    }

    public final LivechatBinding2 createOrderService() {
        // Despite the method name, this builds a LivechatBinding2. Four of its five arguments come
        // from get() calls made now, and the request context comes from
        // appComponent.requestContext().
        return new LivechatBinding2(
            (SessionInfo2) appComponent.sessionInfoProvider.get(),
            (CoroutineDispatchers) appComponent.coroutineDispatchersProvider.get(),
            appComponent.requestContext(),
            (HostResolver) appComponent.hostResolverProvider.get(),
            (ApiService) appComponent.apiServiceProvider.get()
        );
    }

    public final ChatBinding2 createChatBinding() {
        // The holder binding is read twice, once for each mapper and each with trailing 0. The
        // repository receives lazy wrappers and variant 23.
        return new ChatBinding2(
            (TripResultFlow) appComponent.tripResultFlowProvider.get(),
            new ProfileMapper2((Holder) appComponent.holderProvider.get(), 0),
            new ProfileHelper((Holder) appComponent.holderProvider.get(), 0),
            new DataSourceRepository(LocationSource.lazy(appComponent.repositoryProvider), LocationSource.lazy(appComponent.holderProvider), 23)
        );
    }

    public final TicketRepository createTicketRepository_0() {
        // createTicketRepository_1 uses the same ticketSourceProvider and differs only in the
        // trailing int.
        return new TicketRepository(LocationSource.lazy(appComponent.ticketSourceProvider), 0);
    }

    public final ActionHandler2 createActionHandler2() {
        // Only the dispatchers are passed, and they are resolved now with get().
        return new ActionHandler2((CoroutineDispatchers) appComponent.coroutineDispatchersProvider.get());
    }

    public final RemoteGateway createRemoteGateway_0() {
        // gatewayProvider also backs createRemoteGateway_11, createApiClient_12 and
        // createApiClient_4; only the int sets createRemoteGateway_11 apart from this method.
        return new RemoteGateway(LocationSource.lazy(appComponent.gatewayProvider), 0);
    }

    public final RemoteDataSource createRemoteDataSource_0() {
        // gatewayDataProvider is shared with createRemoteDataSource_2 and createRemoteGateway_8.
        return new RemoteDataSource(LocationSource.lazy(appComponent.gatewayDataProvider), 0);
    }

    public final KasproFeatureConfigurator createPaymentProcessor() {
        // Five bindings are resolved in turn with get(). Then an ApiClient2 with variant 7 is
        // built over the lazily wrapped configurator client, and the credentials and request
        // context are read last.
        SessionInfo2 sessionInfo = (SessionInfo2) appComponent.sessionInfoProvider.get();
        PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
        ResourceProvider resourceProvider = (ResourceProvider) appComponent.resourcesProvider.get();
        LocationCenter locationCenter = (LocationCenter) appComponent.locationCenterProvider.get();
        CoroutineDispatchers dispatchers = (CoroutineDispatchers) appComponent.coroutineDispatchersProvider.get();
        LocationSource clientProvider = LocationSource.lazy(appComponent.configuratorClientProvider);
        ApiClient2 apiClient = new ApiClient2(clientProvider, 7);
        CredentialsStore credentialsStore = (CredentialsStore) appComponent.credentialsStoreProvider.get();
        RequestContext requestContext = appComponent.requestContext();
        // These six getClass() calls throw NullPointerException for any null binding, so the
        // method stops before the configurator exists.
        sessionInfo.getClass();
        preferencesStore.getClass();
        resourceProvider.getClass();
        locationCenter.getClass();
        dispatchers.getClass();
        credentialsStore.getClass();
        // Created with 0, then filled by assigning every dependency to a public field instead of
        // passing it to the constructor.
        KasproFeatureConfigurator configurator = new KasproFeatureConfigurator(0);
        configurator.sessionInfo = sessionInfo;
        configurator.preferencesStore = preferencesStore;
        configurator.resourceProvider = resourceProvider;
        configurator.locationCenter = locationCenter;
        configurator.dispatchers = dispatchers;
        configurator.apiClient = apiClient;
        configurator.credentialsStore = credentialsStore;
        configurator.requestContext = requestContext;
        return configurator;
    }

    public final TaggedHolder createCookieJar() {
        Provider preferenceProvider = LocationSource.lazy(appComponent.taggedDataProvider);
        // The dispatcher is the coroutine IO dispatcher, and checkNotNull throws before
        // TaggedHolder is built if it is null. The preference binding is only wrapped, not read.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getIO();
        kotlin.jvm.internal.Intrinsics.checkNotNull(dispatcher);
        return new TaggedHolder(dispatcher, preferenceProvider);
    }

    public final RemoteGateway createRemoteGateway_5() {
        // ticketProvider also feeds createTicketRepository_2 and the second source of
        // createDataSourceRepository_3.
        return new RemoteGateway(LocationSource.lazy(appComponent.ticketProvider), 5);
    }

    public final FlagCheckCoroutine createFlagCheckCoroutine() {
        // addressLocalSourceProvider is shared with createAddressEditHolder; here it is paired
        // with the config store and variant 0.
        return new FlagCheckCoroutine(
            LocationSource.lazy(appComponent.addressLocalSourceProvider),
            LocationSource.lazy(appComponent.configStoreProvider),
            0
        );
    }

    public final RemoteDataSource createRemoteDataSource_5() {
        // clientProvider also feeds createApiClient2_3, createRemoteDataSource3_0 and
        // createApiClient_3.
        return new RemoteDataSource(LocationSource.lazy(appComponent.clientProvider), 5);
    }

    public final CallbackHub createProfileHolder() {
        // Same shape as createAuthHolder, but the hub's target is the feature-flags binding; a
        // null binding fails at getClass() before the hub exists.
        FeatureFlags featureFlags = (FeatureFlags) appComponent.featureFlagsProvider.get();
        featureFlags.getClass();
        CallbackHub hub = new CallbackHub();
        hub.setTarget(featureFlags);
        return hub;
    }

    public final DelegateHolder createTokenStore() {
        // The binding is resolved now and cast to PreferenceStore; a binding of another type fails
        // here with ClassCastException.
        return new DelegateHolder((PreferenceStore) appComponent.systemParameterRepositoryProvider.get());
    }

    public final ApiClient createApiClient_12() {
        // Same gatewayProvider as createRemoteGateway_0, built as an ApiClient with variant 12.
        return new ApiClient(LocationSource.lazy(appComponent.gatewayProvider), 12);
    }

    public final ApiClient2 createApiClient2_0() {
        // createApiClient2_0 through createApiClient2_6 each wrap a different application
        // provider, with the int matching the suffix.
        return new ApiClient2(LocationSource.lazy(appComponent.clientSourceProvider), 0);
    }

    public final ApiClient2 createApiClient2_1() {
        return new ApiClient2(LocationSource.lazy(appComponent.checkoutProvider), 1);
    }

    public final ApiClient2 createApiClient2_2() {
        return new ApiClient2(LocationSource.lazy(appComponent.repositoryProvider), 2);
    }

    public final ApiClient2 createApiClient2_3() {
        return new ApiClient2(LocationSource.lazy(appComponent.clientProvider), 3);
    }

    public final ApiClient2 createApiClient2_4() {
        return new ApiClient2(LocationSource.lazy(appComponent.dataPrimaryProvider), 4);
    }

    public final ApiClient2 createApiClient2_5() {
        return new ApiClient2(LocationSource.lazy(appComponent.clientDataProvider), 5);
    }

    public final ApiClient2 createApiClient2_6() {
        return new ApiClient2(LocationSource.lazy(appComponent.clientOptionsProvider), 6);
    }

    public final TicketRepository createTicketRepository_1() {
        return new TicketRepository(LocationSource.lazy(appComponent.ticketSourceProvider), 1);
    }

    public final TicketRepository createTicketRepository_2() {
        return new TicketRepository(LocationSource.lazy(appComponent.ticketProvider), 2);
    }

    public final DataSourceRepository createDataSourceRepository_0() {
        // createDataSourceRepository_0, _1 and _2 wrap the same primary and secondary providers;
        // only the trailing int tells them apart.
        return new DataSourceRepository(LocationSource.lazy(appComponent.dataPrimaryProvider), LocationSource.lazy(appComponent.dataSecondaryProvider), 0);
    }

    public final DataSourceRepository createDataSourceRepository_1() {
        return new DataSourceRepository(LocationSource.lazy(appComponent.dataPrimaryProvider), LocationSource.lazy(appComponent.dataSecondaryProvider), 1);
    }

    public final DataSourceRepository createDataSourceRepository_2() {
        return new DataSourceRepository(LocationSource.lazy(appComponent.dataPrimaryProvider), LocationSource.lazy(appComponent.dataSecondaryProvider), 2);
    }

    public final RemoteDataSource createRemoteDataSource_1() {
        // remoteSourceProvider is shared with createRemoteDataSource_14 and
        // createTicketRepository_11.
        return new RemoteDataSource(LocationSource.lazy(appComponent.remoteSourceProvider), 1);
    }

    public final CallbackDispatcher3 createCallbackDispatcher3() {
        // Both arguments are resolved now with get().
        return new CallbackDispatcher3(
                (ResourceProvider) appComponent.resourcesProvider.get(),
                (CoroutineDispatchers) appComponent.coroutineDispatchersProvider.get()
        );
    }

    /**
     * The same (resources, auth state) constructor, over the router and feature-flags bindings
     * that ScreenViewModelFactory hands it too.
     */
    public final CallbackDispatcher3 createCallbackDispatcher3ForRouter() {
        // The router value is cast to ResourceProvider and the feature flags to
        // CoroutineDispatchers. Both casts must succeed at run time, so those bindings have to
        // supply objects of these types.
        return new CallbackDispatcher3(
                (ResourceProvider) appComponent.router.get(),
                (CoroutineDispatchers) appComponent.featureFlags.get()
        );
    }

    public final RemoteGateway createRemoteGateway_3() {
        // alternateGatewayProvider is also the second source of createDataSourceRepository_9 and
        // createDataSourceRepository_6.
        return new RemoteGateway(LocationSource.lazy(appComponent.alternateGatewayProvider), 3);
    }

    public final RemoteGateway createRemoteGateway_2() {
        // checkoutProvider is also used by createAuthRequester, createApiClient2_1,
        // createCheckoutSource and createDataSourceRepository_8.
        return new RemoteGateway(LocationSource.lazy(appComponent.checkoutProvider), 2);
    }

    public final TariffsSource createTripResultSource_0() {
        // Three dependencies are resolved now; createTripResultSource_1 differs only in the
        // trailing int.
        return new TariffsSource(
                (RouteRepository) appComponent.routeRepository.get(),
                (CredentialsStore) appComponent.credentialsStoreProvider.get(),
                (CoroutineDispatchers) appComponent.coroutineDispatchersProvider.get(),
                0
        );
    }

    public final TariffsSource createTripResultSource_1() {
        return new TariffsSource(
                (RouteRepository) appComponent.routeRepository.get(),
                (CredentialsStore) appComponent.credentialsStoreProvider.get(),
                (CoroutineDispatchers) appComponent.coroutineDispatchersProvider.get(),
                1
        );
    }

    public final TripSource2 createTripSource_1() {
        // All three dependencies are passed as lazy wrappers, with variant 1.
        return new TripSource2(
                LocationSource.lazy(appComponent.tripPrimaryProvider),
                LocationSource.lazy(appComponent.tripSecondaryProvider),
                LocationSource.lazy(appComponent.credentialsStoreProvider),
                1
        );
    }

    public final CheckoutSource createCheckoutSource() {
        // The same provider pair as createDataSourceRepository_8, but with no trailing int.
        return new CheckoutSource(
                LocationSource.lazy(appComponent.checkoutProvider),
                LocationSource.lazy(appComponent.checkoutSecondaryProvider)
        );
    }

    public final PairSource createPairSource_0() {
        // Only this variant uses firstPairProvider and secondPairProvider; variants 1, 4, 5 and 6
        // use firstValueProvider and secondValueProvider.
        return new PairSource(LocationSource.lazy(appComponent.firstPairProvider), LocationSource.lazy(appComponent.secondPairProvider), 0);
    }

    public final PairSource createPairSource_1() {
        return new PairSource(LocationSource.lazy(appComponent.firstValueProvider), LocationSource.lazy(appComponent.secondValueProvider), 1);
    }

    public final PairSource createPairSource_4() {
        // Same providers as variants 1, 5 and 6; only the int differs.
        return new PairSource(LocationSource.lazy(appComponent.firstValueProvider), LocationSource.lazy(appComponent.secondValueProvider), 4);
    }

    public final PairSource createPairSource_5() {
        return new PairSource(LocationSource.lazy(appComponent.firstValueProvider), LocationSource.lazy(appComponent.secondValueProvider), 5);
    }

    public final PairSource createPairSource_6() {
        return new PairSource(LocationSource.lazy(appComponent.firstValueProvider), LocationSource.lazy(appComponent.secondValueProvider), 6);
    }

    public final ValueSource createValueSource_2() {
        // Variant 2 wraps firstValueProvider and variant 3 wraps secondValueProvider, while
        // variants 5 and 6 share valueOptionsProvider.
        return new ValueSource(LocationSource.lazy(appComponent.firstValueProvider), 2);
    }

    public final ValueSource createValueSource_3() {
        return new ValueSource(LocationSource.lazy(appComponent.secondValueProvider), 3);
    }

    public final ValueSource createValueSource_5() {
        // Identical to createValueSource_6 except for the int.
        return new ValueSource(LocationSource.lazy(appComponent.valueOptionsProvider), 5);
    }

    public final ValueSource createValueSource_6() {
        return new ValueSource(LocationSource.lazy(appComponent.valueOptionsProvider), 6);
    }

    public final RemoteDataSource3 createRemoteDataSource3_4() {
        // ticketDataProvider is shared with createTicketRepository_3.
        return new RemoteDataSource3(LocationSource.lazy(appComponent.ticketDataProvider), 4);
    }

    public final RemoteDataSource3 createRemoteDataSource3_5() {
        return new RemoteDataSource3(LocationSource.lazy(appComponent.remoteApiSource), 5);
    }

    public final RemoteDataSource3 createRemoteDataSource3_1() {
        // Here holderProvider is only wrapped, whereas the settings methods below call get() on it
        // right away.
        return new RemoteDataSource3(LocationSource.lazy(appComponent.holderProvider), 1);
    }

    public final ApiClient createApiClient_14() {
        return new ApiClient(LocationSource.lazy(appComponent.apiOptionsProvider), 14);
    }

    public final DataSourceRepository createDataSourceRepository_9() {
        // createDataSourceRepository_6 uses the same two providers, with 6 instead of 9.
        return new DataSourceRepository(LocationSource.lazy(appComponent.dataSourceProvider), LocationSource.lazy(appComponent.alternateGatewayProvider), 9);
    }

    public final RemoteDataSource3 createRemoteDataSource3_8() {
        // ticketSourceProvider also feeds createRemoteDataSource3_3, createTicketRepository_0 and
        // createTicketRepository_1.
        return new RemoteDataSource3(LocationSource.lazy(appComponent.ticketSourceProvider), 8);
    }

    public final RemoteDataSource3 createRemoteDataSource3_9() {
        // commonDataProvider is reused by many methods here, either as the only source or as the
        // second one.
        return new RemoteDataSource3(LocationSource.lazy(appComponent.commonDataProvider), 9);
    }

    public final TicketRepository createTicketRepository_3() {
        return new TicketRepository(LocationSource.lazy(appComponent.ticketDataProvider), 3);
    }

    public final DataSourceRepository createDataSourceRepository_11() {
        // repositoryProvider also backs createApiClient2_2, createTicketRepository_10 and the lazy
        // repository inside createChatBinding.
        return new DataSourceRepository(LocationSource.lazy(appComponent.repositoryProvider), LocationSource.lazy(appComponent.repositoryDataProvider), 11);
    }

    public final ApiClient createApiClient_15() {
        return new ApiClient(LocationSource.lazy(appComponent.apiSettingsProvider), 15);
    }

    public final TicketRepository createTicketRepository_6() {
        // configHolderProvider is wrapped here, while createCarrierFetcher resolves it right away.
        return new TicketRepository(LocationSource.lazy(appComponent.configHolderProvider), 6);
    }

    public final RemoteGateway createRemoteGateway_8() {
        // Same gatewayDataProvider as createRemoteDataSource_0 and createRemoteDataSource_2.
        return new RemoteGateway(LocationSource.lazy(appComponent.gatewayDataProvider), 8);
    }

    public final RemoteGateway createRemoteGateway_9() {
        // Wraps commonDataProvider with variant 9.
        return new RemoteGateway(LocationSource.lazy(appComponent.commonDataProvider), 9);
    }

    public final RemoteDataSource createRemoteDataSource_2() {
        // Same provider as createRemoteDataSource_0; only the int differs.
        return new RemoteDataSource(LocationSource.lazy(appComponent.gatewayDataProvider), 2);
    }

    public final RemoteDataSource createRemoteDataSource_7() {
        return new RemoteDataSource(LocationSource.lazy(appComponent.remoteOptionsProvider), 7);
    }

    public final DataSourceRepository createDataSourceRepository_3() {
        // Pairs clientSourceProvider with ticketProvider, with variant 3.
        return new DataSourceRepository(LocationSource.lazy(appComponent.clientSourceProvider), LocationSource.lazy(appComponent.ticketProvider), 3);
    }

    public final DataSourceRepository createDataSourceRepository_17() {
        // The first source is this factory's provider34, not an application binding.
        return new DataSourceRepository(LocationSource.lazy(provider34), LocationSource.lazy(appComponent.commonDataProvider), 17);
    }

    public final DataSourceRepository createDataSourceRepository_18() {
        // createDataSourceRepository_16, _18 and _19 wrap the same tagged and common providers and
        // differ only in the int.
        return new DataSourceRepository(LocationSource.lazy(appComponent.taggedDataProvider), LocationSource.lazy(appComponent.commonDataProvider), 18);
    }

    public final DataSourceRepository createDataSourceRepository_24() {
        // The first source is this factory's provider46; createDataSourceRepository_20 has the
        // same pair with 20.
        return new DataSourceRepository(LocationSource.lazy(provider46), LocationSource.lazy(appComponent.sharedDataProvider), 24);
    }

    public final DataSourceRepository createDataSourceRepository_6() {
        // Same providers as createDataSourceRepository_9.
        return new DataSourceRepository(LocationSource.lazy(appComponent.dataSourceProvider), LocationSource.lazy(appComponent.alternateGatewayProvider), 6);
    }

    public final RemoteDataSource createRemoteDataSource_8() {
        // Wraps feedBackSourceA with variant 8.
        return new RemoteDataSource(LocationSource.lazy(appComponent.feedBackSourceA), 8);
    }

    public final RemoteGateway createRemoteGateway_11() {
        // Same gatewayProvider as createRemoteGateway_0, with 11.
        return new RemoteGateway(LocationSource.lazy(appComponent.gatewayProvider), 11);
    }

    public final RemoteDataSource createRemoteDataSource_11() {
        // Wraps commonDataProvider with variant 11.
        return new RemoteDataSource(LocationSource.lazy(appComponent.commonDataProvider), 11);
    }

    public final RemoteDataSource createRemoteDataSource_14() {
        // Same remoteSourceProvider as createRemoteDataSource_1, with 14.
        return new RemoteDataSource(LocationSource.lazy(appComponent.remoteSourceProvider), 14);
    }

    public final SettingsFetcher createSettingsFetcher() {
        // The holder is resolved now and passed with 0; createSettingsSource_0,
        // createSettingsSource_1 and createSettingsReader build from the same binding.
        return new SettingsFetcher((Holder) appComponent.holderProvider.get(), 0);
    }

    public final SettingsSource2 createSettingsSource_0() {
        return new SettingsSource2((Holder) appComponent.holderProvider.get(), 0);
    }

    public final SettingsSource2 createSettingsSource_1() {
        // Differs from createSettingsSource_0 only in the trailing 1.
        return new SettingsSource2((Holder) appComponent.holderProvider.get(), 1);
    }

    public final CarrierFetcher createCarrierFetcher() {
        // The config holder is resolved now and cast, then passed with 5.
        return new CarrierFetcher((ConfigHolder) appComponent.configHolderProvider.get(), 5);
    }

    public final ApiClient createApiClient_4() {
        // A third ApiClient over gatewayProvider, alongside variants 12 and the RemoteGateway
        // methods.
        return new ApiClient(LocationSource.lazy(appComponent.gatewayProvider), 4);
    }

    public final ApiClient2 createApiClient2_10() {
        // Wraps clientSettingsProvider with variant 10.
        return new ApiClient2(LocationSource.lazy(appComponent.clientSettingsProvider), 10);
    }

    public final DataSourceRepository createDataSourceRepository_14() {
        // Credentials and dispatchers are wrapped lazily here, while other methods resolve them at
        // call time with get().
        return new DataSourceRepository(LocationSource.lazy(appComponent.credentialsStoreProvider), LocationSource.lazy(appComponent.coroutineDispatchersProvider), 14);
    }

    public final DataSourceRepository createDataSourceRepository_15() {
        // Pairs commonSourceProvider with commonDataProvider, with variant 15.
        return new DataSourceRepository(LocationSource.lazy(appComponent.commonSourceProvider), LocationSource.lazy(appComponent.commonDataProvider), 15);
    }

    public final DataSourceRepository createDataSourceRepository_16() {
        return new DataSourceRepository(LocationSource.lazy(appComponent.taggedDataProvider), LocationSource.lazy(appComponent.commonDataProvider), 16);
    }

    public final TicketRepository createTicketRepository_8() {
        // Wraps ticketSettingsProvider with variant 8.
        return new TicketRepository(LocationSource.lazy(appComponent.ticketSettingsProvider), 8);
    }

    public final TicketRepository createTicketRepository_10() {
        // Wraps repositoryProvider with variant 10.
        return new TicketRepository(LocationSource.lazy(appComponent.repositoryProvider), 10);
    }

    public final TicketRepository createTicketRepository_11() {
        // Wraps remoteSourceProvider with variant 11.
        return new TicketRepository(LocationSource.lazy(appComponent.remoteSourceProvider), 11);
    }

    public final RemoteDataSource3 createRemoteDataSource3_0() {
        // Wraps clientProvider with variant 0.
        return new RemoteDataSource3(LocationSource.lazy(appComponent.clientProvider), 0);
    }

    public final DataSourceRepository createDataSourceRepository_20() {
        // Same pair as createDataSourceRepository_24, with 20.
        return new DataSourceRepository(LocationSource.lazy(provider46), LocationSource.lazy(appComponent.sharedDataProvider), 20);
    }

    public final ApiClient2 createApiClient2_17() {
        // sharedDataProvider is shared with createApiClient2_12, which passes 12 instead of 17.
        return new ApiClient2(LocationSource.lazy(appComponent.sharedDataProvider), 17);
    }

    public final DataSourceRepository createDataSourceRepository_19() {
        return new DataSourceRepository(LocationSource.lazy(appComponent.taggedDataProvider), LocationSource.lazy(appComponent.commonDataProvider), 19);
    }

    public final RemoteDataSource3 createRemoteDataSource3_3() {
        // Same ticketSourceProvider as createRemoteDataSource3_8, with 3.
        return new RemoteDataSource3(LocationSource.lazy(appComponent.ticketSourceProvider), 3);
    }

    public final ApiClient createApiClient_3() {
        // Wraps clientProvider as an ApiClient with variant 3.
        return new ApiClient(LocationSource.lazy(appComponent.clientProvider), 3);
    }

    public final DataSourceRepository createDataSourceRepository_8() {
        // The same pair as createCheckoutSource, here with variant 8.
        return new DataSourceRepository(LocationSource.lazy(appComponent.checkoutProvider), LocationSource.lazy(appComponent.checkoutSecondaryProvider), 8);
    }

    public final SettingsReader createSettingsReader() {
        // Resolves the holder now, like the settings methods above, and passes 0.
        return new SettingsReader((Holder) appComponent.holderProvider.get(), 0);
    }

    public final ApiClient2 createApiClient2_11() {
        // Wraps commonDataProvider with variant 11.
        return new ApiClient2(LocationSource.lazy(appComponent.commonDataProvider), 11);
    }

    public final ApiClient2 createApiClient2_12() {
        // Same provider as createApiClient2_17; only the int differs.
        return new ApiClient2(LocationSource.lazy(appComponent.sharedDataProvider), 12);
    }
}
