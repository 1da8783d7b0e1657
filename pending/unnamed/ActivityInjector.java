package unnamed;

import android.content.Context;

import com.priravik.feature.about.ui.AboutActivity;
import com.priravik.feature.app_update.AppUpdateActivity;
import com.priravik.feature.cancel.type.ui.CancelReasonsActivity;
import com.priravik.feature.debt.ui.DebtDetailsActivity;
import com.priravik.feature.inbox.ui.InboxActivity;
import com.priravik.feature.order.preparation.ui.categories.CategoriesActivity;
import com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity;
import com.priravik.feature.webview.ui.HtmlActivity;
import com.priravik.priravik.feature.address_search.AddressSearchActivity;
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity;
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity;
import com.priravik.priravik.feature.chat.ChatActivity;
import com.priravik.priravik.feature.cities.CitiesActivity;
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity;
import com.priravik.priravik.feature.cpf.CPFActivity;
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity;
import com.priravik.priravik.feature.edittrip.EditTripActivity;
import com.priravik.priravik.feature.feedback.FeedBackActivity;
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity;
import com.priravik.priravik.feature.joint_trip.JointTripActivity;
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity;
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity;
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity;
import com.priravik.priravik.feature.preferences.DecorActivity;
import com.priravik.priravik.feature.tariffs.extended_car_tariffs.ExtendedCarTariffsActivity;
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity;
import com.priravik.priravik.utils.applinks.AppIconActivity;
import com.priravik.priravik.utils.applinks.AppLinkActivity;
import com.priravik.priravik.utils.applinks.HostsActivity;

// Runs the per-activity setup selected by index once a context is available.
public final class ActivityInjector implements Injector {
    /**
     * Chooses the switch branch in inject. Values 0 to 28 each have their own case. Every other
     * value, including negative ones and anything above 28, falls to the default branch, which
     * expects a JointTripInfoActivity.
     */
    public final int index;
    /**
     * The object being set up. Its runtime type must match what the branch for index casts it to.
     * Nothing checks this before inject runs. For indices 1 and up, a mismatch shows up as a
     * ClassCastException from the first cast, before any flag or field is touched.
     */
    public final InjectionTarget target;

    /**
     * Stores the pair without checking that index and target agree. A mismatch only surfaces when
     * inject runs.
     */
    public ActivityInjector(InjectionTarget target, int index) {
        this.index = index;
        this.target = target;
    }

