package unnamed;

import android.content.Context;

import com.priravik.feature.chat.live_chat.ui.ViewImageActivity;
import com.priravik.feature.network.diagnostics.NetworkDiagnosticsActivity;
import com.priravik.feature.notification.ui.NotificationActionActivity;
import com.priravik.feature.onboarding.OnboardingActivity;
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollActivity;
import com.priravik.feature.select_language.ui.SelectLanguageActivity;
import com.priravik.feature.support.SupportActivity;
import com.priravik.feature.webview.ui.WebViewActivity;
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsActivity;
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpMethodActivity;
import com.priravik.priravik.feature.login.LoginActivity;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity;
import com.priravik.priravik.feature.permission.PermissionsWizardActivity;
import com.priravik.priravik.feature.photo.ViewPhotoActivity;
import com.priravik.priravik.feature.preferences.PreferencesActivity;
import com.priravik.priravik.feature.premium.PremiumDetailsActivity;
import com.priravik.priravik.feature.premium.PremiumProgramActivity;
import com.priravik.priravik.feature.profile.ProfileActivity;
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity;
import com.priravik.priravik.feature.splash.SplashScreen;
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity;
import com.priravik.priravik.feature.ticket.TicketActivity;
import com.priravik.priravik.feature.trip.TripActivity;
import com.priravik.priravik.feature.trip.review.ReviewTripActivity;
import com.priravik.priravik.feature.voip.VoIpCallActivity;
import com.priravik.priravik.utils.applinks.LoginProxyActivity;

// Injects the dependencies of the activity selected by caseIndex, once per activity instance.
public final class ActivityMembersInjector implements Injector {
    /**
     * The activity instance whose fields are filled. Its runtime class must match the branch that
     * caseIndex selects.
     */
    public final InjectionTarget target;
    /**
     * Fixed at construction, so a given injector always runs the same branch.
     */
    public final int caseIndex;

    public ActivityMembersInjector(InjectionTarget target, int caseIndex) {
        this.target = target;
        this.caseIndex = caseIndex;
    }

