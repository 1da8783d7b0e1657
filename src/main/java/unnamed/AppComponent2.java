/*
 * Activity-level dependency graph that hands the screens' injectors their bindings. The
 * constructor builds twenty-four numbered IndexedProviders, each given the parent AppComponent,
 * this component and its id, and wraps most of them in SingleCheck.provider or
 * LocationSource.provider. Typed provider fields resolve those numbered providers on each get()
 * and cast the result. The factory methods build a new object per call from the parent's bindings,
 * mostly through LocationSource.lazy. Fragment components and Hilt's view-model factory are also
 * created here, the latter from classKeySet.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.SingleCheck;
import java.util.Map;
import javax.inject.Provider;

public final class AppComponent2 implements dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        AboutActivity_GeneratedInjector,
        AdditionalOptionsActivity_GeneratedInjector, AddressSearchActivity_GeneratedInjector,
        AddressTextSearchActivity_GeneratedInjector, AppIconActivity_GeneratedInjector,
        AppLinkActivity_GeneratedInjector, AppUpdateActivity_GeneratedInjector, BindTripActivity_GeneratedInjector,
        BiometricLoginActivity_GeneratedInjector, CPFActivity_GeneratedInjector,
        CancelReasonsActivity_GeneratedInjector, CategoriesActivity_GeneratedInjector,
        ChatActivity_GeneratedInjector, CitiesActivity_GeneratedInjector, ConfirmDriverActivity_GeneratedInjector,
        ConfirmIdentityActivity_GeneratedInjector, CreateKasproWalletActivity_GeneratedInjector,
        DebtDetailsActivity_GeneratedInjector, DecorActivity_GeneratedInjector,
        EditFavoriteAddressActivity_GeneratedInjector, EditTripActivity_GeneratedInjector,
        ExtendedCarTariffsActivity_GeneratedInjector, FeedBackActivity_GeneratedInjector,
        HiddenActivationActivity_GeneratedInjector, HostsActivity_GeneratedInjector, HtmlActivity_GeneratedInjector,
        InboxActivity_GeneratedInjector, JointTripActivity_GeneratedInjector,
        JointTripInfoActivity_GeneratedInjector, KasproWalletTopUpMethodActivityInjector, LoginActivityInjector,
        LoginProxyActivityInjector, MainActivityV2Injector, NetworkDiagnosticsActivityInjector,
        NotificationActionActivityInjector, OnboardingActivityInjector, PaymentAccountActivityInjector,
        PermissionsWizardActivityInjector, PreferencesActivityInjector, PremiumDetailsActivityInjector,
        PremiumProgramActivityInjector, ProfileActivityInjector, RequiredProfileActivityInjector,
        ReviewTripActivityInjector, SecureLoginSettingsActivityInjector, SelectLanguageActivityInjector,
        SplashScreenInjector, SupportActivityInjector, TariffDescriptionActivityInjector, TicketActivityInjector,
        TripActivityInjector, UnbindBankCardPollActivityInjector, ViewImageActivityInjector, ViewPhotoActivityInjector,
        VoIpCallActivityInjector, WebViewActivityInjector, GeneratedComponent, FragmentComponentFactory {
    // Declared first, so it is set before the lambda fields below; those lambdas read self's
    // providers only when called, which must happen after the constructor has filled them in.
    public final AppComponent2 self = this;

    // The app-wide graph; the numbered providers and most factory methods resolve their
    // dependencies through it.
    public final AppComponent parentComponent;

    public final RetainedComponent retainedComponent;

    public final Provider provider0;

    public final IndexedProvider provider2;

    public final Provider provider1;

    public final Provider provider3;

    public final Provider provider4;

    public final Provider provider5;

    // Bare id-7 provider; sessionLoader is its only reader in this class.
    public final IndexedProvider provider7;

    public final Provider provider6;

    public final IndexedProvider provider9;

    // Bare id-10 provider; addressEditHolder is its only reader in this class.
    public final IndexedProvider provider10;

    public final Provider provider8;

    public final IndexedProvider provider11;

    public final Provider provider12;

    public final Provider provider13;

    public final Provider provider14;

    public final Provider provider15;

    public final Provider provider16;

    public final Provider provider17;

    public final Provider provider18;

    public final Provider provider19;

    public final Provider provider20;

    public final Provider provider21;

    public final Provider provider22;

    public final Provider provider23;

    /** A new splash presenter for each splash screen (SplashScreen.splashPresenter), built by the app graph. */
    public final dagger.internal.Provider<SplashPresenter> redirectConfig = () -> self.parentComponent.splashPresenter();

    /*
     * The numbered providers under the names the screen injectors read. The wrapped ids follow the
     * screens' order (About 0 ... ViewImage 23); 2, 7, 9, 10 and 11 are the unwrapped ones.
     */
    public final dagger.internal.Provider<StoreFactory> aboutViewModelFactoryProvider = () -> (StoreFactory) self.provider0.get();
    /** The copyright page's store factory (CopyrightFragment's viewStore): the about screen's, id 0. */
    public final dagger.internal.Provider<StoreFactory> viewStoreProvider = () -> (StoreFactory) self.provider0.get();
    // Each get() on these fields resolves a numbered provider and casts to the declared type, so a
    // binding of the wrong type shows up as a ClassCastException at the call, not at construction.
    // Id 1 goes through SingleCheck, so repeated calls return the same object.
    public final dagger.internal.Provider<ViewModelFactoryScope> addressSearchViewModelFactoryProvider = () -> (ViewModelFactoryScope) self.provider1.get();
    // Id 3 is SingleCheck-wrapped as well, giving one AddressMapSearchAnalytics per component.
    public final dagger.internal.Provider<AddressMapSearchAnalytics> addressSearchControllerProvider = () -> (AddressMapSearchAnalytics) self.provider3.get();
    // Ids 4 and 5 go through LocationSource.provider instead, so whether each get() reuses an
    // object depends on that wrapper.
    public final dagger.internal.Provider<ViewModelFactoryScope> addressTextSearchViewModelFactoryProvider = () -> (ViewModelFactoryScope) self.provider4.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> appUpdateViewModelFactoryProvider = () -> (ViewModelFactoryScope) self.provider5.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> chatViewModelFactoryProvider = () -> (ViewModelFactoryScope) self.provider6.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> citiesViewModelFactoryProvider = () -> (ViewModelFactoryScope) self.provider8.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> confirmDriverViewModelFactoryProvider = () -> (ViewModelFactoryScope) self.provider12.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> feedBackViewModelFactoryProvider = () -> (ViewModelFactoryScope) self.provider13.get();
    public final dagger.internal.Provider<StoreFactory> hiddenActivationViewModelFactoryProvider = () -> (StoreFactory) self.provider14.get();
    public final dagger.internal.Provider<StoreFactory> inboxViewModelFactoryProvider = () -> (StoreFactory) self.provider15.get();
    public final dagger.internal.Provider<JointTripContract> jointTripInfoViewModelFactoryProvider = () -> (JointTripContract) self.provider16.get();
    // No cast here: callers receive id 17's result as a plain Object and must cast it themselves.
    public final dagger.internal.Provider<Object> pricingProvider = () -> self.provider17.get();
    public final dagger.internal.Provider<GetLocalesUseCase> authProvider = () -> (GetLocalesUseCase) self.provider18.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> driverProvider = () -> (ViewModelFactoryScope) self.provider19.get();
    public final dagger.internal.Provider<StoreFactory> configProvider = () -> (StoreFactory) self.provider20.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> ratingProvider = () -> (ViewModelFactoryScope) self.provider21.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> historyProvider = () -> (ViewModelFactoryScope) self.provider22.get();
    public final dagger.internal.Provider<ViewModelFactoryScope> storageProvider = () -> (ViewModelFactoryScope) self.provider23.get();
    /** the menu's store factory (MenuFragment.storeFactory). */
    public final dagger.internal.Provider<StoreFactory> menuStoreFactoryProvider = () -> new IndexedProvider<StoreFactory>(self.parentComponent, self, 24, 0).get();

    // Runs after the field initializers, so self and the lambda fields already exist; the
    // providers they read are set here. Each IndexedProvider receives this component before the
    // constructor finishes, so no get() may be made until it returns, or later provider fields
    // could still be null.
    public AppComponent2(AppComponent dpComponent, RetainedComponent retainedComponent) {
        this.parentComponent = dpComponent;
        this.retainedComponent = retainedComponent;
        // Id 0 is the only numbered provider read by two typed fields; both of them go through
        // this one LocationSource.provider wrapper.
        this.provider0 = LocationSource.provider(new IndexedProvider(dpComponent, this, 0, 0));
        // Indices 2, 7, 9, 10 and 11 are kept as bare IndexedProvider instances. The others go
        // through SingleCheck.provider or LocationSource.provider and are typed Provider.
        this.provider2 = new IndexedProvider(dpComponent, this, 2, 0);
        // SingleCheck.provider keeps the first object built by the inner provider and returns it
        // on every later get(), so ids 1, 3, 8, 12 to 16, 19, 21 and 22 yield one instance per
        // component.
        this.provider1 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 1, 0));
        this.provider3 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 3, 0));
        // LocationSource.provider wraps ids 0, 4, 5, 6, 17, 18, 20 and 23; whether these reuse an
        // object across get() calls depends on that wrapper, not on this component.
        this.provider4 = LocationSource.provider(new IndexedProvider(dpComponent, this, 4, 0));
        this.provider5 = LocationSource.provider(new IndexedProvider(dpComponent, this, 5, 0));
        this.provider7 = new IndexedProvider(dpComponent, this, 7, 0);
        this.provider6 = LocationSource.provider(new IndexedProvider(dpComponent, this, 6, 0));
        this.provider9 = new IndexedProvider(dpComponent, this, 9, 0);
        this.provider10 = new IndexedProvider(dpComponent, this, 10, 0);
        this.provider8 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 8, 0));
        this.provider11 = new IndexedProvider(dpComponent, this, 11, 0);
        this.provider12 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 12, 0));
        this.provider13 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 13, 0));
        this.provider14 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 14, 0));
        this.provider15 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 15, 0));
        this.provider16 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 16, 0));
        this.provider17 = LocationSource.provider(new IndexedProvider(dpComponent, this, 17, 0));
        this.provider18 = LocationSource.provider(new IndexedProvider(dpComponent, this, 18, 0));
        this.provider19 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 19, 0));
        this.provider20 = LocationSource.provider(new IndexedProvider(dpComponent, this, 20, 0));
        this.provider21 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 21, 0));
        this.provider22 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 22, 0));
        this.provider23 = LocationSource.provider(new IndexedProvider(dpComponent, this, 23, 0));
    }

    /** The component of a fragment this activity hosts (ComponentManager). */
    @Override
    public Object fragmentComponent() {
        // Makes a new fragment component on every call, each built over this component; nothing is
        // cached here.
        return new FragmentComponentImpl(this);
    }

    /** The app graph under the name ScreenViewModelFactory reads (wrapper.appComponent). */
    public final AppComponent getAppComponent() {
        return this.parentComponent;
    }

    /** This component, as ScreenViewModelFactory reaches it (wrapper.scope). */
    public final AppComponent2 getScope() {
        // Returns this same instance, so lookups made through the scope share the providers above.
        return this;
    }

    /** The map settings a route-point screen opens with (RoutePointsViewModel), one per screen. */
    public final RouteSettings createRouteService() {
        return new RouteSettings();
    }

    /** The ticket repository under the name the feedback, ticket and chat view models read. */
    public final TicketRepository createNavigator() {
        // Each call builds a new TicketRepository through ticketRepository(), so callers each get
        // their own; only the ticket source behind it comes from the parent.
        return ticketRepository();
    }

    /** RouteOptionsResolver's payment-methods slot (id 194, as AppComponent.parameterUseCaseBundle fills it). */
    public final dagger.internal.Provider<PaymentMethodsLoader> paymentProvider = () -> self.parentComponent.factory194.get();
    /** The web page's bind-card request (ScreenViewModelFactory's WebViewFragment case: DataSourceRepository 26's PaymentRepository2). */
    public final dagger.internal.Provider<PaymentRepository2> webViewSourceB = () -> self.parentComponent.paymentMethodsSource().binding;

    /**
     * The route-point screens' order sources (RoutePointsViewModel, AddressSelectionViewModel): the
     * deep-link readers fill one from a link's Uri, which the graph doesn't hold; built here, each
     * carries no order data (RouteSource's own defaults).
     */
    public final RouteSource createPassengerFlow() {
        // A fresh anonymous instance per call, so a reader that fills one never changes another
        // screen's.
        return new RouteSource() { };
    }

    // Built exactly like createPassengerFlow: a fresh empty RouteSource per call, and nothing
    // tells the two methods' results apart.
    public final RouteSource createDriverFlow() {
        return new RouteSource() { };
    }

    /** The address search of the route-point screen (RoutePointsViewModel.search): the place search client. */
    public final DataSourceRepository createLocationTracker() {
        // Both lazy slots wrap the parent's addressRemoteSourceProvider, with trailing int 1;
        // sourcePair and screenDependencies build the same type with 14 and 21.
        return new DataSourceRepository(LocationSource.lazy(this.parentComponent.addressRemoteSourceProvider), LocationSource.lazy(this.parentComponent.addressRemoteSourceProvider), 1);
    }

    /** The route drawer of the address search and joint trip info screens, one per screen. */
    public final RouteDrawer createRouteDrawer() {
        return new RouteDrawer();
    }

    // Takes the same three parent sources as alternateSourceSelector; the two differ only in the
    // trailing int, 0 here and 1 there.
    public final TaxiApiGateway sourceSelector() {
        AppComponent dpComponent = this.parentComponent;
        return new TaxiApiGateway(LocationSource.lazy(dpComponent.firstSourceProvider), LocationSource.lazy(dpComponent.secondSourceProvider), LocationSource.lazy(dpComponent.cityRepositoryProvider), 0);
    }

    // Trailing 1; otherwise identical to sourceSelector.
    public final TaxiApiGateway alternateSourceSelector() {
        AppComponent dpComponent = this.parentComponent;
        return new TaxiApiGateway(LocationSource.lazy(dpComponent.firstSourceProvider), LocationSource.lazy(dpComponent.secondSourceProvider), LocationSource.lazy(dpComponent.cityRepositoryProvider), 1);
    }

    // Besides addressEditHolder, this is the only factory method that draws on this component's
    // own numbered providers: id 7 sits beside the parent's network and scheduler providers. The
    // context is passed directly rather than through a provider.
    public final SessionLoader sessionLoader() {
        AppComponent dpComponent = this.parentComponent;
        return new SessionLoader(LocationSource.lazy(this.provider7), LocationSource.lazy(dpComponent.networkProvider), LocationSource.lazy(dpComponent.schedulerProvider), dpComponent.contextModule.context);
    }

    // Seven wrapped sources in the constructor's parameter order; the fourth is this component's
    // id-10 provider, and the rest come from the parent.
    public final AddressEditHolder addressEditHolder() {
        AppComponent dpComponent = this.parentComponent;
        return new AddressEditHolder(LocationSource.lazy(dpComponent.addressRemoteSourceProvider), LocationSource.lazy(dpComponent.cityRepositoryProvider), LocationSource.lazy(dpComponent.addressLocalSourceProvider), LocationSource.lazy(this.provider10), LocationSource.lazy(dpComponent.addressFormatProvider), LocationSource.lazy(dpComponent.provider376), LocationSource.lazy(dpComponent.addressHistoryProvider));
    }

    /** SingleSourceHolder is FeatureToggles (the system parameters over the config sources, kind 2, as SP 18 builds it). */
    public final FeatureToggles singleSourceHolder() {
        return new FeatureToggles(LocationSource.lazy(this.parentComponent.singleSourceProvider), 2);
    }

    // Unlike its neighbours, this resolves the string resolver and the city repository right away
    // with get(). The city repository's result is cast to CredentialsStore, so a binding of
    // another type fails here with ClassCastException.
    public final EmptyLayoutBinding emptyLayoutBinding() {
        AppComponent dpComponent = this.parentComponent;
        return new EmptyLayoutBinding((LocalizedStringResolver) dpComponent.resourceTextsProvider.get(), dpComponent.layoutSource(), (CredentialsStore) dpComponent.cityRepositoryProvider.get());
    }

    // Makes a new repository per call, kind 1, over the parent's ticket source; createNavigator
    // routes through here.
    public final TicketRepository ticketRepository() {
        return new TicketRepository(LocationSource.lazy(this.parentComponent.ticketSourceProvider), 1);
    }

    /**
     * Hilt's default view-model factory of the screens (DefaultViewModelFactories.getActivityFactory): the
     * @HiltViewModel keys are classKeySet(). No key names a class of this build, so every view model comes from
     * the screen's own default factory and no view-model component is built (none is passed).
     */
    @Override
    public final dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(classKeySet(), null);
    }

    // Builds 69 class-name keys, each mapped to TRUE, and LazyClassKeyMap.of exposes them as a map
    // keyed by Class, matched by the class's name on lookup. Only whether a key is present
    // matters, since every value is the same.
    public final Map<Class<?>, Boolean> classKeySet() {
        // The expected size 69 equals the number of put calls below; it only presizes the builder.
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(69);
        Boolean present = Boolean.TRUE;
        builder.put("k9", present);
        builder.put("gt", present);
        builder.put("lz", present);
        builder.put("n60", present);
        builder.put("za0", present);
        builder.put("zb0", present);
        builder.put("cj0", present);
        builder.put("xk0", present);
        builder.put("lp0", present);
        builder.put("k91", present);
        builder.put("vi1", present);
        builder.put("bj1", present);
        builder.put("gj1", present);
        builder.put("np1", present);
        builder.put("up1", present);
        builder.put("bz1", present);
        builder.put("o52", present);
        builder.put("u52", present);
        builder.put("x72", present);
        builder.put("n82", present);
        builder.put("ca2", present);
        builder.put("fi2", present);
        builder.put("gl2", present);
        builder.put("bz2", present);
        builder.put("dz2", present);
        builder.put("qg3", present);
        builder.put("cx3", present);
        builder.put("o14", present);
        builder.put("v14", present);
        builder.put("jd4", present);
        builder.put("hg4", present);
        builder.put("ch4", present);
        builder.put("kj4", present);
        builder.put("pl4", present);
        builder.put("ww4", present);
        builder.put("bc5", present);
        builder.put("vo5", present);
        builder.put("pq5", present);
        builder.put("wr5", present);
        builder.put("ut5", present);
        builder.put("uu5", present);
        builder.put("mw5", present);
        builder.put("cx5", present);
        builder.put("xy5", present);
        builder.put("u06", present);
        builder.put("m16", present);
        builder.put("h36", present);
        builder.put("w86", present);
        builder.put("s96", present);
        builder.put("ga6", present);
        builder.put("mb6", present);
        builder.put("yb6", present);
        builder.put("ol6", present);
        builder.put("bq6", present);
        builder.put("yt6", present);
        builder.put("mu6", present);
        builder.put("z07", present);
        builder.put("o17", present);
        builder.put("nn7", present);
        builder.put("mo7", present);
        builder.put("by7", present);
        builder.put("qy7", present);
        builder.put("k08", present);
        builder.put("lb8", present);
        builder.put("tc8", present);
        builder.put("ze8", present);
        builder.put("xi8", present);
        builder.put("ot8", present);
        builder.put("ut8", present);
        // buildOrThrow throws IllegalArgumentException on a repeated key, so a duplicate put fails
        // on the first call instead of being merged.
        ImmutableMap<String, Boolean> keys = builder.buildOrThrow();
        return LazyClassKeyMap.of(keys);
    }

    public final DataSourceRepository sourcePair() {
        AppComponent dpComponent = this.parentComponent;
        // Same DataSourceRepository type as in screenDependencies, but with different sources and 14 instead
        // of 21 as the last argument.
        return new DataSourceRepository(LocationSource.lazy(dpComponent.cityRepositoryProvider), LocationSource.lazy(dpComponent.accountSessionProvider), 14);
    }

    // Builds a new ScreenDependencies per call. Four parent bindings are resolved at once with
    // get() and cast, while the config and preference-flow sources go into a DataSourceRepository
    // with trailing int 21. The fields are set after constructing with 0, so ScreenDependencies'
    // constructor sees none of them.
    public final ScreenDependencies screenDependencies() {
        AppComponent dpComponent = this.parentComponent;
        LocalizedStringResolver stringResolver = (LocalizedStringResolver) dpComponent.resourceTextsProvider.get();
        PreferenceStore preferenceStore = (PreferenceStore) dpComponent.appPreferencesProvider.get();
        LocationSource configSource = LocationSource.lazy(dpComponent.configSourcesProvider);
        LocationSource preferenceSource = LocationSource.lazy(dpComponent.appPreferenceFlowsProvider);
        DataSourceRepository sourcePair = new DataSourceRepository(configSource, preferenceSource, 21);
        EventTracker eventTracker = (EventTracker) dpComponent.eventTrackerProvider.get();
        RouteRepository routeRepository = dpComponent.routeRepository();
        FeatureFlags featureFlags = (FeatureFlags) dpComponent.provider345.get();
        ScreenDependencies dependencies = new ScreenDependencies(0);
        dependencies.stringResolver = stringResolver;
        dependencies.preferenceStore = preferenceStore;
        dependencies.sourcePair = sourcePair;
        dependencies.eventTracker = eventTracker;
        dependencies.routeRepository = routeRepository;
        dependencies.featureFlags = featureFlags;
        return dependencies;
    }

    // the activity component's bindings ActivityMembersInjector reads and no file declared.
    /**
     * MainActivityV2's payment configurator (ActivityMembersInjector case 3): the Kaspro stand-in over
     * the app's bindings, filled as DependencyFactory.createPaymentProcessor fills it.
     */
    public final KasproFeatureConfigurator createPaymentGateway() {
        // Each call makes a new configurator and fills six fields after construction, each read
        // from a parent provider at call time; three results are cast and the other three are
        // assigned as returned.
        AppComponent dpComponent = this.parentComponent;
        KasproFeatureConfigurator configurator = new KasproFeatureConfigurator(0);
        configurator.sessionInfo = (SessionInfo2) dpComponent.sessionInfoProvider.get();
        configurator.preferencesStore = (PreferencesStore) dpComponent.preferencesStoreProvider.get();
        configurator.resourceProvider = (ResourceProvider) dpComponent.resourcesProvider.get();
        configurator.locationCenter = dpComponent.locationCenterProvider.get();
        configurator.dispatchers = dpComponent.coroutineDispatchersProvider.get();
        configurator.credentialsStore = dpComponent.credentialsStoreProvider.get();
        return configurator;
    }

    // the payment panel's profile checks (Hilt_PaymentMethodsPanel.inject).
    public final LazyTripSources paymentMethodsHandler() {
        // Delegates to the parent; whether callers share the result depends on
        // AppComponent.lazyTripSources.
        return parentComponent.lazyTripSources();
    }

    // what ScreenViewModelFactory 1/2 read here. The route points' calculator (calculatePoints'
    // one read: no class of the tree works points out, so it yields none) and the order source (the app's).
    public final Provider<PointsCalculator> profileProvider = () -> (cityId, gateways) -> java.util.Collections.emptyList();
    // Resolves the parent's orderSource on each get(), so the result follows the parent's scoping;
    // nothing is held here.
    public final Provider<FeatureToggles> orderSource = () -> self.parentComponent.orderSource.get();

    // the order preparation screen's store parts (OrderPreparationFragment), over the app's tariff groups and order draft.
    public final Provider<StoreFactory> storeFactoryProvider =
            () -> OrderPreparationStoreKt.orderPreparationStoreFactory(self.parentComponent.tripRepositoryProvider.get(),
                    self.parentComponent.contextModule.context, self.parentComponent.tripStatusProvider.get());
}