    /**
     * Runs the setup chosen by index. Every branch except 0 checks a per-activity flag first and
     * returns if it is already set, so a second call does nothing. Branch 0 has no flag and
     * repeats all its steps on every call. The flag is raised before the generated component is
     * fetched. If a cast, a provider or a constructor throws after that point, the flag stays set,
     * a later call returns early, and the fields from the failing line on stay unassigned. The
     * context is only passed on to the helpers for indices 18 to 28; none of the inline branches
     * read it.
     */
    @Override
    public final void inject(Context context) {
        switch (index) {
            case 0:
                // Sets up the compat delegate and consumes its saved state
                ActivityDelegate delegate = target.getDelegate();
                // Installs the delegate's view factory before onCreate runs, so it is in place
                // before any layout is inflated through the delegate.
                delegate.installViewFactory();
                // The key is the one AppCompat stores its own saved state under.
                // SavedStateRegistry hands out a bundle for a key once; a later consume of the
                // same key returns null. The bundle returned here is not kept and is not passed to
                // onCreate below.
                target.savedStateController.registry.consumeRestoredState("androidx:appcompat");
                // Runs last, after the factory and the state read above. Because this branch has
                // no guard flag, calling inject again installs the factory, consumes the state and
                // calls onCreate a second time.
                delegate.onCreate();
                break;
            case 1:
                // Cast first: a target of the wrong type throws before the flag is read or
                // written.
                AboutActivity aboutActivity = (AboutActivity) target;
                // Guard for this screen. If a previous call already set the flag, nothing below
                // runs. The same three-line pattern, cast then check then raise, opens every
                // branch from 1 on.
                if (aboutActivity.injected) return;
                aboutActivity.injected = true;
                // Class.cast checks the component against the activity's generated interface and
                // throws ClassCastException if it does not match. A null component gets through
                // Class.cast and only fails, with a NullPointerException, on the first field read
                // below. By then the flag is already set. The outer cast gives access to the
                // provider fields.
                var aboutActivityComponent = (ActivityComponentImpl) AboutActivity_GeneratedInjector.class.cast(aboutActivity.generatedComponent());
                // This screen gets only a view model factory, from the activity-level component,
                // plus the tracker lookup below. It does not receive the shared block of app-wide
                // fields that most other screens get.
                aboutActivity.viewModelFactory = aboutActivityComponent.aboutViewModelFactoryProvider.get();
                // Resolved only for its side effects
                aboutActivityComponent.appComponent.resourceTextsProvider.get();
                break;
            case 2:
                // Settings-style screen. It receives the shared app-wide block and then two
                // interactors built here.
                AdditionalOptionsActivity additionalOptionsActivity = (AdditionalOptionsActivity) target;
                if (additionalOptionsActivity.injected) return;
                additionalOptionsActivity.injected = true;
                var additionalOptionsActivityComponent = (ActivityComponentImpl) AdditionalOptionsActivity_GeneratedInjector.class.cast(additionalOptionsActivity.generatedComponent());
                // This run of assignments, from sessionStore to dialogHelper, is the same in every
                // screen that has it. The get and create calls run in the order written. Keeping
                // the order the same across branches keeps the lookups in the same sequence for
                // every screen.
                additionalOptionsActivity.sessionInfo = additionalOptionsActivityComponent.appComponent.accountSessionProvider.get();
                additionalOptionsActivity.buildConfiguration = additionalOptionsActivityComponent.appComponent.environmentProvider.get();
                additionalOptionsActivity.socketMessagesInteractor = additionalOptionsActivityComponent.appComponent.appState.get();
                additionalOptionsActivity.memoryCache = additionalOptionsActivityComponent.appComponent.activeOrderHolderProvider.get();
                additionalOptionsActivity.viewModelHolder = additionalOptionsActivityComponent.appComponent.requestContextProvider.get();
                additionalOptionsActivity.preferencesStore = additionalOptionsActivityComponent.appComponent.appPreferencesProvider.get();
                additionalOptionsActivity.locationCenter = additionalOptionsActivityComponent.appComponent.locationServiceProvider.get();
                additionalOptionsActivity.debugManager = additionalOptionsActivityComponent.appComponent.debugSettingsProvider.get();
                additionalOptionsActivity.stringManager = additionalOptionsActivityComponent.appComponent.resourceTextsProvider.get();
                additionalOptionsActivity.imageLoader = additionalOptionsActivityComponent.appComponent.imageLoaderProvider.get();
                additionalOptionsActivity.appLaunchManager = additionalOptionsActivityComponent.appComponent.startupJobProvider.get();
                additionalOptionsActivity.isDarkThemeUseCase = additionalOptionsActivityComponent.appComponent.contextEmptyLayoutBinding();
                // The result is not stored. Only the lookup itself is kept, in its place in the
                // sequence.
                additionalOptionsActivityComponent.appComponent.ioDispatcherProvider.get();
                additionalOptionsActivity.getUserUseCase = additionalOptionsActivityComponent.appComponent.cityRepositoryProvider.get();
                additionalOptionsActivity.legacyLoginDataHolder = additionalOptionsActivityComponent.appComponent.provider345.get();
                additionalOptionsActivity.dialogManager = additionalOptionsActivityComponent.appComponent.connectivityMonitorProvider.get();
                additionalOptionsActivity.clock = additionalOptionsActivityComponent.appComponent.featureTogglesProvider.get();
                additionalOptionsActivity.eventTracker = additionalOptionsActivityComponent.appComponent.configStoreProvider.get();
                // Not stored either; the lookup stays between preferenceStore and snackbarHelper.
                additionalOptionsActivityComponent.appComponent.provider363.get();
                additionalOptionsActivity.baseActivityAnalytics = additionalOptionsActivityComponent.appComponent.newUserSession();
                additionalOptionsActivity.defaultDialogAnalytics = additionalOptionsActivityComponent.appComponent.newAppStateStore();
                // Built here rather than fetched from a provider. It takes a repository, a route
                // helper and a price formatter, each obtained by a separate call at this point.
                additionalOptionsActivity.optionsInteractor = new OptionsInteractor(additionalOptionsActivityComponent.appComponent.dataRepositoryProvider.get(), additionalOptionsActivityComponent.appComponent.createRouteHelper(), additionalOptionsActivityComponent.appComponent.createPriceFormatter());
                // Calls dataRepositoryProvider.get() a second time. This interactor shares a
                // repository with the one above only if the provider returns the same instance
                // each time.
                additionalOptionsActivity.defaultsInteractor = new DefaultsInteractor(additionalOptionsActivityComponent.appComponent.dataRepositoryProvider.get());
                break;
            case 3:
                // Cases 3 and 15 guard on componentInjected, declared on InjectableActivity, not
                // on an injected field of the concrete class. The cast to the concrete screen type
                // comes only after the guard and after the flag is raised. A target that is some
                // other InjectableActivity therefore fails with the flag already set.
                InjectableActivity injectableActivity = (InjectableActivity) target;
                if (injectableActivity.componentInjected) return;
                injectableActivity.componentInjected = true;
                var addressSearchActivityComponent = (ActivityComponentImpl) AddressSearchActivity_GeneratedInjector.class.cast(injectableActivity.generatedComponent());
                // Second cast, after the guard. It throws if the target is an InjectableActivity
                // of another type, leaving componentInjected already true.
                AddressSearchActivity addressSearchActivity = (AddressSearchActivity) injectableActivity;
                addressSearchActivity.sessionInfo = addressSearchActivityComponent.appComponent.accountSessionProvider.get();
                addressSearchActivity.buildConfiguration = addressSearchActivityComponent.appComponent.environmentProvider.get();
                addressSearchActivity.socketMessagesInteractor = addressSearchActivityComponent.appComponent.appState.get();
                addressSearchActivity.memoryCache = addressSearchActivityComponent.appComponent.activeOrderHolderProvider.get();
                addressSearchActivity.viewModelHolder = addressSearchActivityComponent.appComponent.requestContextProvider.get();
                addressSearchActivity.preferencesStore = addressSearchActivityComponent.appComponent.appPreferencesProvider.get();
                addressSearchActivity.locationCenter = addressSearchActivityComponent.appComponent.locationServiceProvider.get();
                addressSearchActivity.debugManager = addressSearchActivityComponent.appComponent.debugSettingsProvider.get();
                addressSearchActivity.stringManager = addressSearchActivityComponent.appComponent.resourceTextsProvider.get();
                addressSearchActivity.imageLoader = addressSearchActivityComponent.appComponent.imageLoaderProvider.get();
                addressSearchActivity.appLaunchManager = addressSearchActivityComponent.appComponent.startupJobProvider.get();
                addressSearchActivity.isDarkThemeUseCase = addressSearchActivityComponent.appComponent.contextEmptyLayoutBinding();
                addressSearchActivityComponent.appComponent.ioDispatcherProvider.get();
                addressSearchActivity.getUserUseCase = addressSearchActivityComponent.appComponent.cityRepositoryProvider.get();
                addressSearchActivity.legacyLoginDataHolder = addressSearchActivityComponent.appComponent.provider345.get();
                addressSearchActivity.dialogManager = addressSearchActivityComponent.appComponent.connectivityMonitorProvider.get();
                addressSearchActivity.clock = addressSearchActivityComponent.appComponent.featureTogglesProvider.get();
                addressSearchActivity.eventTracker = addressSearchActivityComponent.appComponent.configStoreProvider.get();
                addressSearchActivityComponent.appComponent.provider363.get();
                addressSearchActivity.baseActivityAnalytics = addressSearchActivityComponent.appComponent.newUserSession();
                addressSearchActivity.defaultDialogAnalytics = addressSearchActivityComponent.appComponent.newAppStateStore();
                // Location settings are created through the app component, as they are for the
                // text search screen in case 4.
                addressSearchActivity.locationSettings = addressSearchActivityComponent.appComponent.createLocationSettings();
                // The repository and route helper are fetched and dropped. Only the calls are kept
                // here, in this order.
                addressSearchActivityComponent.appComponent.dataRepositoryProvider.get();
                addressSearchActivityComponent.appComponent.createRouteHelper();
                // A fresh factory per injection, built with constant arguments that are passed
                // unchanged.
                addressSearchActivity.searchInputFactory = new SearchInputFactory(21, false);
                // Comes from the activity-level component, not appComponent, like every
                // viewModelFactory in this class.
                addressSearchActivity.viewModelFactory = addressSearchActivityComponent.addressSearchViewModelFactoryProvider.get();
                addressSearchActivity.mapController = addressSearchActivityComponent.appComponent.createMapController();
                // Created by the activity-level component; the map controller on the line above
                // comes from the app component.
                addressSearchActivity.routeDrawer = addressSearchActivityComponent.createRouteDrawer();
                // Fetched once for the field. The lazy pair on the next line wraps the same
                // provider separately.
                addressSearchActivity.addressSearchController = addressSearchActivityComponent.addressSearchControllerProvider.get();
                // LazyPairFactory gets the two providers wrapped in LazyHolder, not the instances
                // assigned to addressSearchController and preferenceStore above. Anything it
                // resolves comes from the providers when it asks for them, so it matches those
                // fields only if the providers return one shared instance. The trailing 25 is
                // passed as given.
                addressSearchActivity.lazyDependencies = new LazyPairFactory(LazyHolder.of(addressSearchActivityComponent.addressSearchControllerProvider), LazyHolder.of(addressSearchActivityComponent.appComponent.configStoreProvider), 25);
                break;
            case 4:
                // Text-only address search. It receives the shared block plus a view model factory
                // and location settings, but no map or route fields.
                AddressTextSearchActivity addressTextSearchActivity = (AddressTextSearchActivity) target;
                if (addressTextSearchActivity.injected) return;
                addressTextSearchActivity.injected = true;
                var addressTextSearchActivityComponent = (ActivityComponentImpl) AddressTextSearchActivity_GeneratedInjector.class.cast(addressTextSearchActivity.generatedComponent());
                addressTextSearchActivity.sessionInfo = addressTextSearchActivityComponent.appComponent.accountSessionProvider.get();
                addressTextSearchActivity.buildConfiguration = addressTextSearchActivityComponent.appComponent.environmentProvider.get();
                addressTextSearchActivity.socketMessagesInteractor = addressTextSearchActivityComponent.appComponent.appState.get();
                addressTextSearchActivity.memoryCache = addressTextSearchActivityComponent.appComponent.activeOrderHolderProvider.get();
                addressTextSearchActivity.viewModelHolder = addressTextSearchActivityComponent.appComponent.requestContextProvider.get();
                addressTextSearchActivity.preferencesStore = addressTextSearchActivityComponent.appComponent.appPreferencesProvider.get();
                addressTextSearchActivity.locationCenter = addressTextSearchActivityComponent.appComponent.locationServiceProvider.get();
                addressTextSearchActivity.debugManager = addressTextSearchActivityComponent.appComponent.debugSettingsProvider.get();
                addressTextSearchActivity.stringManager = addressTextSearchActivityComponent.appComponent.resourceTextsProvider.get();
                addressTextSearchActivity.imageLoader = addressTextSearchActivityComponent.appComponent.imageLoaderProvider.get();
                addressTextSearchActivity.appLaunchManager = addressTextSearchActivityComponent.appComponent.startupJobProvider.get();
                addressTextSearchActivity.isDarkThemeUseCase = addressTextSearchActivityComponent.appComponent.contextEmptyLayoutBinding();
                addressTextSearchActivityComponent.appComponent.ioDispatcherProvider.get();
                addressTextSearchActivity.getUserUseCase = addressTextSearchActivityComponent.appComponent.cityRepositoryProvider.get();
                addressTextSearchActivity.legacyLoginDataHolder = addressTextSearchActivityComponent.appComponent.provider345.get();
                addressTextSearchActivity.dialogManager = addressTextSearchActivityComponent.appComponent.connectivityMonitorProvider.get();
                addressTextSearchActivity.clock = addressTextSearchActivityComponent.appComponent.featureTogglesProvider.get();
                addressTextSearchActivity.eventTracker = addressTextSearchActivityComponent.appComponent.configStoreProvider.get();
                addressTextSearchActivityComponent.appComponent.provider363.get();
                addressTextSearchActivity.baseActivityAnalytics = addressTextSearchActivityComponent.appComponent.newUserSession();
                addressTextSearchActivity.defaultDialogAnalytics = addressTextSearchActivityComponent.appComponent.newAppStateStore();
                addressTextSearchActivity.viewModelFactory = addressTextSearchActivityComponent.addressTextSearchViewModelFactoryProvider.get();
                addressTextSearchActivity.locationSettings = addressTextSearchActivityComponent.appComponent.createLocationSettings();
                break;
            case 5:
                // App icon screen. It receives the shared block, an icon controller and a status
                // interactor.
                AppIconActivity appIconActivity = (AppIconActivity) target;
                if (appIconActivity.injected) return;
                appIconActivity.injected = true;
                var appIconActivityComponent = (ActivityComponentImpl) AppIconActivity_GeneratedInjector.class.cast(appIconActivity.generatedComponent());
                appIconActivity.sessionInfo = appIconActivityComponent.appComponent.accountSessionProvider.get();
                appIconActivity.buildConfiguration = appIconActivityComponent.appComponent.environmentProvider.get();
                appIconActivity.socketMessagesInteractor = appIconActivityComponent.appComponent.appState.get();
                appIconActivity.memoryCache = appIconActivityComponent.appComponent.activeOrderHolderProvider.get();
                appIconActivity.viewModelHolder = appIconActivityComponent.appComponent.requestContextProvider.get();
                appIconActivity.preferencesStore = appIconActivityComponent.appComponent.appPreferencesProvider.get();
                appIconActivity.locationCenter = appIconActivityComponent.appComponent.locationServiceProvider.get();
                appIconActivity.debugManager = appIconActivityComponent.appComponent.debugSettingsProvider.get();
                appIconActivity.stringManager = appIconActivityComponent.appComponent.resourceTextsProvider.get();
                appIconActivity.imageLoader = appIconActivityComponent.appComponent.imageLoaderProvider.get();
                appIconActivity.appLaunchManager = appIconActivityComponent.appComponent.startupJobProvider.get();
                appIconActivity.isDarkThemeUseCase = appIconActivityComponent.appComponent.contextEmptyLayoutBinding();
                appIconActivityComponent.appComponent.ioDispatcherProvider.get();
                appIconActivity.getUserUseCase = appIconActivityComponent.appComponent.cityRepositoryProvider.get();
                appIconActivity.legacyLoginDataHolder = appIconActivityComponent.appComponent.provider345.get();
                appIconActivity.dialogManager = appIconActivityComponent.appComponent.connectivityMonitorProvider.get();
                appIconActivity.clock = appIconActivityComponent.appComponent.featureTogglesProvider.get();
                appIconActivity.eventTracker = appIconActivityComponent.appComponent.configStoreProvider.get();
                appIconActivityComponent.appComponent.provider363.get();
                appIconActivity.baseActivityAnalytics = appIconActivityComponent.appComponent.newUserSession();
                appIconActivity.defaultDialogAnalytics = appIconActivityComponent.appComponent.newAppStateStore();
                appIconActivity.appIconController = appIconActivityComponent.appComponent.appIconControllerProvider.get();
                // Built with its own repository lookup and the constant false. The same
                // construction appears for ConfirmIdentityActivity and DecorActivity.
                appIconActivity.statusInteractor = new StatusInteractor(appIconActivityComponent.appComponent.dataRepositoryProvider.get(), false);
                break;
            case 6:
                // Deep-link entry screen. It receives the shared block, a link handler fetched
                // now, and a callback that resolves links later.
                AppLinkActivity appLinkActivity = (AppLinkActivity) target;
                if (appLinkActivity.injected) return;
                appLinkActivity.injected = true;
                var appLinkActivityComponent = (ActivityComponentImpl) AppLinkActivity_GeneratedInjector.class.cast(appLinkActivity.generatedComponent());
                appLinkActivity.sessionInfo = appLinkActivityComponent.appComponent.accountSessionProvider.get();
                appLinkActivity.buildConfiguration = appLinkActivityComponent.appComponent.environmentProvider.get();
                appLinkActivity.socketMessagesInteractor = appLinkActivityComponent.appComponent.appState.get();
                appLinkActivity.memoryCache = appLinkActivityComponent.appComponent.activeOrderHolderProvider.get();
                appLinkActivity.viewModelHolder = appLinkActivityComponent.appComponent.requestContextProvider.get();
                appLinkActivity.preferencesStore = appLinkActivityComponent.appComponent.appPreferencesProvider.get();
                appLinkActivity.locationCenter = appLinkActivityComponent.appComponent.locationServiceProvider.get();
                appLinkActivity.debugManager = appLinkActivityComponent.appComponent.debugSettingsProvider.get();
                appLinkActivity.stringManager = appLinkActivityComponent.appComponent.resourceTextsProvider.get();
                appLinkActivity.imageLoader = appLinkActivityComponent.appComponent.imageLoaderProvider.get();
                appLinkActivity.appLaunchManager = appLinkActivityComponent.appComponent.startupJobProvider.get();
                appLinkActivity.isDarkThemeUseCase = appLinkActivityComponent.appComponent.contextEmptyLayoutBinding();
                appLinkActivityComponent.appComponent.ioDispatcherProvider.get();
                appLinkActivity.getUserUseCase = appLinkActivityComponent.appComponent.cityRepositoryProvider.get();
                appLinkActivity.legacyLoginDataHolder = appLinkActivityComponent.appComponent.provider345.get();
                appLinkActivity.dialogManager = appLinkActivityComponent.appComponent.connectivityMonitorProvider.get();
                appLinkActivity.clock = appLinkActivityComponent.appComponent.featureTogglesProvider.get();
                appLinkActivity.eventTracker = appLinkActivityComponent.appComponent.configStoreProvider.get();
                appLinkActivityComponent.appComponent.provider363.get();
                appLinkActivity.baseActivityAnalytics = appLinkActivityComponent.appComponent.newUserSession();
                appLinkActivity.defaultDialogAnalytics = appLinkActivityComponent.appComponent.newAppStateStore();
                appLinkActivity.appLinkHandler = appLinkActivityComponent.appComponent.appLinkHandlerProvider.get();
                // The link resolver provider itself is wrapped, not an instance, so no resolver is
                // fetched during injection. The 13 is passed as given.
                appLinkActivity.lazyCallback = new LazyCallback(LazyHolder.of(appLinkActivityComponent.appComponent.linkResolverProvider), 13);
                break;
            case 7:
                // Update screen. It sets only three fields and skips the shared block.
                AppUpdateActivity appUpdateActivity = (AppUpdateActivity) target;
                if (appUpdateActivity.injected) return;
                appUpdateActivity.injected = true;
                var appUpdateActivityComponent = (ActivityComponentImpl) AppUpdateActivity_GeneratedInjector.class.cast(appUpdateActivity.generatedComponent());
                // featureToggles comes from the app component; the view model factory comes from
                // the activity component.
                appUpdateActivity.imageLoader = appUpdateActivityComponent.appComponent.imageLoaderProvider.get();
                appUpdateActivity.updateInstaller = appUpdateActivityComponent.appComponent.updateInstallerProvider.get();
                appUpdateActivity.viewModelFactory = appUpdateActivityComponent.appUpdateViewModelFactoryProvider.get();
                break;
            case 8:
                // Receives only the shared block, with nothing specific to this screen.
                BindTripActivity bindTripActivity = (BindTripActivity) target;
                if (bindTripActivity.injected) return;
                bindTripActivity.injected = true;
                var bindTripActivityComponent = (ActivityComponentImpl) BindTripActivity_GeneratedInjector.class.cast(bindTripActivity.generatedComponent());
                bindTripActivity.sessionInfo = bindTripActivityComponent.appComponent.accountSessionProvider.get();
                bindTripActivity.buildConfiguration = bindTripActivityComponent.appComponent.environmentProvider.get();
                bindTripActivity.socketMessagesInteractor = bindTripActivityComponent.appComponent.appState.get();
                bindTripActivity.memoryCache = bindTripActivityComponent.appComponent.activeOrderHolderProvider.get();
                bindTripActivity.viewModelHolder = bindTripActivityComponent.appComponent.requestContextProvider.get();
                bindTripActivity.preferencesStore = bindTripActivityComponent.appComponent.appPreferencesProvider.get();
                bindTripActivity.locationCenter = bindTripActivityComponent.appComponent.locationServiceProvider.get();
                bindTripActivity.debugManager = bindTripActivityComponent.appComponent.debugSettingsProvider.get();
                bindTripActivity.stringManager = bindTripActivityComponent.appComponent.resourceTextsProvider.get();
                bindTripActivity.imageLoader = bindTripActivityComponent.appComponent.imageLoaderProvider.get();
                bindTripActivity.appLaunchManager = bindTripActivityComponent.appComponent.startupJobProvider.get();
                bindTripActivity.isDarkThemeUseCase = bindTripActivityComponent.appComponent.contextEmptyLayoutBinding();
                bindTripActivityComponent.appComponent.ioDispatcherProvider.get();
                bindTripActivity.getUserUseCase = bindTripActivityComponent.appComponent.cityRepositoryProvider.get();
                bindTripActivity.legacyLoginDataHolder = bindTripActivityComponent.appComponent.provider345.get();
                bindTripActivity.dialogManager = bindTripActivityComponent.appComponent.connectivityMonitorProvider.get();
                bindTripActivity.clock = bindTripActivityComponent.appComponent.featureTogglesProvider.get();
                bindTripActivity.eventTracker = bindTripActivityComponent.appComponent.configStoreProvider.get();
                bindTripActivityComponent.appComponent.provider363.get();
                bindTripActivity.baseActivityAnalytics = bindTripActivityComponent.appComponent.newUserSession();
                bindTripActivity.defaultDialogAnalytics = bindTripActivityComponent.appComponent.newAppStateStore();
                break;
            case 9:
                // Receives the shared block plus a biometric authenticator.
                BiometricLoginActivity biometricActivity = (BiometricLoginActivity) target;
                if (biometricActivity.injected) return;
                biometricActivity.injected = true;
                var biometricActivityComponent = (ActivityComponentImpl) BiometricLoginActivity_GeneratedInjector.class.cast(biometricActivity.generatedComponent());
                biometricActivity.sessionInfo = biometricActivityComponent.appComponent.accountSessionProvider.get();
                biometricActivity.buildConfiguration = biometricActivityComponent.appComponent.environmentProvider.get();
                biometricActivity.socketMessagesInteractor = biometricActivityComponent.appComponent.appState.get();
                biometricActivity.memoryCache = biometricActivityComponent.appComponent.activeOrderHolderProvider.get();
                biometricActivity.viewModelHolder = biometricActivityComponent.appComponent.requestContextProvider.get();
                biometricActivity.preferencesStore = biometricActivityComponent.appComponent.appPreferencesProvider.get();
                biometricActivity.locationCenter = biometricActivityComponent.appComponent.locationServiceProvider.get();
                biometricActivity.debugManager = biometricActivityComponent.appComponent.debugSettingsProvider.get();
                biometricActivity.stringManager = biometricActivityComponent.appComponent.resourceTextsProvider.get();
                biometricActivity.imageLoader = biometricActivityComponent.appComponent.imageLoaderProvider.get();
                biometricActivity.appLaunchManager = biometricActivityComponent.appComponent.startupJobProvider.get();
                biometricActivity.isDarkThemeUseCase = biometricActivityComponent.appComponent.contextEmptyLayoutBinding();
                biometricActivityComponent.appComponent.ioDispatcherProvider.get();
                biometricActivity.getUserUseCase = biometricActivityComponent.appComponent.cityRepositoryProvider.get();
                biometricActivity.legacyLoginDataHolder = biometricActivityComponent.appComponent.provider345.get();
                biometricActivity.dialogManager = biometricActivityComponent.appComponent.connectivityMonitorProvider.get();
                biometricActivity.clock = biometricActivityComponent.appComponent.featureTogglesProvider.get();
                biometricActivity.eventTracker = biometricActivityComponent.appComponent.configStoreProvider.get();
                biometricActivityComponent.appComponent.provider363.get();
                biometricActivity.baseActivityAnalytics = biometricActivityComponent.appComponent.newUserSession();
                biometricActivity.defaultDialogAnalytics = biometricActivityComponent.appComponent.newAppStateStore();
                biometricActivity.biometricAuthenticator = biometricActivityComponent.appComponent.biometricAuthenticatorProvider.get();
                break;
            case 10:
                // Receives the shared block plus a document interactor built here.
                CPFActivity cpfActivity = (CPFActivity) target;
                if (cpfActivity.injected) return;
                cpfActivity.injected = true;
                var cpfActivityComponent = (ActivityComponentImpl) CPFActivity_GeneratedInjector.class.cast(cpfActivity.generatedComponent());
                cpfActivity.sessionInfo = cpfActivityComponent.appComponent.accountSessionProvider.get();
                cpfActivity.buildConfiguration = cpfActivityComponent.appComponent.environmentProvider.get();
                cpfActivity.socketMessagesInteractor = cpfActivityComponent.appComponent.appState.get();
                cpfActivity.memoryCache = cpfActivityComponent.appComponent.activeOrderHolderProvider.get();
                cpfActivity.viewModelHolder = cpfActivityComponent.appComponent.requestContextProvider.get();
                cpfActivity.preferencesStore = cpfActivityComponent.appComponent.appPreferencesProvider.get();
                cpfActivity.locationCenter = cpfActivityComponent.appComponent.locationServiceProvider.get();
                cpfActivity.debugManager = cpfActivityComponent.appComponent.debugSettingsProvider.get();
                cpfActivity.stringManager = cpfActivityComponent.appComponent.resourceTextsProvider.get();
                cpfActivity.imageLoader = cpfActivityComponent.appComponent.imageLoaderProvider.get();
                cpfActivity.appLaunchManager = cpfActivityComponent.appComponent.startupJobProvider.get();
                cpfActivity.isDarkThemeUseCase = cpfActivityComponent.appComponent.contextEmptyLayoutBinding();
                cpfActivityComponent.appComponent.ioDispatcherProvider.get();
                cpfActivity.getUserUseCase = cpfActivityComponent.appComponent.cityRepositoryProvider.get();
                cpfActivity.legacyLoginDataHolder = cpfActivityComponent.appComponent.provider345.get();
                cpfActivity.dialogManager = cpfActivityComponent.appComponent.connectivityMonitorProvider.get();
                cpfActivity.clock = cpfActivityComponent.appComponent.featureTogglesProvider.get();
                cpfActivity.eventTracker = cpfActivityComponent.appComponent.configStoreProvider.get();
                cpfActivityComponent.appComponent.provider363.get();
                cpfActivity.baseActivityAnalytics = cpfActivityComponent.appComponent.newUserSession();
                cpfActivity.defaultDialogAnalytics = cpfActivityComponent.appComponent.newAppStateStore();
                // A fresh interactor with its own repository lookup and the constant false, the
                // same form as in injectFeedBack.
                cpfActivity.documentInteractor = new DocumentInteractor(cpfActivityComponent.appComponent.dataRepositoryProvider.get(), false);
                break;
            case 11:
                // No shared block here. Only reasonResolver is assigned, and the generated
                // component is used just for its app component.
                var cancelReasonsActivity = (CancelReasonsActivity) target;
                if (cancelReasonsActivity.injected) return;
                cancelReasonsActivity.injected = true;
                var cancelReasonsActivityComponent = (ActivityComponentImpl) CancelReasonsActivity_GeneratedInjector.class.cast(cancelReasonsActivity.generatedComponent());
                // The list holds four handlers in this order: one reading through a lazily
                // resolved reason source, one reading through the order repository, then two
                // StaticReasonHandler entries built with 0 and 1. Each of the first two fetches
                // resourceTextsProvider separately. The comparator and the trailing byte are passed
                // as given.
                cancelReasonsActivity.reasonResolver = new CancelReasonResolver(ImmutableArrayList.fromArray(4, new Object[] {
                        new ReasonHandler(new LazyReasonSource(LazyHolder.of(cancelReasonsActivityComponent.appComponent.cancelReasonSourceProvider), 6), cancelReasonsActivityComponent.appComponent.resourceTextsProvider.get()),
                        new ReasonHandler(new RepositoryReasonSource(cancelReasonsActivityComponent.appComponent.orderRepositoryProvider.get(), 27), cancelReasonsActivityComponent.appComponent.resourceTextsProvider.get()),
                        new StaticReasonHandler(0),
                        new StaticReasonHandler(1)}), new ReasonComparator(5), (byte) 0);
                break;
            case 12:
                // Receives only an interactor and a formatter, both created through app-component
                // factory methods, and no shared block.
                var activity = (CategoriesActivity) target;
                if (activity.injected) return;
                activity.injected = true;
                var categoriesActivityComponent = (ActivityComponentImpl) CategoriesActivity_GeneratedInjector.class.cast(activity.generatedComponent());
                activity.categoriesInteractor = categoriesActivityComponent.appComponent.createCategoriesInteractor();
                activity.tariffFormatter = categoriesActivityComponent.appComponent.createTariffFormatter();
                break;
            case 13:
                // Receives the shared block, a chat repository from the app component and a view
                // model factory from the activity component.
                var chatActivity = (ChatActivity) target;
                if (chatActivity.injected) return;
                chatActivity.injected = true;
                var chatActivityComponent = (ActivityComponentImpl) ChatActivity_GeneratedInjector.class.cast(chatActivity.generatedComponent());
                chatActivity.sessionInfo = chatActivityComponent.appComponent.accountSessionProvider.get();
                chatActivity.buildConfiguration = chatActivityComponent.appComponent.environmentProvider.get();
                chatActivity.socketMessagesInteractor = chatActivityComponent.appComponent.appState.get();
                chatActivity.memoryCache = chatActivityComponent.appComponent.activeOrderHolderProvider.get();
                chatActivity.viewModelHolder = chatActivityComponent.appComponent.requestContextProvider.get();
                chatActivity.preferencesStore = chatActivityComponent.appComponent.appPreferencesProvider.get();
                chatActivity.locationCenter = chatActivityComponent.appComponent.locationServiceProvider.get();
                chatActivity.debugManager = chatActivityComponent.appComponent.debugSettingsProvider.get();
                chatActivity.stringManager = chatActivityComponent.appComponent.resourceTextsProvider.get();
                chatActivity.imageLoader = chatActivityComponent.appComponent.imageLoaderProvider.get();
                chatActivity.appLaunchManager = chatActivityComponent.appComponent.startupJobProvider.get();
                chatActivity.isDarkThemeUseCase = chatActivityComponent.appComponent.contextEmptyLayoutBinding();
                chatActivityComponent.appComponent.ioDispatcherProvider.get();
                chatActivity.getUserUseCase = chatActivityComponent.appComponent.cityRepositoryProvider.get();
                chatActivity.legacyLoginDataHolder = chatActivityComponent.appComponent.provider345.get();
                chatActivity.dialogManager = chatActivityComponent.appComponent.connectivityMonitorProvider.get();
                chatActivity.clock = chatActivityComponent.appComponent.featureTogglesProvider.get();
                chatActivity.eventTracker = chatActivityComponent.appComponent.configStoreProvider.get();
                chatActivityComponent.appComponent.provider363.get();
                chatActivity.baseActivityAnalytics = chatActivityComponent.appComponent.newUserSession();
                chatActivity.defaultDialogAnalytics = chatActivityComponent.appComponent.newAppStateStore();
                chatActivity.chatRepository = chatActivityComponent.appComponent.chatRepositoryProvider.get();
                chatActivity.viewModelFactory = chatActivityComponent.chatViewModelFactoryProvider.get();
                break;
            case 14:
                // Receives the shared block, a view model factory and a list interactor.
                CitiesActivity citiesActivity = (CitiesActivity) target;
                if (citiesActivity.injected) return;
                citiesActivity.injected = true;
                var citiesActivityComponent = (ActivityComponentImpl) CitiesActivity_GeneratedInjector.class.cast(citiesActivity.generatedComponent());
                citiesActivity.sessionInfo = citiesActivityComponent.appComponent.accountSessionProvider.get();
                citiesActivity.buildConfiguration = citiesActivityComponent.appComponent.environmentProvider.get();
                citiesActivity.socketMessagesInteractor = citiesActivityComponent.appComponent.appState.get();
                citiesActivity.memoryCache = citiesActivityComponent.appComponent.activeOrderHolderProvider.get();
                citiesActivity.viewModelHolder = citiesActivityComponent.appComponent.requestContextProvider.get();
                citiesActivity.preferencesStore = citiesActivityComponent.appComponent.appPreferencesProvider.get();
                citiesActivity.locationCenter = citiesActivityComponent.appComponent.locationServiceProvider.get();
                citiesActivity.debugManager = citiesActivityComponent.appComponent.debugSettingsProvider.get();
                citiesActivity.stringManager = citiesActivityComponent.appComponent.resourceTextsProvider.get();
                citiesActivity.imageLoader = citiesActivityComponent.appComponent.imageLoaderProvider.get();
                citiesActivity.appLaunchManager = citiesActivityComponent.appComponent.startupJobProvider.get();
                citiesActivity.isDarkThemeUseCase = citiesActivityComponent.appComponent.contextEmptyLayoutBinding();
                citiesActivityComponent.appComponent.ioDispatcherProvider.get();
                citiesActivity.getUserUseCase = citiesActivityComponent.appComponent.cityRepositoryProvider.get();
                citiesActivity.legacyLoginDataHolder = citiesActivityComponent.appComponent.provider345.get();
                citiesActivity.dialogManager = citiesActivityComponent.appComponent.connectivityMonitorProvider.get();
                citiesActivity.clock = citiesActivityComponent.appComponent.featureTogglesProvider.get();
                citiesActivity.eventTracker = citiesActivityComponent.appComponent.configStoreProvider.get();
                citiesActivityComponent.appComponent.provider363.get();
                citiesActivity.baseActivityAnalytics = citiesActivityComponent.appComponent.newUserSession();
                citiesActivity.defaultDialogAnalytics = citiesActivityComponent.appComponent.newAppStateStore();
                citiesActivity.viewModelFactory = citiesActivityComponent.citiesViewModelFactoryProvider.get();
                // Same construction as in the default branch except for the last argument, which
                // is 0 here and 1 there.
                citiesActivity.listInteractor = new ListInteractor(citiesActivityComponent.appComponent.dataRepositoryProvider.get(), 0);
                break;
            case 15:
                // Second screen guarded by componentInjected. The concrete cast follows the guard,
                // as in case 3.
                InjectableActivity confirmDriverBase = (InjectableActivity) target;
                if (confirmDriverBase.componentInjected) return;
                confirmDriverBase.componentInjected = true;
                var confirmDriverActivityComponent = (ActivityComponentImpl) ConfirmDriverActivity_GeneratedInjector.class.cast(confirmDriverBase.generatedComponent());
                var confirmDriverActivity = (ConfirmDriverActivity) confirmDriverBase;
                confirmDriverActivity.sessionInfo = confirmDriverActivityComponent.appComponent.accountSessionProvider.get();
                confirmDriverActivity.buildConfiguration = confirmDriverActivityComponent.appComponent.environmentProvider.get();
                confirmDriverActivity.socketMessagesInteractor = confirmDriverActivityComponent.appComponent.appState.get();
                confirmDriverActivity.memoryCache = confirmDriverActivityComponent.appComponent.activeOrderHolderProvider.get();
                confirmDriverActivity.viewModelHolder = confirmDriverActivityComponent.appComponent.requestContextProvider.get();
                confirmDriverActivity.preferencesStore = confirmDriverActivityComponent.appComponent.appPreferencesProvider.get();
                confirmDriverActivity.locationCenter = confirmDriverActivityComponent.appComponent.locationServiceProvider.get();
                confirmDriverActivity.debugManager = confirmDriverActivityComponent.appComponent.debugSettingsProvider.get();
                confirmDriverActivity.stringManager = confirmDriverActivityComponent.appComponent.resourceTextsProvider.get();
                confirmDriverActivity.imageLoader = confirmDriverActivityComponent.appComponent.imageLoaderProvider.get();
                confirmDriverActivity.appLaunchManager = confirmDriverActivityComponent.appComponent.startupJobProvider.get();
                confirmDriverActivity.isDarkThemeUseCase = confirmDriverActivityComponent.appComponent.contextEmptyLayoutBinding();
                confirmDriverActivityComponent.appComponent.ioDispatcherProvider.get();
                confirmDriverActivity.getUserUseCase = confirmDriverActivityComponent.appComponent.cityRepositoryProvider.get();
                confirmDriverActivity.legacyLoginDataHolder = confirmDriverActivityComponent.appComponent.provider345.get();
                confirmDriverActivity.dialogManager = confirmDriverActivityComponent.appComponent.connectivityMonitorProvider.get();
                confirmDriverActivity.clock = confirmDriverActivityComponent.appComponent.featureTogglesProvider.get();
                confirmDriverActivity.eventTracker = confirmDriverActivityComponent.appComponent.configStoreProvider.get();
                confirmDriverActivityComponent.appComponent.provider363.get();
                confirmDriverActivity.baseActivityAnalytics = confirmDriverActivityComponent.appComponent.newUserSession();
                confirmDriverActivity.defaultDialogAnalytics = confirmDriverActivityComponent.appComponent.newAppStateStore();
                // Both dependencies are fetched before the interactor exists, so a failing lookup
                // leaves confirmationInteractor on the activity unset.
                DataRepository confirmDriverRepository = confirmDriverActivityComponent.appComponent.dataRepositoryProvider.get();
                PriceFormatter confirmDriverPriceFormatter = confirmDriverActivityComponent.appComponent.createPriceFormatter();
                // Built with the no-argument constructor and filled field by field. It is handed
                // to the activity only after repository, priceFormatter and enabled are all set.
                DriverConfirmationInteractor confirmationInteractor = new DriverConfirmationInteractor();
                confirmationInteractor.repository = confirmDriverRepository;
                confirmationInteractor.priceFormatter = confirmDriverPriceFormatter;
                // Always true for this screen; nothing in this branch sets it otherwise.
                confirmationInteractor.enabled = true;
                confirmDriverActivity.confirmationInteractor = confirmationInteractor;
                // Assigned after the interactor, so the field order on the activity matches the
                // rest of the class, with view model factories last or near last.
                confirmDriverActivity.viewModelFactory = confirmDriverActivityComponent.confirmDriverViewModelFactoryProvider.get();
                break;
            case 16:
                // Receives the shared block plus a status interactor built the same way as for the
                // app icon screen.
                ConfirmIdentityActivity identityActivity = (ConfirmIdentityActivity) target;
                if (identityActivity.injected) return;
                identityActivity.injected = true;
                var identityActivityComponent = (ActivityComponentImpl) ConfirmIdentityActivity_GeneratedInjector.class.cast(identityActivity.generatedComponent());
                identityActivity.sessionInfo = identityActivityComponent.appComponent.accountSessionProvider.get();
                identityActivity.buildConfiguration = identityActivityComponent.appComponent.environmentProvider.get();
                identityActivity.socketMessagesInteractor = identityActivityComponent.appComponent.appState.get();
                identityActivity.memoryCache = identityActivityComponent.appComponent.activeOrderHolderProvider.get();
                identityActivity.viewModelHolder = identityActivityComponent.appComponent.requestContextProvider.get();
                identityActivity.preferencesStore = identityActivityComponent.appComponent.appPreferencesProvider.get();
                identityActivity.locationCenter = identityActivityComponent.appComponent.locationServiceProvider.get();
                identityActivity.debugManager = identityActivityComponent.appComponent.debugSettingsProvider.get();
                identityActivity.stringManager = identityActivityComponent.appComponent.resourceTextsProvider.get();
                identityActivity.imageLoader = identityActivityComponent.appComponent.imageLoaderProvider.get();
                identityActivity.appLaunchManager = identityActivityComponent.appComponent.startupJobProvider.get();
                identityActivity.isDarkThemeUseCase = identityActivityComponent.appComponent.contextEmptyLayoutBinding();
                identityActivityComponent.appComponent.ioDispatcherProvider.get();
                identityActivity.getUserUseCase = identityActivityComponent.appComponent.cityRepositoryProvider.get();
                identityActivity.legacyLoginDataHolder = identityActivityComponent.appComponent.provider345.get();
                identityActivity.dialogManager = identityActivityComponent.appComponent.connectivityMonitorProvider.get();
                identityActivity.clock = identityActivityComponent.appComponent.featureTogglesProvider.get();
                identityActivity.eventTracker = identityActivityComponent.appComponent.configStoreProvider.get();
                identityActivityComponent.appComponent.provider363.get();
                identityActivity.baseActivityAnalytics = identityActivityComponent.appComponent.newUserSession();
                identityActivity.defaultDialogAnalytics = identityActivityComponent.appComponent.newAppStateStore();
                identityActivity.statusInteractor = new StatusInteractor(identityActivityComponent.appComponent.dataRepositoryProvider.get(), false);
                break;
            case 17:
                // Receives the shared block plus a wallet interactor from an app-component factory
                // method.
                var createKasproWalletActivity = (CreateKasproWalletActivity) target;
                if (createKasproWalletActivity.injected) return;
                createKasproWalletActivity.injected = true;
                var createKasproWalletActivityComponent = (ActivityComponentImpl) CreateKasproWalletActivity_GeneratedInjector.class.cast(createKasproWalletActivity.generatedComponent());
                createKasproWalletActivity.sessionInfo = createKasproWalletActivityComponent.appComponent.accountSessionProvider.get();
                createKasproWalletActivity.buildConfiguration = createKasproWalletActivityComponent.appComponent.environmentProvider.get();
                createKasproWalletActivity.socketMessagesInteractor = createKasproWalletActivityComponent.appComponent.appState.get();
                createKasproWalletActivity.memoryCache = createKasproWalletActivityComponent.appComponent.activeOrderHolderProvider.get();
                createKasproWalletActivity.viewModelHolder = createKasproWalletActivityComponent.appComponent.requestContextProvider.get();
                createKasproWalletActivity.preferencesStore = createKasproWalletActivityComponent.appComponent.appPreferencesProvider.get();
                createKasproWalletActivity.locationCenter = createKasproWalletActivityComponent.appComponent.locationServiceProvider.get();
                createKasproWalletActivity.debugManager = createKasproWalletActivityComponent.appComponent.debugSettingsProvider.get();
                createKasproWalletActivity.stringManager = createKasproWalletActivityComponent.appComponent.resourceTextsProvider.get();
                createKasproWalletActivity.imageLoader = createKasproWalletActivityComponent.appComponent.imageLoaderProvider.get();
                createKasproWalletActivity.appLaunchManager = createKasproWalletActivityComponent.appComponent.startupJobProvider.get();
                createKasproWalletActivity.isDarkThemeUseCase = createKasproWalletActivityComponent.appComponent.contextEmptyLayoutBinding();
                createKasproWalletActivityComponent.appComponent.ioDispatcherProvider.get();
                createKasproWalletActivity.getUserUseCase = createKasproWalletActivityComponent.appComponent.cityRepositoryProvider.get();
                createKasproWalletActivity.legacyLoginDataHolder = createKasproWalletActivityComponent.appComponent.provider345.get();
                createKasproWalletActivity.dialogManager = createKasproWalletActivityComponent.appComponent.connectivityMonitorProvider.get();
                createKasproWalletActivity.clock = createKasproWalletActivityComponent.appComponent.featureTogglesProvider.get();
                createKasproWalletActivity.eventTracker = createKasproWalletActivityComponent.appComponent.configStoreProvider.get();
                createKasproWalletActivityComponent.appComponent.provider363.get();
                createKasproWalletActivity.baseActivityAnalytics = createKasproWalletActivityComponent.appComponent.newUserSession();
                createKasproWalletActivity.defaultDialogAnalytics = createKasproWalletActivityComponent.appComponent.newAppStateStore();
                // Created through a factory method on the app component rather than a provider
                // get.
                createKasproWalletActivity.walletInteractor = createKasproWalletActivityComponent.appComponent.createWalletInteractor();
                break;
            case 18:
                // Indices 18 to 28 run in the helper methods below. Each helper repeats the cast,
                // guard and flag pattern used inline above.
                injectDebtDetails(context);
                break;
            case 19:
                injectDecor(context);
                break;
            case 20:
                injectEditFavoriteAddress(context);
                break;
            case 21:
                injectEditTrip(context);
                break;
            case 22:
                injectExtendedCarTariffs(context);
                break;
            case 23:
                injectFeedBack(context);
                break;
            case 24:
                injectHiddenActivation(context);
                break;
            case 25:
                injectHosts(context);
                break;
            case 26:
                injectHtml(context);
                break;
            case 27:
                injectInbox(context);
                break;
            case 28:
                injectJointTrip(context);
                break;
            default:
                // Reached for every index not listed above, so an out-of-range index also ends up
                // here. A target that is not a JointTripInfoActivity throws on this cast.
                JointTripInfoActivity jointTripInfoActivity = (JointTripInfoActivity) target;
                if (jointTripInfoActivity.injected) return;
                jointTripInfoActivity.injected = true;
                var jointTripInfoActivityComponent = (ActivityComponentImpl) JointTripInfoActivity_GeneratedInjector.class.cast(jointTripInfoActivity.generatedComponent());
                jointTripInfoActivity.sessionInfo = jointTripInfoActivityComponent.appComponent.accountSessionProvider.get();
                jointTripInfoActivity.buildConfiguration = jointTripInfoActivityComponent.appComponent.environmentProvider.get();
                jointTripInfoActivity.socketMessagesInteractor = jointTripInfoActivityComponent.appComponent.appState.get();
                jointTripInfoActivity.memoryCache = jointTripInfoActivityComponent.appComponent.activeOrderHolderProvider.get();
                jointTripInfoActivity.viewModelHolder = jointTripInfoActivityComponent.appComponent.requestContextProvider.get();
                jointTripInfoActivity.preferencesStore = jointTripInfoActivityComponent.appComponent.appPreferencesProvider.get();
                jointTripInfoActivity.locationCenter = jointTripInfoActivityComponent.appComponent.locationServiceProvider.get();
                jointTripInfoActivity.debugManager = jointTripInfoActivityComponent.appComponent.debugSettingsProvider.get();
                jointTripInfoActivity.stringManager = jointTripInfoActivityComponent.appComponent.resourceTextsProvider.get();
                jointTripInfoActivity.imageLoader = jointTripInfoActivityComponent.appComponent.imageLoaderProvider.get();
                jointTripInfoActivity.appLaunchManager = jointTripInfoActivityComponent.appComponent.startupJobProvider.get();
                jointTripInfoActivity.isDarkThemeUseCase = jointTripInfoActivityComponent.appComponent.contextEmptyLayoutBinding();
                jointTripInfoActivityComponent.appComponent.ioDispatcherProvider.get();
                jointTripInfoActivity.getUserUseCase = jointTripInfoActivityComponent.appComponent.cityRepositoryProvider.get();
                jointTripInfoActivity.legacyLoginDataHolder = jointTripInfoActivityComponent.appComponent.provider345.get();
                jointTripInfoActivity.dialogManager = jointTripInfoActivityComponent.appComponent.connectivityMonitorProvider.get();
                jointTripInfoActivity.clock = jointTripInfoActivityComponent.appComponent.featureTogglesProvider.get();
                jointTripInfoActivity.eventTracker = jointTripInfoActivityComponent.appComponent.configStoreProvider.get();
                jointTripInfoActivityComponent.appComponent.provider363.get();
                jointTripInfoActivity.baseActivityAnalytics = jointTripInfoActivityComponent.appComponent.newUserSession();
                jointTripInfoActivity.defaultDialogAnalytics = jointTripInfoActivityComponent.appComponent.newAppStateStore();
                // View model factory from the activity component, followed by a list interactor
                // built with 1 as its last argument.
                jointTripInfoActivity.viewModelFactory = jointTripInfoActivityComponent.jointTripInfoViewModelFactoryProvider.get();
                jointTripInfoActivity.listInteractor = new ListInteractor(jointTripInfoActivityComponent.appComponent.dataRepositoryProvider.get(), 1);
                // Route drawer from the activity component and map controller from the app
                // component, the same pairing as in case 3, here in the opposite order.
                jointTripInfoActivity.routeDrawer = jointTripInfoActivityComponent.createRouteDrawer();
                jointTripInfoActivity.mapController = jointTripInfoActivityComponent.appComponent.createMapController();
                jointTripInfoActivityComponent.appComponent.newAppStateStore();
                break;
        }
    }