    /**
     * Runs at most one branch per call. Once the target's guard flag is set, further calls on the
     * same target assign nothing.
     */
    @Override
    public void inject(Context context) {
        // The value of caseIndex decides both the type target is cast to and the fields that get
        // set, so it must match the runtime class of target. If it does not, the cast at the top
        // of the branch throws ClassCastException before any flag or field is touched. The listed
        // labels cover 0 through 25. Every other value, negative ones included, falls into default
        // and treats target as a WebViewActivity. Where default sits among the labels does not
        // change matching, because every branch ends in break.
        switch (caseIndex) {
            case 18:
                injectSupportActivity(context);
                break;
            case 19:
                injectTariffDescriptionActivity(context);
                break;
            case 20:
                injectTicketActivity(context);
                break;
            case 21:
                injectTripActivity(context);
                break;
            case 22:
                injectUnbindBankCardPollActivity(context);
                break;
            case 23:
                injectViewImageActivity(context);
                break;
            case 24:
                injectViewPhotoActivity(context);
                break;
            case 25:
                injectVoIpCallActivity(context);
                break;
            default:
                WebViewActivity webViewActivity = (WebViewActivity) target;
                if (!webViewActivity.injected) {
                    // The flag is set before any provider is read. A second call on the same
                    // activity therefore returns at once, and so does a call after a provider
                    // threw partway through this block; in that case the fields after the failing
                    // read stay unassigned. Every branch and helper below follows this order.
                    webViewActivity.injected = true;
                    // The object returned by generatedComponent() must implement both the
                    // per-activity injector type and AppComponent2, or one of the two casts
                    // throws. Shared dependencies are read from its parentComponent.
                    AppComponent component = ((AppComponent2) ((WebViewActivityInjector) webViewActivity.generatedComponent())).parentComponent;
                    component.appInfoProvider.get();
                    webViewActivity.stringManager = component.stringResolver.get();
                }

                break;
            case 0:
                // The run from sessionInfo to appStateStore repeats with the same sources in most
                // branches and helpers. Each copy is separate, so a change to one is not carried
                // into the others.
                KasproWalletTopUpMethodActivity kasproWalletTopUpMethodActivity = (KasproWalletTopUpMethodActivity) target;
                if (!kasproWalletTopUpMethodActivity.injected) {
                    kasproWalletTopUpMethodActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((KasproWalletTopUpMethodActivityInjector) kasproWalletTopUpMethodActivity.generatedComponent())).parentComponent;
                    kasproWalletTopUpMethodActivity.sessionInfo = component.sessionInfo.get();
                    kasproWalletTopUpMethodActivity.buildConfiguration = component.appInfoProvider.get();
                    kasproWalletTopUpMethodActivity.socketMessagesInteractor = component.appState.get();
                    kasproWalletTopUpMethodActivity.memoryCache = component.tripLogger.get();
                    kasproWalletTopUpMethodActivity.viewModelHolder = component.hostResolver.get();
                    kasproWalletTopUpMethodActivity.preferencesStore = component.deepLinkStore.get();
                    kasproWalletTopUpMethodActivity.locationCenter = component.locationCallback.get();
                    kasproWalletTopUpMethodActivity.debugManager = component.logScope.get();
                    kasproWalletTopUpMethodActivity.stringManager = component.stringResolver.get();
                    kasproWalletTopUpMethodActivity.imageLoader = component.imageLoader.get();
                    kasproWalletTopUpMethodActivity.appLaunchManager = component.appLaunchTracker.get();
                    // The fields that call a method on the component, such as
                    // newIsDarkThemeUseCase, are filled differently from the ones around them,
                    // which read a provider with get().
                    kasproWalletTopUpMethodActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    kasproWalletTopUpMethodActivity.getUserUseCase = component.credentialsStore.get();
                    kasproWalletTopUpMethodActivity.legacyLoginDataHolder = component.featureFlags.get();
                    kasproWalletTopUpMethodActivity.networkStatus = component.networkMonitor.get();
                    kasproWalletTopUpMethodActivity.systemParameters = component.systemParameters.get();
                    kasproWalletTopUpMethodActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    kasproWalletTopUpMethodActivity.userSession = component.newUserSession();
                    kasproWalletTopUpMethodActivity.appStateStore = component.newAppStateStore();
                    // Apart from analytics, this branch sets the same fields as the
                    // LoginProxyActivity branch.
                    kasproWalletTopUpMethodActivity.analytics = component.newKasproAnalytics();
                }

                break;
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                // This class guards on initialized, not injected. Copying another branch here
                // means renaming the flag as well.
                if (!loginActivity.initialized) {
                    loginActivity.initialized = true;
                    AppComponent component = ((AppComponent2) ((LoginActivityInjector) loginActivity.generatedComponent())).parentComponent;
                    loginActivity.sessionInfo = component.sessionInfo.get();
                    loginActivity.buildConfiguration = component.appInfoProvider.get();
                    loginActivity.socketMessagesInteractor = component.appState.get();
                    loginActivity.memoryCache = component.tripLogger.get();
                    loginActivity.viewModelHolder = component.hostResolver.get();
                    loginActivity.preferencesStore = component.deepLinkStore.get();
                    loginActivity.locationCenter = component.locationCallback.get();
                    loginActivity.debugManager = component.logScope.get();
                    loginActivity.stringManager = component.stringResolver.get();
                    loginActivity.imageLoader = component.imageLoader.get();
                    loginActivity.appLaunchManager = component.appLaunchTracker.get();
                    loginActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    loginActivity.getUserUseCase = component.credentialsStore.get();
                    loginActivity.legacyLoginDataHolder = component.featureFlags.get();
                    loginActivity.networkStatus = component.networkMonitor.get();
                    loginActivity.systemParameters = component.systemParameters.get();
                    loginActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    loginActivity.userSession = component.newUserSession();
                    loginActivity.appStateStore = component.newAppStateStore();
                    // loginAnalytics is the only field LoginActivity adds beyond the shared run.
                    loginActivity.loginAnalytics = component.loginAnalytics.get();
                }

                break;
            case 2:
                LoginProxyActivity loginProxyActivity = (LoginProxyActivity) target;
                if (!loginProxyActivity.injected) {
                    loginProxyActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((LoginProxyActivityInjector) loginProxyActivity.generatedComponent())).parentComponent;
                    loginProxyActivity.sessionInfo = component.sessionInfo.get();
                    loginProxyActivity.buildConfiguration = component.appInfoProvider.get();
                    loginProxyActivity.socketMessagesInteractor = component.appState.get();
                    loginProxyActivity.memoryCache = component.tripLogger.get();
                    loginProxyActivity.viewModelHolder = component.hostResolver.get();
                    loginProxyActivity.preferencesStore = component.deepLinkStore.get();
                    loginProxyActivity.locationCenter = component.locationCallback.get();
                    loginProxyActivity.debugManager = component.logScope.get();
                    loginProxyActivity.stringManager = component.stringResolver.get();
                    loginProxyActivity.imageLoader = component.imageLoader.get();
                    loginProxyActivity.appLaunchManager = component.appLaunchTracker.get();
                    loginProxyActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    loginProxyActivity.getUserUseCase = component.credentialsStore.get();
                    loginProxyActivity.legacyLoginDataHolder = component.featureFlags.get();
                    loginProxyActivity.networkStatus = component.networkMonitor.get();
                    loginProxyActivity.systemParameters = component.systemParameters.get();
                    loginProxyActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    loginProxyActivity.userSession = component.newUserSession();
                    loginProxyActivity.appStateStore = component.newAppStateStore();
                }

