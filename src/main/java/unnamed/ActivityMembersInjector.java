/*
 * Fills the dependency fields of one activity instance from its dependency-injection component
 * once androidx reports that the activity has a context. The constructor fixes the target activity
 * and a case index. onContextAvailable uses that index to pick one of 27 branches: 0 to 25 each
 * cast the target to one fixed activity type, and every other value treats it as a
 * WebViewActivity. Each branch first checks and sets a per-instance flag. It then reads the
 * activity's generated component, takes its parentComponent and copies provider results into the
 * activity's fields. Most branches repeat the same run of base-activity fields before adding their
 * own.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import kotlinx.coroutines.CoroutineDispatcher;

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
public final class ActivityMembersInjector implements OnContextAvailableListener {
    /**
     * The activity whose fields the chosen branch fills. Each branch casts it to its own type, so
     * it must be an instance of the type that caseIndex selects, or that cast throws
     * ClassCastException when the listener runs.
     */
    public final AppCompatActivity target;
    /**
     * Picks the branch in onContextAvailable. Each value from 0 to 25 maps to one fixed activity
     * type, for example 3 to MainActivityV2 and 21 to TripActivity. Any other value, such as 26 or
     * -1, lands in the default branch, which expects a WebViewActivity.
     */
    public final int caseIndex;

    /**
     * Only stores the two values and checks neither. A target and caseIndex that do not match
     * surface as a ClassCastException when onContextAvailable runs, not here.
     */
    public ActivityMembersInjector(AppCompatActivity target, int caseIndex) {
        this.target = target;
        this.caseIndex = caseIndex;
    }

    /**
     * androidx calls this listener once the activity has a context, which ComponentActivity
     * dispatches from its onCreate. The fields are therefore set before a subclass's onCreate code
     * that follows its super.onCreate call. A listener added when the context is already there is
     * called at once.
     */
    @Override
    public void onContextAvailable(Context context) {
        // Java selects a label by value, not by where it sits in the source. The default section
        // placed before case 0 still handles only values with no matching label. Cases 18 to 25
        // hand off to private methods, while 0 to 17 and default are written inline.
        switch (caseIndex) {
            // caseIndex 18 is SupportActivity, the only branch that sets a single field and
            // neither the shared base-activity run nor BaseActivityFields.inject.
            case 18:
                injectSupportActivity(context);
                break;
            // caseIndex 19 is TariffDescriptionActivity: the shared run plus one field read from
            // the activity-level component.
            case 19:
                injectTariffDescriptionActivity(context);
                break;
            // caseIndex 20 is TicketActivity, shaped like case 19 but with a different extra
            // provider.
            case 20:
                injectTicketActivity(context);
                break;
            // caseIndex 21 goes to a method that reads the run-once flag through HiltBaseActivity
            // before casting the same object to TripActivity.
            case 21:
                injectTripActivity(context);
                break;
            // caseIndex 22 is UnbindBankCardPollActivity, which gets only the fields
            // BaseActivityFields.inject writes.
            case 22:
                injectUnbindBankCardPollActivity(context);
                break;
            // caseIndex 23 is ViewImageActivity, which sets three fields itself and then calls
            // BaseActivityFields.inject.
            case 23:
                injectViewImageActivity(context);
                break;
            // caseIndex 24 is ViewPhotoActivity, a copy of the shared run with some assignments in
            // a different order.
            case 24:
                injectViewPhotoActivity(context);
                break;
            // caseIndex 25 is VoIpCallActivity, another reordered copy of the shared run that ends
            // with the call screen's analytics.
            case 25:
                injectVoIpCallActivity(context);
                break;
            // Any index without a label, for example 26 or -1, ends here and casts the target to
            // WebViewActivity. An out-of-range index paired with any other activity type therefore
            // throws ClassCastException on this line.
            default:
                WebViewActivity webViewActivity = (WebViewActivity) target;
                // The flag makes the branch run at most once per activity instance, even if the
                // listener is called again. It is set before any provider is called, so if a later
                // line throws, the flag stays true and a repeated call does not retry the
                // injection.
                if (!webViewActivity.injected) {
                    webViewActivity.injected = true;
                    // generatedComponent() is cast twice, first to this screen's injector
                    // interface and then to AppComponent2 to reach parentComponent. The returned
                    // object must implement both types, or one of the casts throws
                    // ClassCastException.
                    AppComponent component = ((AppComponent2) ((WebViewActivityInjector) webViewActivity.generatedComponent())).parentComponent;
                    component.environmentProvider.get();
                    // WebViewActivity keeps only stringManager, taken from resourceTextsProvider,
                    // the same source the shared run in the other branches uses for that field.
                    webViewActivity.stringManager = component.resourceTextsProvider.get();
                }

                // This break stops the default section from falling through into case 0, which
                // sits right below it in the source and would cast the same target to
                // KasproWalletTopUpMethodActivity.
                break;
            // caseIndex 0 is KasproWalletTopUpMethodActivity: the full shared run, then one
            // screen-specific analytics field at the end.
            case 0:
                // A variable declared directly in a case section is in scope for the whole switch
                // block, so each case names its cast variable after its own type. component,
                // dispatchers and addressSearchService live inside the if block and can repeat
                // from case to case.
                KasproWalletTopUpMethodActivity kasproWalletTopUpMethodActivity = (KasproWalletTopUpMethodActivity) target;
                // The same run-once guard as in the default branch: the flag flips before any
                // lookup, so a throw part-way leaves the remaining fields unset and blocks a retry
                // on this instance.
                if (!kasproWalletTopUpMethodActivity.injected) {
                    kasproWalletTopUpMethodActivity.injected = true;
                    // The parent component reached through the activity-level AppComponent2
                    // supplies every field in this branch.
                    AppComponent component = ((AppComponent2) ((KasproWalletTopUpMethodActivityInjector) kasproWalletTopUpMethodActivity.generatedComponent())).parentComponent;
                    // The shared run starts here. Most branches copy the same assignments from the
                    // same component members in this order, from sessionInfo to
                    // defaultDialogAnalytics. ViewPhotoActivity and VoIpCallActivity reorder some
                    // of them, and VoIpCallActivity takes dialogManager from a different member.
                    kasproWalletTopUpMethodActivity.sessionInfo = component.accountSessionProvider.get();
                    kasproWalletTopUpMethodActivity.buildConfiguration = component.environmentProvider.get();
                    kasproWalletTopUpMethodActivity.socketMessagesInteractor = component.appState.get();
                    kasproWalletTopUpMethodActivity.memoryCache = component.activeOrderHolderProvider.get();
                    kasproWalletTopUpMethodActivity.viewModelHolder = component.requestContextProvider.get();
                    kasproWalletTopUpMethodActivity.preferencesStore = component.appPreferencesProvider.get();
                    kasproWalletTopUpMethodActivity.locationCenter = component.locationServiceProvider.get();
                    kasproWalletTopUpMethodActivity.debugManager = component.debugSettingsProvider.get();
                    kasproWalletTopUpMethodActivity.stringManager = component.resourceTextsProvider.get();
                    kasproWalletTopUpMethodActivity.imageLoader = component.imageLoaderProvider.get();
                    kasproWalletTopUpMethodActivity.appLaunchManager = component.startupJobProvider.get();
                    // isDarkThemeUseCase comes from a method on the component,
                    // contextEmptyLayoutBinding(), not from a provider's get() like its
                    // neighbours. Every get() and method call here runs in the order written, so
                    // moving a line changes the order in which these objects are requested.
                    kasproWalletTopUpMethodActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    // getUserUseCase, legacyLoginDataHolder, dialogManager, clock and eventTracker
                    // each take one provider's get() result, in the same order in every plain copy
                    // of the run.
                    kasproWalletTopUpMethodActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    kasproWalletTopUpMethodActivity.legacyLoginDataHolder = component.provider345.get();
                    kasproWalletTopUpMethodActivity.dialogManager = component.connectivityMonitorProvider.get();
                    kasproWalletTopUpMethodActivity.clock = component.featureTogglesProvider.get();
                    kasproWalletTopUpMethodActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    // The last two base fields come from component factory methods,
                    // newUserSession() and newAppStateStore(), rather than from providers.
                    kasproWalletTopUpMethodActivity.baseActivityAnalytics = component.newUserSession();
                    kasproWalletTopUpMethodActivity.defaultDialogAnalytics = component.newAppStateStore();
                    // KasproWalletTopUpMethodActivity's own analytics comes from
                    // newKasproAnalytics() once the base fields are in place.
                    kasproWalletTopUpMethodActivity.analytics = component.newKasproAnalytics();
                }

                break;
            // caseIndex 1 is LoginActivity. Its guard flag is named initialized instead of
            // injected but plays the same run-once role.
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                // Flag first, lookups after, as in every branch, so two listener calls on one
                // LoginActivity assign its fields once.
                if (!loginActivity.initialized) {
                    loginActivity.initialized = true;
                    AppComponent component = ((AppComponent2) ((LoginActivityInjector) loginActivity.generatedComponent())).parentComponent;
                    loginActivity.sessionInfo = component.accountSessionProvider.get();
                    loginActivity.buildConfiguration = component.environmentProvider.get();
                    loginActivity.socketMessagesInteractor = component.appState.get();
                    loginActivity.memoryCache = component.activeOrderHolderProvider.get();
                    loginActivity.viewModelHolder = component.requestContextProvider.get();
                    loginActivity.preferencesStore = component.appPreferencesProvider.get();
                    loginActivity.locationCenter = component.locationServiceProvider.get();
                    loginActivity.debugManager = component.debugSettingsProvider.get();
                    loginActivity.stringManager = component.resourceTextsProvider.get();
                    loginActivity.imageLoader = component.imageLoaderProvider.get();
                    loginActivity.appLaunchManager = component.startupJobProvider.get();
                    loginActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    loginActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    loginActivity.legacyLoginDataHolder = component.provider345.get();
                    loginActivity.dialogManager = component.connectivityMonitorProvider.get();
                    loginActivity.clock = component.featureTogglesProvider.get();
                    loginActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    loginActivity.baseActivityAnalytics = component.newUserSession();
                    loginActivity.defaultDialogAnalytics = component.newAppStateStore();
                    // LoginActivity's one extra field reads the parent component's loginAnalytics
                    // provider after the shared run.
                    loginActivity.loginAnalytics = component.loginAnalytics.get();
                }

                break;
            // caseIndex 2 is LoginProxyActivity: the shared run with nothing added after it.
            case 2:
                LoginProxyActivity loginProxyActivity = (LoginProxyActivity) target;
                // Run-once guard set before the lookups, as in the branches above.
                if (!loginProxyActivity.injected) {
                    loginProxyActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((LoginProxyActivityInjector) loginProxyActivity.generatedComponent())).parentComponent;
                    loginProxyActivity.sessionInfo = component.accountSessionProvider.get();
                    loginProxyActivity.buildConfiguration = component.environmentProvider.get();
                    loginProxyActivity.socketMessagesInteractor = component.appState.get();
                    loginProxyActivity.memoryCache = component.activeOrderHolderProvider.get();
                    loginProxyActivity.viewModelHolder = component.requestContextProvider.get();
                    loginProxyActivity.preferencesStore = component.appPreferencesProvider.get();
                    loginProxyActivity.locationCenter = component.locationServiceProvider.get();
                    loginProxyActivity.debugManager = component.debugSettingsProvider.get();
                    loginProxyActivity.stringManager = component.resourceTextsProvider.get();
                    loginProxyActivity.imageLoader = component.imageLoaderProvider.get();
                    loginProxyActivity.appLaunchManager = component.startupJobProvider.get();
                    loginProxyActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    loginProxyActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    loginProxyActivity.legacyLoginDataHolder = component.provider345.get();
                    loginProxyActivity.dialogManager = component.connectivityMonitorProvider.get();
                    loginProxyActivity.clock = component.featureTogglesProvider.get();
                    loginProxyActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    loginProxyActivity.baseActivityAnalytics = component.newUserSession();
                    loginProxyActivity.defaultDialogAnalytics = component.newAppStateStore();
                }

                break;
            case 3:
                // caseIndex 3 is MainActivityV2. It uses the activity-level component itself, not
                // only its parent, for two of its extra fields.
                MainActivityV2 mainActivityV2 = (MainActivityV2) target;
                // MainActivityV2's flag is named initialized; it still flips before the first
                // lookup.
                if (!mainActivityV2.initialized) {
                    mainActivityV2.initialized = true;
                    // The AppComponent2 is held in a local because pricingProvider and
                    // createPaymentGateway() are read from it directly, while the shared run reads
                    // from its parentComponent.
                    AppComponent2 activityComponent = (AppComponent2) ((MainActivityV2Injector) mainActivityV2.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    mainActivityV2.sessionInfo = component.accountSessionProvider.get();
                    mainActivityV2.buildConfiguration = component.environmentProvider.get();
                    mainActivityV2.socketMessagesInteractor = component.appState.get();
                    mainActivityV2.memoryCache = component.activeOrderHolderProvider.get();
                    mainActivityV2.viewModelHolder = component.requestContextProvider.get();
                    mainActivityV2.preferencesStore = component.appPreferencesProvider.get();
                    mainActivityV2.locationCenter = component.locationServiceProvider.get();
                    mainActivityV2.debugManager = component.debugSettingsProvider.get();
                    mainActivityV2.stringManager = component.resourceTextsProvider.get();
                    mainActivityV2.imageLoader = component.imageLoaderProvider.get();
                    mainActivityV2.appLaunchManager = component.startupJobProvider.get();
                    mainActivityV2.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    mainActivityV2.getUserUseCase = component.cityRepositoryProvider.get();
                    mainActivityV2.legacyLoginDataHolder = component.provider345.get();
                    mainActivityV2.dialogManager = component.connectivityMonitorProvider.get();
                    mainActivityV2.clock = component.featureTogglesProvider.get();
                    mainActivityV2.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    mainActivityV2.baseActivityAnalytics = component.newUserSession();
                    mainActivityV2.defaultDialogAnalytics = component.newAppStateStore();
                    // mainPresenter and kasproFeatureConfigurator come from the activity-level
                    // component, while mainActivityAnalytics and loadingJob come from the parent
                    // component.
                    mainActivityV2.mainPresenter = activityComponent.pricingProvider.get();
                    mainActivityV2.mainActivityAnalytics = component.newMainActivityAnalytics();
                    // loadingJob takes the liveChatAvailability provider's value, the same
                    // provider TripActivity reads into its liveChatAvailability field.
                    mainActivityV2.loadingJob = component.liveChatAvailability.get();
                    mainActivityV2.kasproFeatureConfigurator = activityComponent.createPaymentGateway();
                }

                break;
            case 4:
                // caseIndex 4 is NetworkDiagnosticsActivity. It hands the base fields to
                // BaseActivityFields.inject instead of listing them here.
                NetworkDiagnosticsActivity networkDiagnosticsActivity = (NetworkDiagnosticsActivity) target;
                if (!networkDiagnosticsActivity.injected) {
                    networkDiagnosticsActivity.injected = true;
                    // generatedComponent() is called and cast again on the next line instead of
                    // being kept in a local. Both calls must return an object that implements the
                    // screen's injector interface and AppComponent2.
                    BaseActivityFields.inject(networkDiagnosticsActivity, ((AppComponent2) ((NetworkDiagnosticsActivityInjector) networkDiagnosticsActivity.generatedComponent())).parentComponent);
                    // stringManager comes from stringResolver here, not from resourceTextsProvider
                    // as in the shared run. It is assigned after BaseActivityFields.inject, so if
                    // that call also writes stringManager, this later value is the one that stays.
                    networkDiagnosticsActivity.stringManager = ((AppComponent2) ((NetworkDiagnosticsActivityInjector) networkDiagnosticsActivity.generatedComponent())).parentComponent.stringResolver.get();
                }

                break;
            case 5:
                // caseIndex 5 is NotificationActionActivity. It sets its own fields first and
                // calls BaseActivityFields.inject last, the reverse of case 4.
                NotificationActionActivity notificationActionActivity = (NotificationActionActivity) target;
                if (!notificationActionActivity.injected) {
                    notificationActionActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((NotificationActionActivityInjector) notificationActionActivity.generatedComponent())).parentComponent;
                    // viewBinding receives the environmentProvider value, the source the shared
                    // run puts into buildConfiguration elsewhere.
                    notificationActionActivity.viewBinding = component.environmentProvider.get();
                    // The three source fields receive the providers wrapped by LocationSource.of,
                    // not objects fetched with get() as most fields in this class are.
                    notificationActionActivity.notificationSourceLazy = LocationSource.of(component.notificationSource);
                    notificationActionActivity.pushSourceLazy = LocationSource.of(component.pushSource);
                    notificationActionActivity.chatSourceLazy = LocationSource.of(component.chatSource);
                    // BaseActivityFields.inject runs after the fields above, so if it writes any
                    // of the same fields, its values replace the ones just set.
                    BaseActivityFields.inject(notificationActionActivity, component);
                }

                break;
            case 6:
                // caseIndex 6 is OnboardingActivity. It builds a StoreFactory from three pages and
                // a config, then sets two plain fields.
                OnboardingActivity onboardingActivity = (OnboardingActivity) target;
                if (!onboardingActivity.injected) {
                    onboardingActivity.injected = true;
                    // The parent component supplies the base fields, the config's value and all
                    // three pages' arguments.
                    AppComponent component = ((AppComponent2) ((OnboardingActivityInjector) onboardingActivity.generatedComponent())).parentComponent;
                    // Base fields are written before the pages are built, so a throw while
                    // building a page leaves the base fields set but storeFactory, navigator and
                    // analytics unset.
                    BaseActivityFields.inject(onboardingActivity, component);
                    // The array length here is 3, one slot per page. A fourth page needs a larger
                    // array.
                    Object[] pages = new Object[3];
                    // OnboardingConfig gets the environmentProvider value and the literal 1,
                    // passed through as they are.
                    OnboardingConfig config = new OnboardingConfig(component.environmentProvider.get(), 1);
                    // The three OnboardingPage constructors take different argument lists. The
                    // first takes an analytics value, the second a new page source and 1, and the
                    // third a FlagCheckCoroutine over the wrapped tariff and payment providers and
                    // 3.
                    pages[0] = new OnboardingPage(component.analyticsProvider.get());
                    pages[1] = new OnboardingPage(component.newOnboardingPageSource(), 1);
                    pages[2] = new OnboardingPage(new FlagCheckCoroutine(LocationSource.of(component.tariffSource), LocationSource.of(component.paymentSource), 1), 3);
                    // storeFactory pairs the set of pages (the handlers) with the config (the reducer).
                    onboardingActivity.storeFactory = new StoreFactory(new java.util.LinkedHashSet(java.util.Arrays.asList(pages)), config);
                    // navigator receives the imageLoaderProvider value and analytics the
                    // resourceTextsProvider value, the providers the shared run uses for
                    // imageLoader and stringManager in other branches.
                    onboardingActivity.navigator = component.imageLoaderProvider.get();
                    onboardingActivity.analytics = component.resourceTextsProvider.get();
                }

                break;
            case 7:
                // caseIndex 7 is PaymentAccountActivity: the shared run, then payments analytics
                // and appInfo.
                PaymentAccountActivity paymentAccountActivity = (PaymentAccountActivity) target;
                if (!paymentAccountActivity.injected) {
                    paymentAccountActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((PaymentAccountActivityInjector) paymentAccountActivity.generatedComponent())).parentComponent;
                    paymentAccountActivity.sessionInfo = component.accountSessionProvider.get();
                    paymentAccountActivity.buildConfiguration = component.environmentProvider.get();
                    paymentAccountActivity.socketMessagesInteractor = component.appState.get();
                    paymentAccountActivity.memoryCache = component.activeOrderHolderProvider.get();
                    paymentAccountActivity.viewModelHolder = component.requestContextProvider.get();
                    paymentAccountActivity.preferencesStore = component.appPreferencesProvider.get();
                    paymentAccountActivity.locationCenter = component.locationServiceProvider.get();
                    paymentAccountActivity.debugManager = component.debugSettingsProvider.get();
                    paymentAccountActivity.stringManager = component.resourceTextsProvider.get();
                    paymentAccountActivity.imageLoader = component.imageLoaderProvider.get();
                    paymentAccountActivity.appLaunchManager = component.startupJobProvider.get();
                    paymentAccountActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    paymentAccountActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    paymentAccountActivity.legacyLoginDataHolder = component.provider345.get();
                    paymentAccountActivity.dialogManager = component.connectivityMonitorProvider.get();
                    paymentAccountActivity.clock = component.featureTogglesProvider.get();
                    paymentAccountActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    paymentAccountActivity.baseActivityAnalytics = component.newUserSession();
                    paymentAccountActivity.defaultDialogAnalytics = component.newAppStateStore();
                    // paymentsAnalytics comes from a component factory method and appInfo from a
                    // provider, both after the base fields.
                    paymentAccountActivity.paymentsAnalytics = component.newPaymentsAnalytics();
                    paymentAccountActivity.appInfo = component.appInfo.get();
                    component.newDebugManagerHolder();
                }

                break;
            case 8:
                // caseIndex 8 is PermissionsWizardActivity.
                PermissionsWizardActivity permissionsWizardActivity = (PermissionsWizardActivity) target;
                // Here the guard flag is named componentInjected. It flips before the shared run,
                // like the injected flags elsewhere.
                if (!permissionsWizardActivity.componentInjected) {
                    permissionsWizardActivity.componentInjected = true;
                    AppComponent component = ((AppComponent2) ((PermissionsWizardActivityInjector) permissionsWizardActivity.generatedComponent())).parentComponent;
                    permissionsWizardActivity.sessionInfo = component.accountSessionProvider.get();
                    permissionsWizardActivity.buildConfiguration = component.environmentProvider.get();
                    permissionsWizardActivity.socketMessagesInteractor = component.appState.get();
                    permissionsWizardActivity.memoryCache = component.activeOrderHolderProvider.get();
                    permissionsWizardActivity.viewModelHolder = component.requestContextProvider.get();
                    permissionsWizardActivity.preferencesStore = component.appPreferencesProvider.get();
                    permissionsWizardActivity.locationCenter = component.locationServiceProvider.get();
                    permissionsWizardActivity.debugManager = component.debugSettingsProvider.get();
                    permissionsWizardActivity.stringManager = component.resourceTextsProvider.get();
                    permissionsWizardActivity.imageLoader = component.imageLoaderProvider.get();
                    permissionsWizardActivity.appLaunchManager = component.startupJobProvider.get();
                    permissionsWizardActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    permissionsWizardActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    permissionsWizardActivity.legacyLoginDataHolder = component.provider345.get();
                    permissionsWizardActivity.dialogManager = component.connectivityMonitorProvider.get();
                    permissionsWizardActivity.clock = component.featureTogglesProvider.get();
                    permissionsWizardActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    permissionsWizardActivity.baseActivityAnalytics = component.newUserSession();
                    permissionsWizardActivity.defaultDialogAnalytics = component.newAppStateStore();
                    // permissionAnalytics is built with new around the analyticsProvider value, so
                    // each injected instance gets its own PermissionAnalytics object.
                    permissionsWizardActivity.permissionAnalytics = new PermissionAnalytics(component.analyticsProvider.get());
                }

                break;
            case 9:
                // caseIndex 9 is PreferencesActivity. Its extra fields mix the activity-level
                // authProvider with parent-component providers.
                PreferencesActivity preferencesActivity = (PreferencesActivity) target;
                if (!preferencesActivity.initialized) {
                    preferencesActivity.initialized = true;
                    // The AppComponent2 is kept because authProvider belongs to it rather than to
                    // parentComponent.
                    AppComponent2 activityComponent = (AppComponent2) ((PreferencesActivityInjector) preferencesActivity.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    preferencesActivity.sessionInfo = component.accountSessionProvider.get();
                    preferencesActivity.buildConfiguration = component.environmentProvider.get();
                    preferencesActivity.socketMessagesInteractor = component.appState.get();
                    preferencesActivity.memoryCache = component.activeOrderHolderProvider.get();
                    preferencesActivity.viewModelHolder = component.requestContextProvider.get();
                    preferencesActivity.preferencesStore = component.appPreferencesProvider.get();
                    preferencesActivity.locationCenter = component.locationServiceProvider.get();
                    preferencesActivity.debugManager = component.debugSettingsProvider.get();
                    preferencesActivity.stringManager = component.resourceTextsProvider.get();
                    preferencesActivity.imageLoader = component.imageLoaderProvider.get();
                    preferencesActivity.appLaunchManager = component.startupJobProvider.get();
                    preferencesActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    preferencesActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    preferencesActivity.legacyLoginDataHolder = component.provider345.get();
                    preferencesActivity.dialogManager = component.connectivityMonitorProvider.get();
                    preferencesActivity.clock = component.featureTogglesProvider.get();
                    preferencesActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    preferencesActivity.baseActivityAnalytics = component.newUserSession();
                    preferencesActivity.defaultDialogAnalytics = component.newAppStateStore();
                    // getLocaleNamesUseCase is built from two wrapped providers and the literal
                    // 10. getLocalesUseCase, on the next line, is the object authProvider.get()
                    // returns, so one provider feeds both fields in two forms.
                    preferencesActivity.getLocaleNamesUseCase = new DataSourceRepository(LocationSource.of(activityComponent.authProvider), LocationSource.of(component.debugSettingsProvider), 10);
                    preferencesActivity.getLocalesUseCase = activityComponent.authProvider.get();
                    // PairedDependencies gets the analytics and preferencesStore values plus 23
                    // and false, passed through unchanged.
                    preferencesActivity.nullableHolder = new PairedDependencies(component.analyticsProvider.get(), component.preferencesStore.get(), 23, false);
                    // A new ByteStrings(12) per injected instance, built the same way as
                    // SplashScreen's byteStrings field.
                    preferencesActivity.dependencyHolder = new ByteStrings(12);
                    // DownloadListener takes the Context held in the component's contextHolder.
                    preferencesActivity.mapCacheManager = new DownloadListener(component.contextHolder.context);
                    // extraHolder, the last field, takes the coroutineScopeProvider value.
                    preferencesActivity.extraHolder = component.coroutineScopeProvider.get();
                }

                break;
            case 10:
                // caseIndex 10 is PremiumDetailsActivity. It adds a router from the parent
                // component's newRouter() and menuController from the activity-level
                // driverProvider.
                PremiumDetailsActivity premiumDetailsActivity = (PremiumDetailsActivity) target;
                if (!premiumDetailsActivity.injected) {
                    premiumDetailsActivity.injected = true;
                    // The AppComponent2 stays in a local for the driverProvider read at the end of
                    // the branch.
                    AppComponent2 activityComponent = (AppComponent2) ((PremiumDetailsActivityInjector) premiumDetailsActivity.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    premiumDetailsActivity.sessionInfo = component.accountSessionProvider.get();
                    premiumDetailsActivity.buildConfiguration = component.environmentProvider.get();
                    premiumDetailsActivity.socketMessagesInteractor = component.appState.get();
                    premiumDetailsActivity.memoryCache = component.activeOrderHolderProvider.get();
                    premiumDetailsActivity.viewModelHolder = component.requestContextProvider.get();
                    premiumDetailsActivity.preferencesStore = component.appPreferencesProvider.get();
                    premiumDetailsActivity.locationCenter = component.locationServiceProvider.get();
                    premiumDetailsActivity.debugManager = component.debugSettingsProvider.get();
                    premiumDetailsActivity.stringManager = component.resourceTextsProvider.get();
                    premiumDetailsActivity.imageLoader = component.imageLoaderProvider.get();
                    premiumDetailsActivity.appLaunchManager = component.startupJobProvider.get();
                    premiumDetailsActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    premiumDetailsActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    premiumDetailsActivity.legacyLoginDataHolder = component.provider345.get();
                    premiumDetailsActivity.dialogManager = component.connectivityMonitorProvider.get();
                    premiumDetailsActivity.clock = component.featureTogglesProvider.get();
                    premiumDetailsActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    premiumDetailsActivity.baseActivityAnalytics = component.newUserSession();
                    premiumDetailsActivity.defaultDialogAnalytics = component.newAppStateStore();
                    premiumDetailsActivity.router = component.newRouter();
                    premiumDetailsActivity.menuController = activityComponent.driverProvider.get();
                }

                break;
            case 11:
                // caseIndex 11 is PremiumProgramActivity: the shared run only, with no extra
                // fields.
                PremiumProgramActivity premiumProgramActivity = (PremiumProgramActivity) target;
                if (!premiumProgramActivity.injected) {
                    premiumProgramActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((PremiumProgramActivityInjector) premiumProgramActivity.generatedComponent())).parentComponent;
                    premiumProgramActivity.sessionInfo = component.accountSessionProvider.get();
                    premiumProgramActivity.buildConfiguration = component.environmentProvider.get();
                    premiumProgramActivity.socketMessagesInteractor = component.appState.get();
                    premiumProgramActivity.memoryCache = component.activeOrderHolderProvider.get();
                    premiumProgramActivity.viewModelHolder = component.requestContextProvider.get();
                    premiumProgramActivity.preferencesStore = component.appPreferencesProvider.get();
                    premiumProgramActivity.locationCenter = component.locationServiceProvider.get();
                    premiumProgramActivity.debugManager = component.debugSettingsProvider.get();
                    premiumProgramActivity.stringManager = component.resourceTextsProvider.get();
                    premiumProgramActivity.imageLoader = component.imageLoaderProvider.get();
                    premiumProgramActivity.appLaunchManager = component.startupJobProvider.get();
                    premiumProgramActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    premiumProgramActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    premiumProgramActivity.legacyLoginDataHolder = component.provider345.get();
                    premiumProgramActivity.dialogManager = component.connectivityMonitorProvider.get();
                    premiumProgramActivity.clock = component.featureTogglesProvider.get();
                    premiumProgramActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    premiumProgramActivity.baseActivityAnalytics = component.newUserSession();
                    premiumProgramActivity.defaultDialogAnalytics = component.newAppStateStore();
                }

                break;
            case 12:
                // caseIndex 12 is ProfileActivity: the shared run plus profileAnalytics from
                // newProfileAnalytics(), as case 13 also does.
                ProfileActivity profileActivity = (ProfileActivity) target;
                if (!profileActivity.injected) {
                    profileActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((ProfileActivityInjector) profileActivity.generatedComponent())).parentComponent;
                    profileActivity.sessionInfo = component.accountSessionProvider.get();
                    profileActivity.buildConfiguration = component.environmentProvider.get();
                    profileActivity.socketMessagesInteractor = component.appState.get();
                    profileActivity.memoryCache = component.activeOrderHolderProvider.get();
                    profileActivity.viewModelHolder = component.requestContextProvider.get();
                    profileActivity.preferencesStore = component.appPreferencesProvider.get();
                    profileActivity.locationCenter = component.locationServiceProvider.get();
                    profileActivity.debugManager = component.debugSettingsProvider.get();
                    profileActivity.stringManager = component.resourceTextsProvider.get();
                    profileActivity.imageLoader = component.imageLoaderProvider.get();
                    profileActivity.appLaunchManager = component.startupJobProvider.get();
                    profileActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    profileActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    profileActivity.legacyLoginDataHolder = component.provider345.get();
                    profileActivity.dialogManager = component.connectivityMonitorProvider.get();
                    profileActivity.clock = component.featureTogglesProvider.get();
                    profileActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    profileActivity.baseActivityAnalytics = component.newUserSession();
                    profileActivity.defaultDialogAnalytics = component.newAppStateStore();
                    profileActivity.profileAnalytics = component.newProfileAnalytics();
                }

                break;
            case 13:
                // caseIndex 13 is RequiredProfileActivity: the shared run plus profile analytics
                // and one router object stored in two fields.
                RequiredProfileActivity requiredProfileActivity = (RequiredProfileActivity) target;
                if (!requiredProfileActivity.injected) {
                    requiredProfileActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((RequiredProfileActivityInjector) requiredProfileActivity.generatedComponent())).parentComponent;
                    requiredProfileActivity.sessionInfo = component.accountSessionProvider.get();
                    requiredProfileActivity.buildConfiguration = component.environmentProvider.get();
                    requiredProfileActivity.socketMessagesInteractor = component.appState.get();
                    requiredProfileActivity.memoryCache = component.activeOrderHolderProvider.get();
                    requiredProfileActivity.viewModelHolder = component.requestContextProvider.get();
                    requiredProfileActivity.preferencesStore = component.appPreferencesProvider.get();
                    requiredProfileActivity.locationCenter = component.locationServiceProvider.get();
                    requiredProfileActivity.debugManager = component.debugSettingsProvider.get();
                    requiredProfileActivity.stringManager = component.resourceTextsProvider.get();
                    requiredProfileActivity.imageLoader = component.imageLoaderProvider.get();
                    requiredProfileActivity.appLaunchManager = component.startupJobProvider.get();
                    requiredProfileActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    requiredProfileActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    requiredProfileActivity.legacyLoginDataHolder = component.provider345.get();
                    requiredProfileActivity.dialogManager = component.connectivityMonitorProvider.get();
                    requiredProfileActivity.clock = component.featureTogglesProvider.get();
                    requiredProfileActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    requiredProfileActivity.baseActivityAnalytics = component.newUserSession();
                    requiredProfileActivity.defaultDialogAnalytics = component.newAppStateStore();
                    requiredProfileActivity.profileAnalytics = component.newProfileAnalytics();
                    // navigationRouter takes one dialogFactory.get() result, the same provider
                    // SplashScreen uses for its navigationRouter.
                    requiredProfileActivity.navigationRouter = component.dialogFactory.get();
                    // dependency is copied from navigationRouter after it is set, so both fields
                    // hold the one object from a single get() call. Swapping these two lines would
                    // copy whatever navigationRouter held before instead.
                    requiredProfileActivity.dependency = requiredProfileActivity.navigationRouter;
                }

                break;
            case 14:
                // caseIndex 14 is ReviewTripActivity: the shared run only.
                ReviewTripActivity reviewTripActivity = (ReviewTripActivity) target;
                if (!reviewTripActivity.injected) {
                    reviewTripActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((ReviewTripActivityInjector) reviewTripActivity.generatedComponent())).parentComponent;
                    reviewTripActivity.sessionInfo = component.accountSessionProvider.get();
                    reviewTripActivity.buildConfiguration = component.environmentProvider.get();
                    reviewTripActivity.socketMessagesInteractor = component.appState.get();
                    reviewTripActivity.memoryCache = component.activeOrderHolderProvider.get();
                    reviewTripActivity.viewModelHolder = component.requestContextProvider.get();
                    reviewTripActivity.preferencesStore = component.appPreferencesProvider.get();
                    reviewTripActivity.locationCenter = component.locationServiceProvider.get();
                    reviewTripActivity.debugManager = component.debugSettingsProvider.get();
                    reviewTripActivity.stringManager = component.resourceTextsProvider.get();
                    reviewTripActivity.imageLoader = component.imageLoaderProvider.get();
                    reviewTripActivity.appLaunchManager = component.startupJobProvider.get();
                    reviewTripActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    reviewTripActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    reviewTripActivity.legacyLoginDataHolder = component.provider345.get();
                    reviewTripActivity.dialogManager = component.connectivityMonitorProvider.get();
                    reviewTripActivity.clock = component.featureTogglesProvider.get();
                    reviewTripActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    reviewTripActivity.baseActivityAnalytics = component.newUserSession();
                    reviewTripActivity.defaultDialogAnalytics = component.newAppStateStore();
                }

                break;
            case 15:
                // caseIndex 15 is SecureLoginSettingsActivity: the shared run only.
                SecureLoginSettingsActivity secureLoginSettingsActivity = (SecureLoginSettingsActivity) target;
                if (!secureLoginSettingsActivity.injected) {
                    secureLoginSettingsActivity.injected = true;
                    AppComponent component = ((AppComponent2) ((SecureLoginSettingsActivityInjector) secureLoginSettingsActivity.generatedComponent())).parentComponent;
                    secureLoginSettingsActivity.sessionInfo = component.accountSessionProvider.get();
                    secureLoginSettingsActivity.buildConfiguration = component.environmentProvider.get();
                    secureLoginSettingsActivity.socketMessagesInteractor = component.appState.get();
                    secureLoginSettingsActivity.memoryCache = component.activeOrderHolderProvider.get();
                    secureLoginSettingsActivity.viewModelHolder = component.requestContextProvider.get();
                    secureLoginSettingsActivity.preferencesStore = component.appPreferencesProvider.get();
                    secureLoginSettingsActivity.locationCenter = component.locationServiceProvider.get();
                    secureLoginSettingsActivity.debugManager = component.debugSettingsProvider.get();
                    secureLoginSettingsActivity.stringManager = component.resourceTextsProvider.get();
                    secureLoginSettingsActivity.imageLoader = component.imageLoaderProvider.get();
                    secureLoginSettingsActivity.appLaunchManager = component.startupJobProvider.get();
                    secureLoginSettingsActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    secureLoginSettingsActivity.getUserUseCase = component.cityRepositoryProvider.get();
                    secureLoginSettingsActivity.legacyLoginDataHolder = component.provider345.get();
                    secureLoginSettingsActivity.dialogManager = component.connectivityMonitorProvider.get();
                    secureLoginSettingsActivity.clock = component.featureTogglesProvider.get();
                    secureLoginSettingsActivity.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    secureLoginSettingsActivity.baseActivityAnalytics = component.newUserSession();
                    secureLoginSettingsActivity.defaultDialogAnalytics = component.newAppStateStore();
                }

                break;
            case 16:
                // caseIndex 16 is SelectLanguageActivity. It passes the parent component to
                // BaseActivityFields.inject and takes viewModel from the activity-level
                // configProvider.
                SelectLanguageActivity selectLanguageActivity = (SelectLanguageActivity) target;
                if (!selectLanguageActivity.injected) {
                    selectLanguageActivity.injected = true;
                    BaseActivityFields.inject(selectLanguageActivity, ((AppComponent2) ((SelectLanguageActivityInjector) selectLanguageActivity.generatedComponent())).parentComponent);
                    // As in case 4, generatedComponent() is fetched and cast again instead of
                    // reusing the first result. Here the AppComponent2 itself, not its parent,
                    // supplies configProvider.
                    selectLanguageActivity.viewModel = ((AppComponent2) ((SelectLanguageActivityInjector) selectLanguageActivity.generatedComponent())).configProvider.get();
                }

                break;
            case 17:
                // caseIndex 17 is SplashScreen, the longest branch: the shared run with two
                // chained assignments, then presenter, analytics, use-case and router fields.
                SplashScreen splashScreen = (SplashScreen) target;
                if (!splashScreen.injected) {
                    splashScreen.injected = true;
                    // The AppComponent2 is kept for the redirectConfig read below, and its parent
                    // serves everything else.
                    AppComponent2 activityComponent = (AppComponent2) ((SplashScreenInjector) splashScreen.generatedComponent());
                    AppComponent component = activityComponent.parentComponent;
                    splashScreen.sessionInfo = component.accountSessionProvider.get();
                    splashScreen.buildConfiguration = component.environmentProvider.get();
                    splashScreen.socketMessagesInteractor = component.appState.get();
                    splashScreen.memoryCache = component.activeOrderHolderProvider.get();
                    splashScreen.viewModelHolder = component.requestContextProvider.get();
                    splashScreen.preferencesStore = component.appPreferencesProvider.get();
                    splashScreen.locationCenter = component.locationServiceProvider.get();
                    splashScreen.debugManager = component.debugSettingsProvider.get();
                    splashScreen.stringManager = component.resourceTextsProvider.get();
                    splashScreen.imageLoader = component.imageLoaderProvider.get();
                    splashScreen.appLaunchManager = component.startupJobProvider.get();
                    splashScreen.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
                    CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
                    splashScreen.getUserUseCase = component.cityRepositoryProvider.get();
                    splashScreen.legacyLoginDataHolder = component.provider345.get();
                    splashScreen.dialogManager = component.connectivityMonitorProvider.get();
                    splashScreen.clock = component.featureTogglesProvider.get();
                    // In this chained assignment Java stores the configStoreProvider value in
                    // eventTracker and then the same reference in remoteConfig, so one get() call
                    // feeds both fields.
                    splashScreen.remoteConfig = splashScreen.eventTracker = component.configStoreProvider.get();
                    AddressSearchService addressSearchService = component.provider363.get();
                    // Same pattern: one newUserSession() result goes into both
                    // baseActivityAnalytics and userSession.
                    splashScreen.userSession = splashScreen.baseActivityAnalytics = component.newUserSession();
                    splashScreen.defaultDialogAnalytics = component.newAppStateStore();
                    // splashPresenter comes from the activity-level component's redirectConfig
                    // provider.
                    splashScreen.splashPresenter = activityComponent.redirectConfig.get();
                    component.launchStateStore.get();
                    // checkShouldRedirectToLocalUseCase is produced by a component factory method,
                    // not a provider.
                    splashScreen.checkShouldRedirectToLocalUseCase = component.newCheckRedirectUseCase();
                    // SplashScreenAnalytics is built from four provider values and a new
                    // PromoCodeAnalytics. analyticsProvider.get() is called twice in this line,
                    // and whether both calls return one object depends on that provider.
                    splashScreen.splashScreenAnalytics = new SplashScreenAnalytics(component.analyticsProvider.get(), component.startupJobProvider.get(), component.environmentProvider.get(), component.appPreferencesProvider.get(), new PromoCodeAnalytics(component.analyticsProvider.get()));
                    // AppEventTracker gets yet another analyticsProvider.get() result and false.
                    splashScreen.appSettings = new AppEventTracker(component.analyticsProvider.get(), false);
                    // getThemeUseCase uses the same DataSourceRepository type as
                    // PreferencesActivity's getLocaleNamesUseCase, here over the wrapped
                    // environment and app-preferences providers with 13.
                    splashScreen.getThemeUseCase = new DataSourceRepository(LocationSource.of(component.environmentProvider), LocationSource.of(component.appPreferencesProvider), 13);
                    // navigationRouter comes from dialogFactory, as in RequiredProfileActivity.
                    splashScreen.navigationRouter = component.dialogFactory.get();
                    splashScreen.splashEventTracker = component.eventTrackerProvider.get();
                    // A new ByteStrings(12) per injected instance, as in case 9.
                    splashScreen.byteStrings = new ByteStrings(12);
                }

                break;
        }
    }

    /**
     * caseIndex 18. SupportActivity's only field is supportDestinationProvider, read from the
     * parent component's supportDestinations provider. The run-once flag works as in the inline
     * cases.
     */
    private void injectSupportActivity(Context context) {
        SupportActivity activity = (SupportActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            activity.supportDestinationProvider = ((AppComponent2) ((SupportActivityInjector) activity.generatedComponent())).parentComponent.supportDestinations.get();
        }
    }

    /**
     * caseIndex 19. The shared run plus bindingHelper from the activity-level ratingProvider. The
     * AppComponent2 is kept in a local for that last read.
     */
    private void injectTariffDescriptionActivity(Context context) {
        TariffDescriptionActivity activity = (TariffDescriptionActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent2 activityComponent = (AppComponent2) ((TariffDescriptionActivityInjector) activity.generatedComponent());
            AppComponent component = activityComponent.parentComponent;
            activity.sessionInfo = component.accountSessionProvider.get();
            activity.buildConfiguration = component.environmentProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.activeOrderHolderProvider.get();
            activity.viewModelHolder = component.requestContextProvider.get();
            activity.preferencesStore = component.appPreferencesProvider.get();
            activity.locationCenter = component.locationServiceProvider.get();
            activity.debugManager = component.debugSettingsProvider.get();
            activity.stringManager = component.resourceTextsProvider.get();
            activity.imageLoader = component.imageLoaderProvider.get();
            activity.appLaunchManager = component.startupJobProvider.get();
            activity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
            CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
            activity.getUserUseCase = component.cityRepositoryProvider.get();
            activity.legacyLoginDataHolder = component.provider345.get();
            activity.dialogManager = component.connectivityMonitorProvider.get();
            activity.clock = component.featureTogglesProvider.get();
            activity.eventTracker = component.configStoreProvider.get();
            AddressSearchService addressSearchService = component.provider363.get();
            activity.baseActivityAnalytics = component.newUserSession();
            activity.defaultDialogAnalytics = component.newAppStateStore();
            // The only field that comes from the activity-level component rather than its parent.
            activity.bindingHelper = activityComponent.ratingProvider.get();
        }
    }

    /**
     * caseIndex 20. The shared run plus viewModelFactory from the activity-level historyProvider.
     */
    private void injectTicketActivity(Context context) {
        TicketActivity activity = (TicketActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent2 activityComponent = (AppComponent2) ((TicketActivityInjector) activity.generatedComponent());
            AppComponent component = activityComponent.parentComponent;
            activity.sessionInfo = component.accountSessionProvider.get();
            activity.buildConfiguration = component.environmentProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.activeOrderHolderProvider.get();
            activity.viewModelHolder = component.requestContextProvider.get();
            activity.preferencesStore = component.appPreferencesProvider.get();
            activity.locationCenter = component.locationServiceProvider.get();
            activity.debugManager = component.debugSettingsProvider.get();
            activity.stringManager = component.resourceTextsProvider.get();
            activity.imageLoader = component.imageLoaderProvider.get();
            activity.appLaunchManager = component.startupJobProvider.get();
            activity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
            CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
            activity.getUserUseCase = component.cityRepositoryProvider.get();
            activity.legacyLoginDataHolder = component.provider345.get();
            activity.dialogManager = component.connectivityMonitorProvider.get();
            activity.clock = component.featureTogglesProvider.get();
            activity.eventTracker = component.configStoreProvider.get();
            AddressSearchService addressSearchService = component.provider363.get();
            activity.baseActivityAnalytics = component.newUserSession();
            activity.defaultDialogAnalytics = component.newAppStateStore();
            // As in case 19, the final field is read from the activity-level component.
            activity.viewModelFactory = activityComponent.historyProvider.get();
        }
    }

    /**
     * caseIndex 21. The flag is read through HiltBaseActivity, then the same object is cast to
     * TripActivity for every field. The target must be a TripActivity even though the first cast
     * only needs a HiltBaseActivity.
     */
    private void injectTripActivity(Context context) {
        HiltBaseActivity activity = (HiltBaseActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            // generatedComponent() is called once. The result is cast to TripActivityInjector and
            // then to AppComponent2, which also gives createRouteService() below.
            TripActivityInjector injector = (TripActivityInjector) activity.generatedComponent();
            TripActivity tripActivity = (TripActivity) activity;
            AppComponent2 activityComponent = (AppComponent2) injector;
            AppComponent component = activityComponent.parentComponent;
            tripActivity.sessionInfo = component.accountSessionProvider.get();
            tripActivity.buildConfiguration = component.environmentProvider.get();
            tripActivity.socketMessagesInteractor = component.appState.get();
            tripActivity.memoryCache = component.activeOrderHolderProvider.get();
            tripActivity.viewModelHolder = component.requestContextProvider.get();
            tripActivity.preferencesStore = component.appPreferencesProvider.get();
            tripActivity.locationCenter = component.locationServiceProvider.get();
            tripActivity.debugManager = component.debugSettingsProvider.get();
            tripActivity.stringManager = component.resourceTextsProvider.get();
            tripActivity.imageLoader = component.imageLoaderProvider.get();
            tripActivity.appLaunchManager = component.startupJobProvider.get();
            tripActivity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
            CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
            tripActivity.getUserUseCase = component.cityRepositoryProvider.get();
            tripActivity.legacyLoginDataHolder = component.provider345.get();
            tripActivity.dialogManager = component.connectivityMonitorProvider.get();
            tripActivity.clock = component.featureTogglesProvider.get();
            tripActivity.eventTracker = component.configStoreProvider.get();
            AddressSearchService addressSearchService = component.provider363.get();
            tripActivity.baseActivityAnalytics = component.newUserSession();
            tripActivity.defaultDialogAnalytics = component.newAppStateStore();
            // orderEventLogger.get() is called here and again on the next line. The two fields
            // share one object only if that provider returns the same instance on both calls.
            tripActivity.orderEventLogger = component.orderEventLogger.get();
            // tripAnalytics is the shared order event logger (TripActivity's type), as orderEventLogger.
            tripActivity.tripAnalytics = component.orderEventLogger.get();
            // ChatNavigator is built with the literal 22, passed through unchanged.
            tripActivity.chatNavigator = new ChatNavigator(22);
            // The analyticsTrackerProvider value is cast to AnalyticsTracker before it is passed
            // on, so that provider must return an AnalyticsTracker or this line throws
            // ClassCastException.
            tripActivity.waitDriverOfferAnalytics = new WaitDriverOfferAnalytics((AnalyticsTracker) component.analyticsTrackerProvider.get(), component.createPriceFormatter());
            // tripInteractor comes from a parent-component factory method, and routeService comes
            // from the activity-level component on the next line.
            tripActivity.tripInteractor = component.newTripInteractor();
            tripActivity.routeService = activityComponent.createRouteService();
            // liveChatAvailability reads the same provider MainActivityV2 stores in loadingJob.
            tripActivity.liveChatAvailability = component.liveChatAvailability.get();
        }
    }

    /**
     * caseIndex 22. UnbindBankCardPollActivity sets no fields of its own. After the type check,
     * its base fields come from BaseActivityFields.inject.
     */
    private void injectUnbindBankCardPollActivity(Context context) {
        UnbindBankCardPollActivity activity = (UnbindBankCardPollActivity) this.target;
        if (!activity.injected) {
            // After the flag flips, calling getClass() on the cast result forces the cast to
            // UnbindBankCardPollActivityInjector, which throws ClassCastException if the component
            // lacks that type. The next step then casts the component straight to AppComponent2.
            activity.injected = true;
            // No dependencies to set; only the component type is checked.
            ((UnbindBankCardPollActivityInjector) activity.generatedComponent()).getClass();
            // the shared block, which BaseActivity's start reads
            BaseActivityFields.inject(activity, ((AppComponent2) activity.generatedComponent()).parentComponent);
        }
    }

    /**
     * caseIndex 23. ViewImageActivity reads viewModelFactory from the activity-level
     * storageProvider first, then imageLoader and stringManager from the parent, and hands the
     * parent to BaseActivityFields.inject last.
     */
    private void injectViewImageActivity(Context context) {
        ViewImageActivity activity = (ViewImageActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            AppComponent2 activityComponent = (AppComponent2) ((ViewImageActivityInjector) activity.generatedComponent());
            // viewModelFactory is the only field read from the activity-level component rather
            // than its parent.
            activity.viewModelFactory = activityComponent.storageProvider.get();
            AppComponent component = activityComponent.parentComponent;
            // If BaseActivityFields.inject, called below, also writes imageLoader or
            // stringManager, it runs after these two lines and its values are the ones kept.
            activity.imageLoader = component.imageLoaderProvider.get();
            activity.stringManager = component.resourceTextsProvider.get();
            BaseActivityFields.inject(activity, component); // the base's fields (BaseActivity2.onStart reads them)
        }
    }

    /**
     * Fills the shared run, as the other BaseActivity screens' branches do.
     */
    private void injectViewPhotoActivity(Context context) {
        // caseIndex 24. This copy of the run has no provider363 lookup and sets
        // baseActivityAnalytics right after legacyLoginDataHolder, before dialogManager, unlike
        // the plain copies.
        ViewPhotoActivity activity = (ViewPhotoActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            // The parent component alone supplies every field here.
            AppComponent component = ((AppComponent2) ((ViewPhotoActivityInjector) activity.generatedComponent())).parentComponent;
            activity.sessionInfo = component.accountSessionProvider.get();
            activity.buildConfiguration = component.environmentProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.activeOrderHolderProvider.get();
            activity.viewModelHolder = component.requestContextProvider.get();
            activity.preferencesStore = component.appPreferencesProvider.get();
            activity.locationCenter = component.locationServiceProvider.get();
            activity.debugManager = component.debugSettingsProvider.get();
            activity.stringManager = component.resourceTextsProvider.get();
            activity.imageLoader = component.imageLoaderProvider.get();
            activity.appLaunchManager = component.startupJobProvider.get();
            activity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
            CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
            activity.getUserUseCase = component.cityRepositoryProvider.get();
            activity.legacyLoginDataHolder = component.provider345.get();
            activity.baseActivityAnalytics = component.newUserSession(); // BaseActivity.onStart reads it
            activity.dialogManager = component.connectivityMonitorProvider.get();
            activity.clock = component.featureTogglesProvider.get();
            activity.eventTracker = component.configStoreProvider.get();
            activity.defaultDialogAnalytics = component.newAppStateStore();
        }
    }

    /**
     * The full shared run, with its own network status and the call screen's analytics.
     */
    private void injectVoIpCallActivity(Context context) {
        // caseIndex 25. In this copy defaultDialogAnalytics comes before dialogManager and
        // baseActivityAnalytics after eventTracker, and there is no provider363 lookup.
        VoIpCallActivity activity = (VoIpCallActivity) this.target;
        if (!activity.injected) {
            activity.injected = true;
            // Parent component only; no activity-level provider is read in this branch.
            AppComponent component = ((AppComponent2) ((VoIpCallActivityInjector) activity.generatedComponent())).parentComponent;
            activity.sessionInfo = component.accountSessionProvider.get();
            activity.buildConfiguration = component.environmentProvider.get();
            activity.socketMessagesInteractor = component.appState.get();
            activity.memoryCache = component.activeOrderHolderProvider.get();
            activity.viewModelHolder = component.requestContextProvider.get();
            activity.preferencesStore = component.appPreferencesProvider.get();
            activity.locationCenter = component.locationServiceProvider.get();
            activity.debugManager = component.debugSettingsProvider.get();
            activity.stringManager = component.resourceTextsProvider.get();
            activity.imageLoader = component.imageLoaderProvider.get();
            activity.appLaunchManager = component.startupJobProvider.get();
            activity.isDarkThemeUseCase = component.contextEmptyLayoutBinding();
            CoroutineDispatcher dispatchers = component.ioDispatcherProvider.get();
            activity.getUserUseCase = component.cityRepositoryProvider.get();
            activity.legacyLoginDataHolder = component.provider345.get();
            activity.defaultDialogAnalytics = component.newAppStateStore();
            // networkStatus is filled by newNetworkStatus() here, whereas the other branches read
            // it from component.connectivityMonitorProvider.
            activity.dialogManager = component.newNetworkStatus();
            // clock and eventTracker keep the same providers as in the plain copies of the run.
            activity.clock = component.featureTogglesProvider.get();
            activity.eventTracker = component.configStoreProvider.get();
            // the base's analytics (BaseActivity.onStart reads it) and the call screen's own.
            activity.baseActivityAnalytics = component.newUserSession();
            // analytics takes the value of the component's voIpManager() method and is set last,
            // after all the base fields.
            activity.analytics = component.voIpManager();
        }
    }
}