    /**
     * Index 18. No fields are assigned. The flag is raised before the component type check, so a
     * failed check still marks the screen as set up.
     */
    private void injectDebtDetails(Context context) {
        DebtDetailsActivity debtDetailsActivity = (DebtDetailsActivity) target;
        if (debtDetailsActivity.injected) return;
        debtDetailsActivity.injected = true;
        // No fields to set; only the component type is checked
        DebtDetailsActivity_GeneratedInjector.class.cast(debtDetailsActivity.generatedComponent());
    }

    /**
     * Index 19. Receives the shared block, then an icon controller, a status interactor, a lazy
     * pair and a decor repository.
     */
    private void injectDecor(Context context) {
        DecorActivity decorActivity = (DecorActivity) target;
        if (decorActivity.injected) return;
        decorActivity.injected = true;
        var decorActivityComponent = (ActivityComponentImpl) DecorActivity_GeneratedInjector.class.cast(decorActivity.generatedComponent());
        decorActivity.sessionInfo = decorActivityComponent.appComponent.accountSessionProvider.get();
        decorActivity.buildConfiguration = decorActivityComponent.appComponent.environmentProvider.get();
        decorActivity.socketMessagesInteractor = decorActivityComponent.appComponent.appState.get();
        decorActivity.memoryCache = decorActivityComponent.appComponent.activeOrderHolderProvider.get();
        decorActivity.viewModelHolder = decorActivityComponent.appComponent.requestContextProvider.get();
        decorActivity.preferencesStore = decorActivityComponent.appComponent.appPreferencesProvider.get();
        decorActivity.locationCenter = decorActivityComponent.appComponent.locationServiceProvider.get();
        decorActivity.debugManager = decorActivityComponent.appComponent.debugSettingsProvider.get();
        decorActivity.stringManager = decorActivityComponent.appComponent.resourceTextsProvider.get();
        decorActivity.imageLoader = decorActivityComponent.appComponent.imageLoaderProvider.get();
        decorActivity.appLaunchManager = decorActivityComponent.appComponent.startupJobProvider.get();
        decorActivity.isDarkThemeUseCase = decorActivityComponent.appComponent.contextEmptyLayoutBinding();
        decorActivityComponent.appComponent.ioDispatcherProvider.get();
        decorActivity.getUserUseCase = decorActivityComponent.appComponent.cityRepositoryProvider.get();
        decorActivity.legacyLoginDataHolder = decorActivityComponent.appComponent.provider345.get();
        decorActivity.dialogManager = decorActivityComponent.appComponent.connectivityMonitorProvider.get();
        decorActivity.clock = decorActivityComponent.appComponent.featureTogglesProvider.get();
        decorActivity.eventTracker = decorActivityComponent.appComponent.configStoreProvider.get();
        decorActivityComponent.appComponent.provider363.get();
        decorActivity.baseActivityAnalytics = decorActivityComponent.appComponent.newUserSession();
        decorActivity.defaultDialogAnalytics = decorActivityComponent.appComponent.newAppStateStore();
        decorActivity.appIconController = decorActivityComponent.appComponent.appIconControllerProvider.get();
        decorActivity.statusInteractor = new StatusInteractor(decorActivityComponent.appComponent.dataRepositoryProvider.get(), false);
        // Wraps environmentProvider and appPreferencesProvider themselves. The lazy pair
        // resolves from those providers, separately from the buildConfiguration and preferencesStore
        // fields set above. The 13 is passed as given.
        decorActivity.lazyDependencies = new LazyPairFactory(LazyHolder.of(decorActivityComponent.appComponent.environmentProvider), LazyHolder.of(decorActivityComponent.appComponent.appPreferencesProvider), 13);
        decorActivity.decorRepository = decorActivityComponent.appComponent.decorRepositoryProvider.get();
    }