                break;
            case 3:
                MainActivityV2 mainActivityV2 = (MainActivityV2) target;
                // MainActivityV2 also guards on initialized rather than injected.
                if (!mainActivityV2.initialized) {
                    mainActivityV2.initialized = true;
                    // Kept as a local because mainPresenter and kasproFeatureConfigurator come
                    // from this activity-level component. All other fields come from its parent.
                    AppComponent2 activityComponent = (AppComponent2) ((MainActivityV2Injector) mainActivityV2.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    mainActivityV2.sessionInfo = component.sessionInfo.get();
                    mainActivityV2.buildConfiguration = component.appInfoProvider.get();
                    mainActivityV2.socketMessagesInteractor = component.appState.get();
                    mainActivityV2.memoryCache = component.tripLogger.get();
                    mainActivityV2.viewModelHolder = component.hostResolver.get();
                    mainActivityV2.preferencesStore = component.deepLinkStore.get();
                    mainActivityV2.locationCenter = component.locationCallback.get();
                    mainActivityV2.debugManager = component.logScope.get();
                    mainActivityV2.stringManager = component.stringResolver.get();
                    mainActivityV2.imageLoader = component.imageLoader.get();
                    mainActivityV2.appLaunchManager = component.appLaunchTracker.get();
                    mainActivityV2.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    mainActivityV2.getUserUseCase = component.credentialsStore.get();
                    mainActivityV2.legacyLoginDataHolder = component.featureFlags.get();
                    mainActivityV2.networkStatus = component.networkMonitor.get();
                    mainActivityV2.systemParameters = component.systemParameters.get();
                    mainActivityV2.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    mainActivityV2.userSession = component.newUserSession();
                    mainActivityV2.appStateStore = component.newAppStateStore();
                    mainActivityV2.mainPresenter = activityComponent.pricingProvider.get();
                    mainActivityV2.mainActivityAnalytics = component.newMainActivityAnalytics();
                    mainActivityV2.loadingJob = component.liveChatAvailability.get();
                    mainActivityV2.kasproFeatureConfigurator = activityComponent.createPaymentGateway();
                }

                break;
            case 4:
                NetworkDiagnosticsActivity networkDiagnosticsActivity = (NetworkDiagnosticsActivity) target;
                if (!networkDiagnosticsActivity.injected) {
                    networkDiagnosticsActivity.injected = true;
                    // stringManager is the only field this activity receives.
                    networkDiagnosticsActivity.stringManager = ((AppComponent2) ((NetworkDiagnosticsActivityInjector) networkDiagnosticsActivity.generatedComponent())).parentComponent.stringResolver.get();
                }

                break;
            case 5:
                NotificationActionActivity notificationActionActivity = (NotificationActionActivity) target;
                if (!notificationActionActivity.injected) {
                    notificationActionActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((NotificationActionActivityInjector) notificationActionActivity.generatedComponent())).parentComponent;
                    notificationActionActivity.viewBinding = component.appInfoProvider.get();
                    // The provider objects themselves are passed to LocationSource.of here; get()
                    // is not called on them in this branch.
                    notificationActionActivity.notificationSourceLazy = LocationSource.of(component.notificationSource);
                    notificationActionActivity.pushSourceLazy = LocationSource.of(component.pushSource);
                    notificationActionActivity.chatSourceLazy = LocationSource.of(component.chatSource);
                }

