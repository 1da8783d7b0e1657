package unnamed;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.SingleCheck;
import javax.inject.Provider;

/**
 * One instance implements every listed injector interface. All of them share the providers built
 * in the constructor and the two parent components passed in.
 */
public final class AppComponent2 implements AboutActivity_GeneratedInjector,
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
    public final AppComponent2 self = this;

    public final AppComponent parentComponent;

    public final RetainedComponent retainedComponent;

    public final Provider provider0;

    public final IndexedProvider provider2;

    public final Provider provider1;

    public final Provider provider3;

    public final Provider provider4;

    public final Provider provider5;

    public final IndexedProvider provider7;

    public final Provider provider6;

    public final IndexedProvider provider9;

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
    public final dagger.internal.Provider<SplashPresenter> redirectConfig = () -> this.parentComponent.splashPresenter();

    /**
     * Each IndexedProvider receives this component before the constructor finishes. Nothing may
     * call get() during construction, or it would see provider fields that are still null.
     */
    public AppComponent2(AppComponent dpComponent, RetainedComponent retainedComponent) {
        this.parentComponent = dpComponent;
        this.retainedComponent = retainedComponent;
        // Each index from 0 to 23 appears exactly once, and each field is assigned from its own
        // index. Some fields are filled out of numeric order (2 before 1, 7 before 6), so a reused
        // or swapped index would bind the wrong field.
        this.provider0 = LocationSource.provider(new IndexedProvider(dpComponent, this, 0, 0));
        // Indices 2, 7, 9, 10 and 11 are kept as bare IndexedProvider instances. The others go
        // through SingleCheck.provider or LocationSource.provider and are typed Provider.
        this.provider2 = new IndexedProvider(dpComponent, this, 2, 0);
        this.provider1 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 1, 0));
        this.provider3 = SingleCheck.provider(new IndexedProvider(dpComponent, this, 3, 0));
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
        return new FragmentComponentImpl(this);
    }

    /** The route drawer of the address search and joint trip info screens, one per screen. */
    public final RouteDrawer createRouteDrawer() {
        return new RouteDrawer();
    }

    public final TicketRepository ticketRepository() {
        // Builds a new TicketRepository on every call, with its source wrapped by
        // LocationSource.lazy instead of fetched here.
        return new TicketRepository(LocationSource.lazy(this.parentComponent.ticketSourceProvider), 1);
    }

    public final AddressEditHolder addressEditHolder() {
        AppComponent dpComponent = this.parentComponent;
        // Mixes six parent-component providers with this component's provider10. Argument order
        // must match the AddressEditHolder constructor, since several parameters may share a type.
        return new AddressEditHolder(LocationSource.lazy(dpComponent.addressRemoteSourceProvider), LocationSource.lazy(dpComponent.cityRepositoryProvider), LocationSource.lazy(dpComponent.addressLocalSourceProvider), LocationSource.lazy(this.provider10), LocationSource.lazy(dpComponent.addressFormatProvider), LocationSource.lazy(dpComponent.provider376), LocationSource.lazy(dpComponent.addressHistoryProvider));
    }

    public final SourceSelector sourceSelector() {
        AppComponent dpComponent = this.parentComponent;
        // Differs from alternateSourceSelector only in the final argument, 0 here and 1 there.
        // Both wrap the same three providers.
        return new SourceSelector(LocationSource.lazy(dpComponent.firstSourceProvider), LocationSource.lazy(dpComponent.secondSourceProvider), LocationSource.lazy(dpComponent.cityRepositoryProvider), 0);
    }

    public final SourceSelector alternateSourceSelector() {
        AppComponent dpComponent = this.parentComponent;
        return new SourceSelector(LocationSource.lazy(dpComponent.firstSourceProvider), LocationSource.lazy(dpComponent.secondSourceProvider), LocationSource.lazy(dpComponent.cityRepositoryProvider), 1);
    }

    public final SingleSourceHolder singleSourceHolder() {
        // Like the other factories, this returns a new holder on each call and caches nothing.
        return new SingleSourceHolder(LocationSource.lazy(this.parentComponent.singleSourceProvider), 2);
    }

    public final EmptyLayoutBinding emptyLayoutBinding() {
        AppComponent dpComponent = this.parentComponent;
        // Unlike the lazy wrappers elsewhere, this calls get() at once. The resolver and
        // credentials store are resolved on every call, and each cast must match the provider's
        // actual type.
        return new EmptyLayoutBinding((LocalizedStringResolver) dpComponent.resourceTextsProvider.get(), dpComponent.layoutSource(), (CredentialsStore) dpComponent.cityRepositoryProvider.get());
    }

    public final ClassKeySet classKeySet() {
        // 69 equals the number of put calls below. Adding or removing a key should keep the
        // expected size in step with the count.
        PropertyFactory.checkNonnegative(69, "expectedSize");
        MapBuilder builder = new MapBuilder(69);
        int badgeKey = BadgeUtils.badgeKey;
        // Every key maps to the same Boolean.TRUE, so the map serves as a set of string keys.
        Boolean present = Boolean.TRUE;
        builder.put("k9", present);
        int cardKey = CardKeys.cardKey;
        builder.put("gt", present);
        int descriptorKey = DescriptorResolver.descriptorKey;
        builder.put("lz", present);
        int propertyKey = PropertyFactory.propertyKey;
        builder.put("n60", present);
        int registryKey = RegistryKeys.registryKey;
        builder.put("za0", present);
        int moduleKey = ModuleKeys.moduleKey;
        builder.put("zb0", present);
        int registryKey1 = RegistryKeys.registryKey;
        builder.put("cj0", present);
        int cardKey1 = CardKeys.cardKey;
        builder.put("xk0", present);
        int featureKey = FeatureKeys.featureKey;
        builder.put("lp0", present);
        int scopeKey = ScopeKeys.scopeKey;
        builder.put("k91", present);
        int registryKey2 = RegistryKeys.registryKey;
        builder.put("vi1", present);
        int moduleKey1 = ModuleKeys.moduleKey;
        builder.put("bj1", present);
        int cardKey2 = CardKeys.cardKey;
        builder.put("gj1", present);
        int badgeKey1 = BadgeUtils.badgeKey;
        builder.put("np1", present);
        int bindingKey = BindingKeys.bindingKey;
        builder.put("up1", present);
        int screenKey = ScreenKeys.screenKey;
        builder.put("bz1", present);
        int badgeKey2 = BadgeUtils.badgeKey;
        builder.put("o52", present);
        int bindingKey1 = BindingKeys.bindingKey;
        builder.put("u52", present);
        int descriptorKey1 = DescriptorResolver.descriptorKey;
        builder.put("x72", present);
        int layoutKey = LayoutKeys.layoutKey;
        builder.put("n82", present);
        int screenKey1 = ScreenKeys.screenKey;
        builder.put("ca2", present);
        int styleKey = StyleKeys.styleKey;
        builder.put("fi2", present);
        int registryKey3 = RegistryKeys.registryKey;
        builder.put("gl2", present);
        int routeKey = RouteKeys.routeKey;
        builder.put("bz2", present);
        int viewKey = ViewKeys.viewKey;
        builder.put("dz2", present);
        int bindingKey2 = BindingKeys.bindingKey;
        builder.put("qg3", present);
        int themeKey = ThemeKeys.themeKey;
        builder.put("cx3", present);
        int badgeKey3 = BadgeUtils.badgeKey;
        builder.put("o14", present);
        int bindingKey3 = BindingKeys.bindingKey;
        builder.put("v14", present);
        int viewKey1 = ViewKeys.viewKey;
        builder.put("jd4", present);
        int sectionKey = SectionKeys.sectionKey;
        builder.put("hg4", present);
        int scopeKey1 = ScopeKeys.scopeKey;
        builder.put("ch4", present);
        int featureKey1 = FeatureKeys.featureKey;
        builder.put("kj4", present);
        int layoutKey1 = LayoutKeys.layoutKey;
        builder.put("pl4", present);
        int moduleKey2 = ModuleKeys.moduleKey;
        builder.put("ww4", present);
        int viewKey2 = ViewKeys.viewKey;
        builder.put("bc5", present);
        int pageKey = PageKeys.pageKey;
        builder.put("vo5", present);
        int propertyKey1 = PropertyFactory.propertyKey;
        builder.put("pq5", present);
        int tabKey = TabKeys.tabKey;
        builder.put("wr5", present);
        int stepKey = StepKeys.stepKey;
        builder.put("ut5", present);
        int routeKey1 = RouteKeys.routeKey;
        builder.put("uu5", present);
        int viewKey3 = ViewKeys.viewKey;
        builder.put("mw5", present);
        int flowKey = FlowKeys.flowKey;
        builder.put("cx5", present);
        int themeKey1 = ThemeKeys.themeKey;
        builder.put("xy5", present);
        int featureKey2 = FeatureKeys.featureKey;
        builder.put("u06", present);
        int entryKey = EntryKeys.entryKey;
        builder.put("m16", present);
        int pageKey1 = PageKeys.pageKey;
        builder.put("h36", present);
        int itemKey = ItemKeys.itemKey;
        builder.put("w86", present);
        int styleKey1 = StyleKeys.styleKey;
        builder.put("s96", present);
        int badgeKey4 = BadgeUtils.badgeKey;
        builder.put("ga6", present);
        int groupKey = GroupKeys.groupKey;
        builder.put("mb6", present);
        int pageKey2 = PageKeys.pageKey;
        builder.put("yb6", present);
        int cardKey3 = CardKeys.cardKey;
        builder.put("ol6", present);
        int itemKey1 = ItemKeys.itemKey;
        builder.put("bq6", present);
        int entryKey1 = EntryKeys.entryKey;
        builder.put("yt6", present);
        int panelKey = PanelKeys.panelKey;
        builder.put("mu6", present);
        int featureKey3 = FeatureKeys.featureKey;
        builder.put("z07", present);
        int entryKey2 = EntryKeys.entryKey;
        builder.put("o17", present);
        int descriptorKey2 = DescriptorResolver.descriptorKey;
        builder.put("nn7", present);
        int layoutKey2 = LayoutKeys.layoutKey;
        builder.put("mo7", present);
        int bindingKey4 = BindingKeys.bindingKey;
        builder.put("by7", present);
        int pageKey3 = PageKeys.pageKey;
        builder.put("qy7", present);
        int slotKey = SlotKeys.slotKey;
        builder.put("k08", present);
        int themeKey2 = ThemeKeys.themeKey;
        builder.put("lb8", present);
        int itemKey2 = ItemKeys.itemKey;
        builder.put("tc8", present);
        int styleKey2 = StyleKeys.styleKey;
        builder.put("ze8", present);
        int slotKey1 = SlotKeys.slotKey;
        builder.put("xi8", present);
        int routeKey2 = RouteKeys.routeKey;
        builder.put("ot8", present);
        int viewKey4 = ViewKeys.viewKey;
        builder.put("ut8", present);
        FrozenMap keys = builder.build(true);
        return new ClassKeySet(keys);
    }

    public final DataSourceRepository sourcePair() {
        AppComponent dpComponent = this.parentComponent;
        // Same DataSourceRepository type as in screenDependencies, but with different sources and 14 instead
        // of 21 as the last argument.
        return new DataSourceRepository(LocationSource.lazy(dpComponent.cityRepositoryProvider), LocationSource.lazy(dpComponent.accountSessionProvider), 14);
    }

    public final ScreenDependencies screenDependencies() {
        AppComponent dpComponent = this.parentComponent;
        // The resolver, event tracker and the other dependencies are resolved eagerly here, one
        // fresh set per call.
        LocalizedStringResolver stringResolver = (LocalizedStringResolver) dpComponent.resourceTextsProvider.get();
        PreferenceStore preferenceStore = (PreferenceStore) dpComponent.appPreferencesProvider.get();
        LocationSource configSource = LocationSource.lazy(dpComponent.configSourcesProvider);
        LocationSource preferenceSource = LocationSource.lazy(dpComponent.appPreferenceFlowsProvider);
        DataSourceRepository sourcePair = new DataSourceRepository(configSource, preferenceSource, 21);
        EventTracker eventTracker = (EventTracker) dpComponent.eventTrackerProvider.get();
        RouteRepository routeRepository = dpComponent.routeRepository();
        FeatureFlags featureFlags = (FeatureFlags) dpComponent.provider345.get();
        // Fields are assigned after construction, so the object is incomplete until this method
        // returns. It must not be published earlier.
        ScreenDependencies dependencies = new ScreenDependencies(0);
        dependencies.stringResolver = stringResolver;
        dependencies.preferenceStore = preferenceStore;
        dependencies.sourcePair = sourcePair;
        dependencies.eventTracker = eventTracker;
        dependencies.routeRepository = routeRepository;
        dependencies.featureFlags = featureFlags;
        return dependencies;
    }

    public final SessionLoader sessionLoader() {
        AppComponent dpComponent = this.parentComponent;
        // The application object is passed directly, not through a provider, so it is read from
        // applicationModule on every call.
        return new SessionLoader(LocationSource.lazy(this.provider7), LocationSource.lazy(dpComponent.networkProvider), LocationSource.lazy(dpComponent.schedulerProvider), dpComponent.contextModule.context);
    }
}