    /**
     * Index 20. Receives the shared block plus an address formatter.
     */
    private void injectEditFavoriteAddress(Context context) {
        EditFavoriteAddressActivity editFavoriteAddressActivity = (EditFavoriteAddressActivity) target;
        if (editFavoriteAddressActivity.injected) return;
        editFavoriteAddressActivity.injected = true;
        var editFavoriteAddressActivityComponent = (ActivityComponentImpl) EditFavoriteAddressActivity_GeneratedInjector.class.cast(editFavoriteAddressActivity.generatedComponent());
        editFavoriteAddressActivity.sessionInfo = editFavoriteAddressActivityComponent.appComponent.accountSessionProvider.get();
        editFavoriteAddressActivity.buildConfiguration = editFavoriteAddressActivityComponent.appComponent.environmentProvider.get();
        editFavoriteAddressActivity.socketMessagesInteractor = editFavoriteAddressActivityComponent.appComponent.appState.get();
        editFavoriteAddressActivity.memoryCache = editFavoriteAddressActivityComponent.appComponent.activeOrderHolderProvider.get();
        editFavoriteAddressActivity.viewModelHolder = editFavoriteAddressActivityComponent.appComponent.requestContextProvider.get();
        editFavoriteAddressActivity.preferencesStore = editFavoriteAddressActivityComponent.appComponent.appPreferencesProvider.get();
        editFavoriteAddressActivity.locationCenter = editFavoriteAddressActivityComponent.appComponent.locationServiceProvider.get();
        editFavoriteAddressActivity.debugManager = editFavoriteAddressActivityComponent.appComponent.debugSettingsProvider.get();
        editFavoriteAddressActivity.stringManager = editFavoriteAddressActivityComponent.appComponent.resourceTextsProvider.get();
        editFavoriteAddressActivity.imageLoader = editFavoriteAddressActivityComponent.appComponent.imageLoaderProvider.get();
        editFavoriteAddressActivity.appLaunchManager = editFavoriteAddressActivityComponent.appComponent.startupJobProvider.get();
        editFavoriteAddressActivity.isDarkThemeUseCase = editFavoriteAddressActivityComponent.appComponent.contextEmptyLayoutBinding();
        editFavoriteAddressActivityComponent.appComponent.ioDispatcherProvider.get();
        editFavoriteAddressActivity.getUserUseCase = editFavoriteAddressActivityComponent.appComponent.cityRepositoryProvider.get();
        editFavoriteAddressActivity.legacyLoginDataHolder = editFavoriteAddressActivityComponent.appComponent.provider345.get();
        editFavoriteAddressActivity.dialogManager = editFavoriteAddressActivityComponent.appComponent.connectivityMonitorProvider.get();
        editFavoriteAddressActivity.clock = editFavoriteAddressActivityComponent.appComponent.featureTogglesProvider.get();
        editFavoriteAddressActivity.eventTracker = editFavoriteAddressActivityComponent.appComponent.configStoreProvider.get();
        editFavoriteAddressActivityComponent.appComponent.provider363.get();
        editFavoriteAddressActivity.baseActivityAnalytics = editFavoriteAddressActivityComponent.appComponent.newUserSession();
        editFavoriteAddressActivity.defaultDialogAnalytics = editFavoriteAddressActivityComponent.appComponent.newAppStateStore();
        editFavoriteAddressActivity.addressFormatter = editFavoriteAddressActivityComponent.appComponent.createAddressFormatter();
    }