                break;
            case 6:
                OnboardingActivity onboardingActivity = (OnboardingActivity) target;
                if (!onboardingActivity.injected) {
                    onboardingActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((OnboardingActivityInjector) onboardingActivity.generatedComponent())).parentComponent;
                    // The array length here and the count given to ImmutableSetFactory.construct
                    // are both 3. A fourth page needs a larger array and a matching count.
                    Object[] pages = new Object[3];
                    OnboardingConfig config = new OnboardingConfig(component.appInfoProvider.get(), 1);
                    pages[0] = new OnboardingPage(component.analyticsTracker.get());
                    pages[1] = new OnboardingPage(component.newOnboardingPageSource(), 1);
                    // The third page is built from two wrapped providers, tariffSource and
                    // paymentSource, rather than from instances obtained with get().
                    pages[2] = new OnboardingPage(new FlagCheckCoroutine(LocationSource.of(component.tariffSource), LocationSource.of(component.paymentSource), 1), 3);
                    // viewModel pairs the set of pages with the config built above.
                    onboardingActivity.viewModel = new PairedDependencies(ImmutableSetFactory.construct(3, pages), config);
                    onboardingActivity.navigator = component.imageLoader.get();
                    onboardingActivity.analytics = component.stringResolver.get();
                }

                break;
            case 7:
                PaymentAccountActivity paymentAccountActivity = (PaymentAccountActivity) target;
                if (!paymentAccountActivity.injected) {
                    paymentAccountActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((PaymentAccountActivityInjector) paymentAccountActivity.generatedComponent())).parentComponent;
                    paymentAccountActivity.sessionInfo = component.sessionInfo.get();
                    paymentAccountActivity.buildConfiguration = component.appInfoProvider.get();
                    paymentAccountActivity.socketMessagesInteractor = component.appState.get();
                    paymentAccountActivity.memoryCache = component.tripLogger.get();
                    paymentAccountActivity.viewModelHolder = component.hostResolver.get();
                    paymentAccountActivity.preferencesStore = component.deepLinkStore.get();
                    paymentAccountActivity.locationCenter = component.locationCallback.get();
                    paymentAccountActivity.debugManager = component.logScope.get();
                    paymentAccountActivity.stringManager = component.stringResolver.get();
                    paymentAccountActivity.imageLoader = component.imageLoader.get();
                    paymentAccountActivity.appLaunchManager = component.appLaunchTracker.get();
                    paymentAccountActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    paymentAccountActivity.getUserUseCase = component.credentialsStore.get();
                    paymentAccountActivity.legacyLoginDataHolder = component.featureFlags.get();
                    paymentAccountActivity.networkStatus = component.networkMonitor.get();
                    paymentAccountActivity.systemParameters = component.systemParameters.get();
                    paymentAccountActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    paymentAccountActivity.userSession = component.newUserSession();
                    paymentAccountActivity.appStateStore = component.newAppStateStore();
                    paymentAccountActivity.paymentsAnalytics = component.newPaymentsAnalytics();
                    component.newDebugManagerHolder();
                }

                break;
            case 8:
                PermissionsWizardActivity permissionsWizardActivity = (PermissionsWizardActivity) target;
                // The guard field here is componentInjected. It is the only branch that uses that
                // name.
                if (!permissionsWizardActivity.componentInjected) {
                    permissionsWizardActivity.componentInjected = true;
                    AppComponent component = ((AppComponent2) ((PermissionsWizardActivityInjector) permissionsWizardActivity.generatedComponent())).parentComponent;
                    permissionsWizardActivity.sessionInfo = component.sessionInfo.get();
                    permissionsWizardActivity.buildConfiguration = component.appInfoProvider.get();
                    permissionsWizardActivity.socketMessagesInteractor = component.appState.get();
                    permissionsWizardActivity.memoryCache = component.tripLogger.get();
                    permissionsWizardActivity.viewModelHolder = component.hostResolver.get();
                    permissionsWizardActivity.preferencesStore = component.deepLinkStore.get();
                    permissionsWizardActivity.locationCenter = component.locationCallback.get();
                    permissionsWizardActivity.debugManager = component.logScope.get();
                    permissionsWizardActivity.stringManager = component.stringResolver.get();
                    permissionsWizardActivity.imageLoader = component.imageLoader.get();
                    permissionsWizardActivity.appLaunchManager = component.appLaunchTracker.get();
                    permissionsWizardActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    permissionsWizardActivity.getUserUseCase = component.credentialsStore.get();
                    permissionsWizardActivity.legacyLoginDataHolder = component.featureFlags.get();
                    permissionsWizardActivity.networkStatus = component.networkMonitor.get();
                    permissionsWizardActivity.systemParameters = component.systemParameters.get();
                    permissionsWizardActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    permissionsWizardActivity.userSession = component.newUserSession();
                    permissionsWizardActivity.appStateStore = component.newAppStateStore();
                    // PermissionAnalytics is constructed here around the tracker instead of being
                    // read from a provider, so each activity instance gets its own.
                    permissionsWizardActivity.permissionAnalytics = new PermissionAnalytics(component.analyticsTracker.get());
                }

                break;
            case 9:
                PreferencesActivity preferencesActivity = (PreferencesActivity) target;
                // PreferencesActivity guards on initialized, like LoginActivity and
                // MainActivityV2.
                if (!preferencesActivity.initialized) {
                    preferencesActivity.initialized = true;
                    AppComponent2 activityComponent = (AppComponent2) ((PreferencesActivityInjector) preferencesActivity.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    preferencesActivity.sessionInfo = component.sessionInfo.get();
                    preferencesActivity.buildConfiguration = component.appInfoProvider.get();
                    preferencesActivity.socketMessagesInteractor = component.appState.get();
                    preferencesActivity.memoryCache = component.tripLogger.get();
                    preferencesActivity.viewModelHolder = component.hostResolver.get();
                    preferencesActivity.preferencesStore = component.deepLinkStore.get();
                    preferencesActivity.locationCenter = component.locationCallback.get();
                    preferencesActivity.debugManager = component.logScope.get();
                    preferencesActivity.stringManager = component.stringResolver.get();
                    preferencesActivity.imageLoader = component.imageLoader.get();
                    preferencesActivity.appLaunchManager = component.appLaunchTracker.get();
                    preferencesActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    preferencesActivity.getUserUseCase = component.credentialsStore.get();
                    preferencesActivity.legacyLoginDataHolder = component.featureFlags.get();
                    preferencesActivity.networkStatus = component.networkMonitor.get();
                    preferencesActivity.systemParameters = component.systemParameters.get();
                    preferencesActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    preferencesActivity.userSession = component.newUserSession();
                    preferencesActivity.appStateStore = component.newAppStateStore();
                    preferencesActivity.nullableHolder = new PairedDependencies(component.analyticsTracker.get(), component.preferencesStore.get(), 23, false);
                    // authProvider from the activity-level component is used twice. Here it is
                    // passed whole, wrapped by LocationSource.of; on the next line it is read with
                    // get().
                    preferencesActivity.getLocaleNamesUseCase = new DataSourceRepository(LocationSource.of(activityComponent.authProvider), LocationSource.of(component.logScope), 10);
                    preferencesActivity.getLocalesUseCase = activityComponent.authProvider.get();
                    // Built from the context held by the component, not from the context argument
                    // passed to inject.
                    preferencesActivity.mapCacheManager = new DownloadListener(component.contextHolder.context);
                    // A new ByteStrings is created for each activity instance. SplashScreen
                    // creates its own with the same argument.
                    preferencesActivity.dependencyHolder = new ByteStrings(12);
                    preferencesActivity.extraHolder = component.coroutineScope.get();
                }

                break;
            case 10:
                PremiumDetailsActivity premiumDetailsActivity = (PremiumDetailsActivity) target;
                if (!premiumDetailsActivity.injected) {
                    premiumDetailsActivity.injected = true;
                    AppComponent2 activityComponent = (AppComponent2) ((PremiumDetailsActivityInjector) premiumDetailsActivity.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    premiumDetailsActivity.sessionInfo = component.sessionInfo.get();
                    premiumDetailsActivity.buildConfiguration = component.appInfoProvider.get();
                    premiumDetailsActivity.socketMessagesInteractor = component.appState.get();
                    premiumDetailsActivity.memoryCache = component.tripLogger.get();
                    premiumDetailsActivity.viewModelHolder = component.hostResolver.get();
                    premiumDetailsActivity.preferencesStore = component.deepLinkStore.get();
                    premiumDetailsActivity.locationCenter = component.locationCallback.get();
                    premiumDetailsActivity.debugManager = component.logScope.get();
                    premiumDetailsActivity.stringManager = component.stringResolver.get();
                    premiumDetailsActivity.imageLoader = component.imageLoader.get();
                    premiumDetailsActivity.appLaunchManager = component.appLaunchTracker.get();
                    premiumDetailsActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    premiumDetailsActivity.getUserUseCase = component.credentialsStore.get();
                    premiumDetailsActivity.legacyLoginDataHolder = component.featureFlags.get();
                    premiumDetailsActivity.networkStatus = component.networkMonitor.get();
                    premiumDetailsActivity.systemParameters = component.systemParameters.get();
                    premiumDetailsActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    premiumDetailsActivity.userSession = component.newUserSession();
                    premiumDetailsActivity.appStateStore = component.newAppStateStore();
                    premiumDetailsActivity.router = component.newRouter();
                    // menuController comes from the activity-level component; the other fields in
                    // this branch come from its parent.
                    premiumDetailsActivity.menuController = activityComponent.driverProvider.get();
                }

                break;
            case 11:
                PremiumProgramActivity premiumProgramActivity = (PremiumProgramActivity) target;
                if (!premiumProgramActivity.injected) {
                    premiumProgramActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((PremiumProgramActivityInjector) premiumProgramActivity.generatedComponent())).parentComponent;
                    premiumProgramActivity.sessionInfo = component.sessionInfo.get();
                    premiumProgramActivity.buildConfiguration = component.appInfoProvider.get();
                    premiumProgramActivity.socketMessagesInteractor = component.appState.get();
                    premiumProgramActivity.memoryCache = component.tripLogger.get();
                    premiumProgramActivity.viewModelHolder = component.hostResolver.get();
                    premiumProgramActivity.preferencesStore = component.deepLinkStore.get();
                    premiumProgramActivity.locationCenter = component.locationCallback.get();
                    premiumProgramActivity.debugManager = component.logScope.get();
                    premiumProgramActivity.stringManager = component.stringResolver.get();
                    premiumProgramActivity.imageLoader = component.imageLoader.get();
                    premiumProgramActivity.appLaunchManager = component.appLaunchTracker.get();
                    premiumProgramActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    premiumProgramActivity.getUserUseCase = component.credentialsStore.get();
                    premiumProgramActivity.legacyLoginDataHolder = component.featureFlags.get();
                    premiumProgramActivity.networkStatus = component.networkMonitor.get();
                    premiumProgramActivity.systemParameters = component.systemParameters.get();
                    premiumProgramActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    premiumProgramActivity.userSession = component.newUserSession();
                    premiumProgramActivity.appStateStore = component.newAppStateStore();
                }

                break;
            case 12:
                ProfileActivity profileActivity = (ProfileActivity) target;
                if (!profileActivity.injected) {
                    profileActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((ProfileActivityInjector) profileActivity.generatedComponent())).parentComponent;
                    profileActivity.sessionInfo = component.sessionInfo.get();
                    profileActivity.buildConfiguration = component.appInfoProvider.get();
                    profileActivity.socketMessagesInteractor = component.appState.get();
                    profileActivity.memoryCache = component.tripLogger.get();
                    profileActivity.viewModelHolder = component.hostResolver.get();
                    profileActivity.preferencesStore = component.deepLinkStore.get();
                    profileActivity.locationCenter = component.locationCallback.get();
                    profileActivity.debugManager = component.logScope.get();
                    profileActivity.stringManager = component.stringResolver.get();
                    profileActivity.imageLoader = component.imageLoader.get();
                    profileActivity.appLaunchManager = component.appLaunchTracker.get();
                    profileActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    profileActivity.getUserUseCase = component.credentialsStore.get();
                    profileActivity.legacyLoginDataHolder = component.featureFlags.get();
                    profileActivity.networkStatus = component.networkMonitor.get();
                    profileActivity.systemParameters = component.systemParameters.get();
                    profileActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    profileActivity.userSession = component.newUserSession();
                    profileActivity.appStateStore = component.newAppStateStore();
                    profileActivity.profileAnalytics = component.newProfileAnalytics();
                }

                break;
            case 13:
                RequiredProfileActivity requiredProfileActivity = (RequiredProfileActivity) target;
                if (!requiredProfileActivity.injected) {
                    requiredProfileActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((RequiredProfileActivityInjector) requiredProfileActivity.generatedComponent())).parentComponent;
                    requiredProfileActivity.sessionInfo = component.sessionInfo.get();
                    requiredProfileActivity.buildConfiguration = component.appInfoProvider.get();
                    requiredProfileActivity.socketMessagesInteractor = component.appState.get();
                    requiredProfileActivity.memoryCache = component.tripLogger.get();
                    requiredProfileActivity.viewModelHolder = component.hostResolver.get();
                    requiredProfileActivity.preferencesStore = component.deepLinkStore.get();
                    requiredProfileActivity.locationCenter = component.locationCallback.get();
                    requiredProfileActivity.debugManager = component.logScope.get();
                    requiredProfileActivity.stringManager = component.stringResolver.get();
                    requiredProfileActivity.imageLoader = component.imageLoader.get();
                    requiredProfileActivity.appLaunchManager = component.appLaunchTracker.get();
                    requiredProfileActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    requiredProfileActivity.getUserUseCase = component.credentialsStore.get();
                    requiredProfileActivity.legacyLoginDataHolder = component.featureFlags.get();
                    requiredProfileActivity.networkStatus = component.networkMonitor.get();
                    requiredProfileActivity.systemParameters = component.systemParameters.get();
                    requiredProfileActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    requiredProfileActivity.userSession = component.newUserSession();
                    requiredProfileActivity.appStateStore = component.newAppStateStore();
                    requiredProfileActivity.profileAnalytics = component.newProfileAnalytics();
                    requiredProfileActivity.navigator = component.dialogFactory.get();
                }

                break;
            case 14:
                ReviewTripActivity reviewTripActivity = (ReviewTripActivity) target;
                if (!reviewTripActivity.injected) {
                    reviewTripActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((ReviewTripActivityInjector) reviewTripActivity.generatedComponent())).parentComponent;
                    reviewTripActivity.sessionInfo = component.sessionInfo.get();
                    reviewTripActivity.buildConfiguration = component.appInfoProvider.get();
                    reviewTripActivity.socketMessagesInteractor = component.appState.get();
                    reviewTripActivity.memoryCache = component.tripLogger.get();
                    reviewTripActivity.viewModelHolder = component.hostResolver.get();
                    reviewTripActivity.preferencesStore = component.deepLinkStore.get();
                    reviewTripActivity.locationCenter = component.locationCallback.get();
                    reviewTripActivity.debugManager = component.logScope.get();
                    reviewTripActivity.stringManager = component.stringResolver.get();
                    reviewTripActivity.imageLoader = component.imageLoader.get();
                    reviewTripActivity.appLaunchManager = component.appLaunchTracker.get();
                    reviewTripActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    reviewTripActivity.getUserUseCase = component.credentialsStore.get();
                    reviewTripActivity.legacyLoginDataHolder = component.featureFlags.get();
                    reviewTripActivity.networkStatus = component.networkMonitor.get();
                    reviewTripActivity.systemParameters = component.systemParameters.get();
                    reviewTripActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    reviewTripActivity.userSession = component.newUserSession();
                    reviewTripActivity.appStateStore = component.newAppStateStore();
                }

                break;
            case 15:
                SecureLoginSettingsActivity secureLoginSettingsActivity = (SecureLoginSettingsActivity) target;
                if (!secureLoginSettingsActivity.injected) {
                    secureLoginSettingsActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((SecureLoginSettingsActivityInjector) secureLoginSettingsActivity.generatedComponent())).parentComponent;
                    secureLoginSettingsActivity.sessionInfo = component.sessionInfo.get();
                    secureLoginSettingsActivity.buildConfiguration = component.appInfoProvider.get();
                    secureLoginSettingsActivity.socketMessagesInteractor = component.appState.get();
                    secureLoginSettingsActivity.memoryCache = component.tripLogger.get();
                    secureLoginSettingsActivity.viewModelHolder = component.hostResolver.get();
                    secureLoginSettingsActivity.preferencesStore = component.deepLinkStore.get();
                    secureLoginSettingsActivity.locationCenter = component.locationCallback.get();
                    secureLoginSettingsActivity.debugManager = component.logScope.get();
                    secureLoginSettingsActivity.stringManager = component.stringResolver.get();
                    secureLoginSettingsActivity.imageLoader = component.imageLoader.get();
                    secureLoginSettingsActivity.appLaunchManager = component.appLaunchTracker.get();
                    secureLoginSettingsActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    secureLoginSettingsActivity.getUserUseCase = component.credentialsStore.get();
                    secureLoginSettingsActivity.legacyLoginDataHolder = component.featureFlags.get();
                    secureLoginSettingsActivity.networkStatus = component.networkMonitor.get();
                    secureLoginSettingsActivity.systemParameters = component.systemParameters.get();
                    secureLoginSettingsActivity.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    secureLoginSettingsActivity.userSession = component.newUserSession();
                    secureLoginSettingsActivity.appStateStore = component.newAppStateStore();
                }

                break;
            case 16:
                SelectLanguageActivity selectLanguageActivity = (SelectLanguageActivity) target;
                if (!selectLanguageActivity.injected) {
                    selectLanguageActivity.injected = true;
                    // This branch reads configProvider straight from the activity-level component
                    // and never touches parentComponent.
                    selectLanguageActivity.viewModel = ((AppComponent2) ((SelectLanguageActivityInjector) selectLanguageActivity.generatedComponent())).configProvider.get();
                }

                break;
            case 17:
                SplashScreen splashScreen = (SplashScreen) target;
                if (!splashScreen.injected) {
                    splashScreen.injected = true;
                    AppComponent2 activityComponent = (AppComponent2) ((SplashScreenInjector) splashScreen.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    splashScreen.sessionInfo = component.sessionInfo.get();
                    splashScreen.buildConfiguration = component.appInfoProvider.get();
                    splashScreen.socketMessagesInteractor = component.appState.get();
                    splashScreen.memoryCache = component.tripLogger.get();
                    splashScreen.viewModelHolder = component.hostResolver.get();
                    splashScreen.preferencesStore = component.deepLinkStore.get();
                    splashScreen.locationCenter = component.locationCallback.get();
                    splashScreen.debugManager = component.logScope.get();
                    splashScreen.stringManager = component.stringResolver.get();
                    splashScreen.imageLoader = component.imageLoader.get();
                    splashScreen.appLaunchManager = component.appLaunchTracker.get();
                    splashScreen.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
                    CoroutineDispatchers dispatchers = component.dispatchers.get();
                    splashScreen.getUserUseCase = component.credentialsStore.get();
                    splashScreen.legacyLoginDataHolder = component.featureFlags.get();
                    splashScreen.networkStatus = component.networkMonitor.get();
                    splashScreen.systemParameters = component.systemParameters.get();
                    splashScreen.remoteConfig = component.remoteConfig.get();
                    AddressSearchService addressSearchService = component.addressSearchService.get();
                    splashScreen.userSession = component.newUserSession();
                    splashScreen.appStateStore = component.newAppStateStore();
                    // redirectConfig is the one SplashScreen field taken from the activity-level
                    // component.
                    splashScreen.redirectConfig = activityComponent.redirectConfig.get();
                    component.launchStateStore.get();
                    splashScreen.checkRedirectUseCase = component.newCheckRedirectUseCase();
                    // analyticsTracker is read twice, once for the router itself and once for the
                    // PromoCodeAnalytics it receives. Whether both reads return the same object
                    // depends on how that provider is scoped.
                    splashScreen.viewModelLazy = new LaunchRouter(component.analyticsTracker.get(), component.appLaunchTracker.get(), component.appInfoProvider.get(), component.deepLinkStore.get(), new PromoCodeAnalytics(component.analyticsTracker.get()));
                    splashScreen.appSettings = new DialogAnalytics(component.analyticsTracker.get(), false);
                    // This is the same DataSourceRepository type as in the PreferencesActivity
                    // branch, here built over appInfoProvider and deepLinkStore.
                    splashScreen.themeUseCase = new DataSourceRepository(LocationSource.of(component.appInfoProvider), LocationSource.of(component.deepLinkStore), 13);
                    splashScreen.eventTracker = component.dialogFactory.get();
                    splashScreen.byteStrings = new ByteStrings(12);
                    splashScreen.sheetFactory = component.sheetFactory.get();
                }

                break;
        }
    }

    /**
     * Sets only supportDestinationProvider, taken from the parent component, under the same
     * once-only guard.
     */
    private void injectSupportActivity(Context context) {
        SupportActivity activity = (SupportActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            activity.supportDestinationProvider = ((AppComponent2) ((SupportActivityInjector) activity.generatedComponent())).parentComponent.supportDestinations.get();
        }
    }

    /**
     * Sets the shared run of fields plus bindingHelper, which comes from the activity-level
     * ratingProvider.
     */
    private void injectTariffDescriptionActivity(Context context) {
        TariffDescriptionActivity activity = (TariffDescriptionActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent2 activityComponent = (AppComponent2) ((TariffDescriptionActivityInjector) activity.generatedComponent());
            AppComponent component = activityComponent.parentComponent;
            activity.sessionInfo = component.sessionInfo.get();
            activity.buildConfiguration = component.appInfoProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.tripLogger.get();
            activity.viewModelHolder = component.hostResolver.get();
            activity.preferencesStore = component.deepLinkStore.get();
            activity.locationCenter = component.locationCallback.get();
            activity.debugManager = component.logScope.get();
            activity.stringManager = component.stringResolver.get();
            activity.imageLoader = component.imageLoader.get();
            activity.appLaunchManager = component.appLaunchTracker.get();
            activity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
            CoroutineDispatchers dispatchers = component.dispatchers.get();
            activity.getUserUseCase = component.credentialsStore.get();
            activity.legacyLoginDataHolder = component.featureFlags.get();
            activity.networkStatus = component.networkMonitor.get();
            activity.systemParameters = component.systemParameters.get();
            activity.remoteConfig = component.remoteConfig.get();
            AddressSearchService addressSearchService = component.addressSearchService.get();
            activity.userSession = component.newUserSession();
            activity.appStateStore = component.newAppStateStore();
            activity.bindingHelper = activityComponent.ratingProvider.get();
        }
    }

    /**
     * Sets the shared run of fields plus chatController, which comes from the activity-level
     * historyProvider.
     */
    private void injectTicketActivity(Context context) {
        TicketActivity activity = (TicketActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent2 activityComponent = (AppComponent2) ((TicketActivityInjector) activity.generatedComponent());
            AppComponent component = activityComponent.parentComponent;
            activity.sessionInfo = component.sessionInfo.get();
            activity.buildConfiguration = component.appInfoProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.tripLogger.get();
            activity.viewModelHolder = component.hostResolver.get();
            activity.preferencesStore = component.deepLinkStore.get();
            activity.locationCenter = component.locationCallback.get();
            activity.debugManager = component.logScope.get();
            activity.stringManager = component.stringResolver.get();
            activity.imageLoader = component.imageLoader.get();
            activity.appLaunchManager = component.appLaunchTracker.get();
            activity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
            CoroutineDispatchers dispatchers = component.dispatchers.get();
            activity.getUserUseCase = component.credentialsStore.get();
            activity.legacyLoginDataHolder = component.featureFlags.get();
            activity.networkStatus = component.networkMonitor.get();
            activity.systemParameters = component.systemParameters.get();
            activity.remoteConfig = component.remoteConfig.get();
            AddressSearchService addressSearchService = component.addressSearchService.get();
            activity.userSession = component.newUserSession();
            activity.appStateStore = component.newAppStateStore();
            activity.chatController = activityComponent.historyProvider.get();
        }
    }

    /**
     * Sets the shared run of fields plus the trip-specific ones. routeService comes from the
     * activity-level component; everything else comes from its parent.
     */
    private void injectTripActivity(Context context) {
        // The guard flag is read and set through HiltBaseActivity. The cast to TripActivity comes
        // after the flag is already true. A target of another HiltBaseActivity subtype is
        // therefore marked injected before that cast throws, and it receives no fields.
        HiltBaseActivity activity = (HiltBaseActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            TripActivityInjector injector = (TripActivityInjector) activity.generatedComponent();
            // From here on the same object is used through its TripActivity type, so the fields
            // below are the TripActivity ones.
            TripActivity tripActivity = (TripActivity) activity;
            AppComponent2 activityComponent = (AppComponent2) injector;
            AppComponent component = activityComponent.parentComponent;
            tripActivity.sessionInfo = component.sessionInfo.get();
            tripActivity.buildConfiguration = component.appInfoProvider.get();
            tripActivity.socketMessagesInteractor = component.appState.get();
            tripActivity.memoryCache = component.tripLogger.get();
            tripActivity.viewModelHolder = component.hostResolver.get();
            tripActivity.preferencesStore = component.deepLinkStore.get();
            tripActivity.locationCenter = component.locationCallback.get();
            tripActivity.debugManager = component.logScope.get();
            tripActivity.stringManager = component.stringResolver.get();
            tripActivity.imageLoader = component.imageLoader.get();
            tripActivity.appLaunchManager = component.appLaunchTracker.get();
            tripActivity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
            CoroutineDispatchers dispatchers = component.dispatchers.get();
            tripActivity.getUserUseCase = component.credentialsStore.get();
            tripActivity.legacyLoginDataHolder = component.featureFlags.get();
            tripActivity.networkStatus = component.networkMonitor.get();
            tripActivity.systemParameters = component.systemParameters.get();
            tripActivity.remoteConfig = component.remoteConfig.get();
            AddressSearchService addressSearchService = component.addressSearchService.get();
            tripActivity.userSession = component.newUserSession();
            tripActivity.appStateStore = component.newAppStateStore();
            tripActivity.orderEventLogger = component.orderEventLogger.get();
            // tripAnalytics is constructed here, so each TripActivity instance gets its own, built
            // over the shared tracker and fresh parameters.
            tripActivity.tripAnalytics = new AnalyticsEvent(component.analyticsTracker.get(), component.newAnalyticsParams());
            tripActivity.chatNavigator = new ChatNavigator(22);
            tripActivity.tripInteractor = component.newTripInteractor();
            tripActivity.routeService = activityComponent.createRouteService();
            tripActivity.liveChatAvailability = component.liveChatAvailability.get();
        }
    }

    private void injectUnbindBankCardPollActivity(Context context) {
        UnbindBankCardPollActivity activity = (UnbindBankCardPollActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            // No dependencies to set; only the component type is checked.
            ((UnbindBankCardPollActivityInjector) activity.generatedComponent()).getClass();
        }
    }

    /**
     * storage comes from the activity-level component; imageLoader and stringManager come from its
     * parent.
     */
    private void injectViewImageActivity(Context context) {
        ViewImageActivity activity = (ViewImageActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent2 activityComponent = (AppComponent2) ((ViewImageActivityInjector) activity.generatedComponent());
            activity.storage = activityComponent.storageProvider.get();
            AppComponent component = activityComponent.parentComponent;
            activity.imageLoader = component.imageLoader.get();
            activity.stringManager = component.stringResolver.get();
        }
    }

    /**
     * Fills the shared run only up to legacyLoginDataHolder. networkStatus, systemParameters,
     * remoteConfig, userSession and appStateStore are not set for this activity.
     */
    private void injectViewPhotoActivity(Context context) {
        ViewPhotoActivity activity = (ViewPhotoActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent component = ((AppComponent2) ((ViewPhotoActivityInjector) activity.generatedComponent())).parentComponent;
            activity.sessionInfo = component.sessionInfo.get();
            activity.buildConfiguration = component.appInfoProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.tripLogger.get();
            activity.viewModelHolder = component.hostResolver.get();
            activity.preferencesStore = component.deepLinkStore.get();
            activity.locationCenter = component.locationCallback.get();
            activity.debugManager = component.logScope.get();
            activity.stringManager = component.stringResolver.get();
            activity.imageLoader = component.imageLoader.get();
            activity.appLaunchManager = component.appLaunchTracker.get();
            activity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
            CoroutineDispatchers dispatchers = component.dispatchers.get();
            activity.getUserUseCase = component.credentialsStore.get();
            activity.legacyLoginDataHolder = component.featureFlags.get();
        }
    }

    /**
     * Leaves systemParameters, remoteConfig and userSession unset, unlike the full shared run.
     */
    private void injectVoIpCallActivity(Context context) {
        VoIpCallActivity activity = (VoIpCallActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent component = ((AppComponent2) ((VoIpCallActivityInjector) activity.generatedComponent())).parentComponent;
            activity.sessionInfo = component.sessionInfo.get();
            activity.buildConfiguration = component.appInfoProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.tripLogger.get();
            activity.viewModelHolder = component.hostResolver.get();
            activity.preferencesStore = component.deepLinkStore.get();
            activity.locationCenter = component.locationCallback.get();
            activity.debugManager = component.logScope.get();
            activity.stringManager = component.stringResolver.get();
            activity.imageLoader = component.imageLoader.get();
            activity.appLaunchManager = component.appLaunchTracker.get();
            activity.isDarkThemeUseCase = component.newIsDarkThemeUseCase();
            CoroutineDispatchers dispatchers = component.dispatchers.get();
            activity.getUserUseCase = component.credentialsStore.get();
            activity.legacyLoginDataHolder = component.featureFlags.get();
            activity.appStateStore = component.newAppStateStore();
            // networkStatus is filled by newNetworkStatus() here, whereas the other branches read
            // it from component.networkMonitor.
            activity.networkStatus = component.newNetworkStatus();
        }
    }
}