    /**
     * Index 21. Receives the shared block, then a trip edit interactor, an address formatter and a
     * trip state store.
     */
    private void injectEditTrip(Context context) {
        EditTripActivity editTripActivity = (EditTripActivity) target;
        if (editTripActivity.injected) return;
        editTripActivity.injected = true;
        var editTripActivityComponent = (ActivityComponentImpl) EditTripActivity_GeneratedInjector.class.cast(editTripActivity.generatedComponent());
        editTripActivity.sessionInfo = editTripActivityComponent.appComponent.accountSessionProvider.get();
        editTripActivity.buildConfiguration = editTripActivityComponent.appComponent.environmentProvider.get();
        editTripActivity.socketMessagesInteractor = editTripActivityComponent.appComponent.appState.get();
        editTripActivity.memoryCache = editTripActivityComponent.appComponent.activeOrderHolderProvider.get();
        editTripActivity.viewModelHolder = editTripActivityComponent.appComponent.requestContextProvider.get();
        editTripActivity.preferencesStore = editTripActivityComponent.appComponent.appPreferencesProvider.get();
        editTripActivity.locationCenter = editTripActivityComponent.appComponent.locationServiceProvider.get();
        editTripActivity.debugManager = editTripActivityComponent.appComponent.debugSettingsProvider.get();
        editTripActivity.stringManager = editTripActivityComponent.appComponent.resourceTextsProvider.get();
        editTripActivity.imageLoader = editTripActivityComponent.appComponent.imageLoaderProvider.get();
        editTripActivity.appLaunchManager = editTripActivityComponent.appComponent.startupJobProvider.get();
        editTripActivity.isDarkThemeUseCase = editTripActivityComponent.appComponent.contextEmptyLayoutBinding();
        editTripActivityComponent.appComponent.ioDispatcherProvider.get();
        editTripActivity.getUserUseCase = editTripActivityComponent.appComponent.cityRepositoryProvider.get();
        editTripActivity.legacyLoginDataHolder = editTripActivityComponent.appComponent.provider345.get();
        editTripActivity.dialogManager = editTripActivityComponent.appComponent.connectivityMonitorProvider.get();
        editTripActivity.clock = editTripActivityComponent.appComponent.featureTogglesProvider.get();
        editTripActivity.eventTracker = editTripActivityComponent.appComponent.configStoreProvider.get();
        editTripActivityComponent.appComponent.provider363.get();
        editTripActivity.baseActivityAnalytics = editTripActivityComponent.appComponent.newUserSession();
        editTripActivity.defaultDialogAnalytics = editTripActivityComponent.appComponent.newAppStateStore();
        // Built here, with its repository and price formatter each obtained by a separate call at
        // this point.
        editTripActivity.tripEditInteractor = new TripEditInteractor(editTripActivityComponent.appComponent.dataRepositoryProvider.get(), editTripActivityComponent.appComponent.createPriceFormatter());
        editTripActivity.addressFormatter = editTripActivityComponent.appComponent.createAddressFormatter();
        editTripActivity.tripStateStore = editTripActivityComponent.appComponent.tripStateStoreProvider.get();
    }

    /**
     * Index 22. Receives only the shared block.
     */
    private void injectExtendedCarTariffs(Context context) {
        ExtendedCarTariffsActivity extendedCarTariffsActivity = (ExtendedCarTariffsActivity) target;
        if (extendedCarTariffsActivity.injected) return;
        extendedCarTariffsActivity.injected = true;
        var activityComponent = (ActivityComponentImpl) ExtendedCarTariffsActivity_GeneratedInjector.class.cast(extendedCarTariffsActivity.generatedComponent());
        extendedCarTariffsActivity.sessionInfo = activityComponent.appComponent.accountSessionProvider.get();
        extendedCarTariffsActivity.buildConfiguration = activityComponent.appComponent.environmentProvider.get();
        extendedCarTariffsActivity.socketMessagesInteractor = activityComponent.appComponent.appState.get();
        extendedCarTariffsActivity.memoryCache = activityComponent.appComponent.activeOrderHolderProvider.get();
        extendedCarTariffsActivity.viewModelHolder = activityComponent.appComponent.requestContextProvider.get();
        extendedCarTariffsActivity.preferencesStore = activityComponent.appComponent.appPreferencesProvider.get();
        extendedCarTariffsActivity.locationCenter = activityComponent.appComponent.locationServiceProvider.get();
        extendedCarTariffsActivity.debugManager = activityComponent.appComponent.debugSettingsProvider.get();
        extendedCarTariffsActivity.stringManager = activityComponent.appComponent.resourceTextsProvider.get();
        extendedCarTariffsActivity.imageLoader = activityComponent.appComponent.imageLoaderProvider.get();
        extendedCarTariffsActivity.appLaunchManager = activityComponent.appComponent.startupJobProvider.get();
        extendedCarTariffsActivity.isDarkThemeUseCase = activityComponent.appComponent.contextEmptyLayoutBinding();
        activityComponent.appComponent.ioDispatcherProvider.get();
        extendedCarTariffsActivity.getUserUseCase = activityComponent.appComponent.cityRepositoryProvider.get();
        extendedCarTariffsActivity.legacyLoginDataHolder = activityComponent.appComponent.provider345.get();
        extendedCarTariffsActivity.dialogManager = activityComponent.appComponent.connectivityMonitorProvider.get();
        extendedCarTariffsActivity.clock = activityComponent.appComponent.featureTogglesProvider.get();
        extendedCarTariffsActivity.eventTracker = activityComponent.appComponent.configStoreProvider.get();
        activityComponent.appComponent.provider363.get();
        extendedCarTariffsActivity.baseActivityAnalytics = activityComponent.appComponent.newUserSession();
        extendedCarTariffsActivity.defaultDialogAnalytics = activityComponent.appComponent.newAppStateStore();
    }

    /**
     * Index 23. Receives the shared block, a document interactor and a view model factory.
     */
    private void injectFeedBack(Context context) {
        FeedBackActivity feedBackActivity = (FeedBackActivity) target;
        if (feedBackActivity.injected) return;
        feedBackActivity.injected = true;
        var feedBackActivityComponent = (ActivityComponentImpl) FeedBackActivity_GeneratedInjector.class.cast(feedBackActivity.generatedComponent());
        feedBackActivity.sessionInfo = feedBackActivityComponent.appComponent.accountSessionProvider.get();
        feedBackActivity.buildConfiguration = feedBackActivityComponent.appComponent.environmentProvider.get();
        feedBackActivity.socketMessagesInteractor = feedBackActivityComponent.appComponent.appState.get();
        feedBackActivity.memoryCache = feedBackActivityComponent.appComponent.activeOrderHolderProvider.get();
        feedBackActivity.viewModelHolder = feedBackActivityComponent.appComponent.requestContextProvider.get();
        feedBackActivity.preferencesStore = feedBackActivityComponent.appComponent.appPreferencesProvider.get();
        feedBackActivity.locationCenter = feedBackActivityComponent.appComponent.locationServiceProvider.get();
        feedBackActivity.debugManager = feedBackActivityComponent.appComponent.debugSettingsProvider.get();
        feedBackActivity.stringManager = feedBackActivityComponent.appComponent.resourceTextsProvider.get();
        feedBackActivity.imageLoader = feedBackActivityComponent.appComponent.imageLoaderProvider.get();
        feedBackActivity.appLaunchManager = feedBackActivityComponent.appComponent.startupJobProvider.get();
        feedBackActivity.isDarkThemeUseCase = feedBackActivityComponent.appComponent.contextEmptyLayoutBinding();
        feedBackActivityComponent.appComponent.ioDispatcherProvider.get();
        feedBackActivity.getUserUseCase = feedBackActivityComponent.appComponent.cityRepositoryProvider.get();
        feedBackActivity.legacyLoginDataHolder = feedBackActivityComponent.appComponent.provider345.get();
        feedBackActivity.dialogManager = feedBackActivityComponent.appComponent.connectivityMonitorProvider.get();
        feedBackActivity.clock = feedBackActivityComponent.appComponent.featureTogglesProvider.get();
        feedBackActivity.eventTracker = feedBackActivityComponent.appComponent.configStoreProvider.get();
        feedBackActivityComponent.appComponent.provider363.get();
        feedBackActivity.baseActivityAnalytics = feedBackActivityComponent.appComponent.newUserSession();
        feedBackActivity.defaultDialogAnalytics = feedBackActivityComponent.appComponent.newAppStateStore();
        feedBackActivity.documentInteractor = new DocumentInteractor(feedBackActivityComponent.appComponent.dataRepositoryProvider.get(), false);
        feedBackActivity.viewModelFactory = feedBackActivityComponent.feedBackViewModelFactoryProvider.get();
    }

    /**
     * Index 24. Only a view model factory is assigned; there is no shared block.
     */
    private void injectHiddenActivation(Context context) {
        HiddenActivationActivity hiddenActivationActivity = (HiddenActivationActivity) target;
        if (hiddenActivationActivity.injected) return;
        hiddenActivationActivity.injected = true;
        var hiddenActivationActivityComponent = (ActivityComponentImpl) HiddenActivationActivity_GeneratedInjector.class.cast(hiddenActivationActivity.generatedComponent());
        hiddenActivationActivity.viewModelFactory = hiddenActivationActivityComponent.hiddenActivationViewModelFactoryProvider.get();
    }

    /**
     * Index 25. Receives only the shared block.
     */
    private void injectHosts(Context context) {
        HostsActivity hostsActivity = (HostsActivity) target;
        if (hostsActivity.injected) return;
        hostsActivity.injected = true;
        var hostsActivityComponent = (ActivityComponentImpl) HostsActivity_GeneratedInjector.class.cast(hostsActivity.generatedComponent());
        hostsActivity.sessionInfo = hostsActivityComponent.appComponent.accountSessionProvider.get();
        hostsActivity.buildConfiguration = hostsActivityComponent.appComponent.environmentProvider.get();
        hostsActivity.socketMessagesInteractor = hostsActivityComponent.appComponent.appState.get();
        hostsActivity.memoryCache = hostsActivityComponent.appComponent.activeOrderHolderProvider.get();
        hostsActivity.viewModelHolder = hostsActivityComponent.appComponent.requestContextProvider.get();
        hostsActivity.preferencesStore = hostsActivityComponent.appComponent.appPreferencesProvider.get();
        hostsActivity.locationCenter = hostsActivityComponent.appComponent.locationServiceProvider.get();
        hostsActivity.debugManager = hostsActivityComponent.appComponent.debugSettingsProvider.get();
        hostsActivity.stringManager = hostsActivityComponent.appComponent.resourceTextsProvider.get();
        hostsActivity.imageLoader = hostsActivityComponent.appComponent.imageLoaderProvider.get();
        hostsActivity.appLaunchManager = hostsActivityComponent.appComponent.startupJobProvider.get();
        hostsActivity.isDarkThemeUseCase = hostsActivityComponent.appComponent.contextEmptyLayoutBinding();
        hostsActivityComponent.appComponent.ioDispatcherProvider.get();
        hostsActivity.getUserUseCase = hostsActivityComponent.appComponent.cityRepositoryProvider.get();
        hostsActivity.legacyLoginDataHolder = hostsActivityComponent.appComponent.provider345.get();
        hostsActivity.dialogManager = hostsActivityComponent.appComponent.connectivityMonitorProvider.get();
        hostsActivity.clock = hostsActivityComponent.appComponent.featureTogglesProvider.get();
        hostsActivity.eventTracker = hostsActivityComponent.appComponent.configStoreProvider.get();
        hostsActivityComponent.appComponent.provider363.get();
        hostsActivity.baseActivityAnalytics = hostsActivityComponent.appComponent.newUserSession();
        hostsActivity.defaultDialogAnalytics = hostsActivityComponent.appComponent.newAppStateStore();
    }

    /**
     * Index 26. Like injectDebtDetails, it only marks the screen and checks the component type.
     */
    private void injectHtml(Context context) {
        HtmlActivity htmlActivity = (HtmlActivity) target;
        if (htmlActivity.injected) return;
        htmlActivity.injected = true;
        // No fields to set; only the component type is checked
        HtmlActivity_GeneratedInjector.class.cast(htmlActivity.generatedComponent());
    }

    /**
     * Index 27. Receives a view model factory, feature toggles and a fresh item factory; there is
     * no shared block.
     */
    private void injectInbox(Context context) {
        InboxActivity inboxActivity = (InboxActivity) target;
        if (inboxActivity.injected) return;
        inboxActivity.injected = true;
        var inboxActivityComponent = (ActivityComponentImpl) InboxActivity_GeneratedInjector.class.cast(inboxActivity.generatedComponent());
        inboxActivity.viewModelFactory = inboxActivityComponent.inboxViewModelFactoryProvider.get();
        inboxActivity.imageLoader = inboxActivityComponent.appComponent.imageLoaderProvider.get();
        // A new factory per injection; the constant is passed as given.
        inboxActivity.itemFactory = new InboxItemFactory(16);
    }

    /**
     * Index 28. Receives only the shared block. The info screen for joint trips is handled by the
     * default branch of inject, not here.
     */
    private void injectJointTrip(Context context) {
        JointTripActivity jointTripActivity = (JointTripActivity) target;
        if (jointTripActivity.injected) return;
        jointTripActivity.injected = true;
        var jointTripActivityComponent = (ActivityComponentImpl) JointTripActivity_GeneratedInjector.class.cast(jointTripActivity.generatedComponent());
        jointTripActivity.sessionInfo = jointTripActivityComponent.appComponent.accountSessionProvider.get();
        jointTripActivity.buildConfiguration = jointTripActivityComponent.appComponent.environmentProvider.get();
        jointTripActivity.socketMessagesInteractor = jointTripActivityComponent.appComponent.appState.get();
        jointTripActivity.memoryCache = jointTripActivityComponent.appComponent.activeOrderHolderProvider.get();
        jointTripActivity.viewModelHolder = jointTripActivityComponent.appComponent.requestContextProvider.get();
        jointTripActivity.preferencesStore = jointTripActivityComponent.appComponent.appPreferencesProvider.get();
        jointTripActivity.locationCenter = jointTripActivityComponent.appComponent.locationServiceProvider.get();
        jointTripActivity.debugManager = jointTripActivityComponent.appComponent.debugSettingsProvider.get();
        jointTripActivity.stringManager = jointTripActivityComponent.appComponent.resourceTextsProvider.get();
        jointTripActivity.imageLoader = jointTripActivityComponent.appComponent.imageLoaderProvider.get();
        jointTripActivity.appLaunchManager = jointTripActivityComponent.appComponent.startupJobProvider.get();
        jointTripActivity.isDarkThemeUseCase = jointTripActivityComponent.appComponent.contextEmptyLayoutBinding();
        jointTripActivityComponent.appComponent.ioDispatcherProvider.get();
        jointTripActivity.getUserUseCase = jointTripActivityComponent.appComponent.cityRepositoryProvider.get();
        jointTripActivity.legacyLoginDataHolder = jointTripActivityComponent.appComponent.provider345.get();
        jointTripActivity.dialogManager = jointTripActivityComponent.appComponent.connectivityMonitorProvider.get();
        jointTripActivity.clock = jointTripActivityComponent.appComponent.featureTogglesProvider.get();
        jointTripActivity.eventTracker = jointTripActivityComponent.appComponent.configStoreProvider.get();
        jointTripActivityComponent.appComponent.provider363.get();
        jointTripActivity.baseActivityAnalytics = jointTripActivityComponent.appComponent.newUserSession();
        jointTripActivity.defaultDialogAnalytics = jointTripActivityComponent.appComponent.newAppStateStore();
    }
}
