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
                aboutActivityComponent.appComponent.eventTrackerProvider.get();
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
                additionalOptionsActivity.sessionStore = additionalOptionsActivityComponent.appComponent.sessionStoreProvider.get();
                additionalOptionsActivity.configStore = additionalOptionsActivityComponent.appComponent.configStoreProvider.get();
                additionalOptionsActivity.themeController = additionalOptionsActivityComponent.appComponent.themeControllerProvider.get();
                additionalOptionsActivity.pushController = additionalOptionsActivityComponent.appComponent.pushControllerProvider.get();
                additionalOptionsActivity.localeController = additionalOptionsActivityComponent.appComponent.localeControllerProvider.get();
                additionalOptionsActivity.locationController = additionalOptionsActivityComponent.appComponent.locationControllerProvider.get();
                additionalOptionsActivity.connectivityMonitor = additionalOptionsActivityComponent.appComponent.connectivityMonitorProvider.get();
                additionalOptionsActivity.deviceInfo = additionalOptionsActivityComponent.appComponent.deviceInfoProvider.get();
                additionalOptionsActivity.eventTracker = additionalOptionsActivityComponent.appComponent.eventTrackerProvider.get();
                additionalOptionsActivity.featureToggles = additionalOptionsActivityComponent.appComponent.featureTogglesProvider.get();
                additionalOptionsActivity.appStateHolder = additionalOptionsActivityComponent.appComponent.appStateHolderProvider.get();
                additionalOptionsActivity.permissionHelper = additionalOptionsActivityComponent.appComponent.createPermissionHelper();
                // The result is not stored. Only the lookup itself is kept, in its place in the
                // sequence.
                additionalOptionsActivityComponent.appComponent.startupMonitorProvider.get();
                additionalOptionsActivity.screenNavigator = additionalOptionsActivityComponent.appComponent.screenNavigatorProvider.get();
                additionalOptionsActivity.messageBus = additionalOptionsActivityComponent.appComponent.messageBusProvider.get();
                additionalOptionsActivity.updateController = additionalOptionsActivityComponent.appComponent.updateControllerProvider.get();
                additionalOptionsActivity.errorReporter = additionalOptionsActivityComponent.appComponent.errorReporterProvider.get();
                additionalOptionsActivity.preferenceStore = additionalOptionsActivityComponent.appComponent.preferenceStoreProvider.get();
                // Not stored either; the lookup stays between preferenceStore and snackbarHelper.
                additionalOptionsActivityComponent.appComponent.crashMonitorProvider.get();
                additionalOptionsActivity.snackbarHelper = additionalOptionsActivityComponent.appComponent.createSnackbarHelper();
                additionalOptionsActivity.dialogHelper = additionalOptionsActivityComponent.appComponent.createDialogHelper();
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
                addressSearchActivity.sessionStore = addressSearchActivityComponent.appComponent.sessionStoreProvider.get();
                addressSearchActivity.configStore = addressSearchActivityComponent.appComponent.configStoreProvider.get();
                addressSearchActivity.themeController = addressSearchActivityComponent.appComponent.themeControllerProvider.get();
                addressSearchActivity.pushController = addressSearchActivityComponent.appComponent.pushControllerProvider.get();
                addressSearchActivity.localeController = addressSearchActivityComponent.appComponent.localeControllerProvider.get();
                addressSearchActivity.locationController = addressSearchActivityComponent.appComponent.locationControllerProvider.get();
                addressSearchActivity.connectivityMonitor = addressSearchActivityComponent.appComponent.connectivityMonitorProvider.get();
                addressSearchActivity.deviceInfo = addressSearchActivityComponent.appComponent.deviceInfoProvider.get();
                addressSearchActivity.eventTracker = addressSearchActivityComponent.appComponent.eventTrackerProvider.get();
                addressSearchActivity.featureToggles = addressSearchActivityComponent.appComponent.featureTogglesProvider.get();
                addressSearchActivity.appStateHolder = addressSearchActivityComponent.appComponent.appStateHolderProvider.get();
                addressSearchActivity.permissionHelper = addressSearchActivityComponent.appComponent.createPermissionHelper();
                addressSearchActivityComponent.appComponent.startupMonitorProvider.get();
                addressSearchActivity.screenNavigator = addressSearchActivityComponent.appComponent.screenNavigatorProvider.get();
                addressSearchActivity.messageBus = addressSearchActivityComponent.appComponent.messageBusProvider.get();
                addressSearchActivity.updateController = addressSearchActivityComponent.appComponent.updateControllerProvider.get();
                addressSearchActivity.errorReporter = addressSearchActivityComponent.appComponent.errorReporterProvider.get();
                addressSearchActivity.preferenceStore = addressSearchActivityComponent.appComponent.preferenceStoreProvider.get();
                addressSearchActivityComponent.appComponent.crashMonitorProvider.get();
                addressSearchActivity.snackbarHelper = addressSearchActivityComponent.appComponent.createSnackbarHelper();
                addressSearchActivity.dialogHelper = addressSearchActivityComponent.appComponent.createDialogHelper();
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
                addressSearchActivity.lazyDependencies = new LazyPairFactory(LazyHolder.of(addressSearchActivityComponent.addressSearchControllerProvider), LazyHolder.of(addressSearchActivityComponent.appComponent.preferenceStoreProvider), 25);
                break;
            case 4:
                // Text-only address search. It receives the shared block plus a view model factory
                // and location settings, but no map or route fields.
                AddressTextSearchActivity addressTextSearchActivity = (AddressTextSearchActivity) target;
                if (addressTextSearchActivity.injected) return;
                addressTextSearchActivity.injected = true;
                var addressTextSearchActivityComponent = (ActivityComponentImpl) AddressTextSearchActivity_GeneratedInjector.class.cast(addressTextSearchActivity.generatedComponent());
                addressTextSearchActivity.sessionStore = addressTextSearchActivityComponent.appComponent.sessionStoreProvider.get();
                addressTextSearchActivity.configStore = addressTextSearchActivityComponent.appComponent.configStoreProvider.get();
                addressTextSearchActivity.themeController = addressTextSearchActivityComponent.appComponent.themeControllerProvider.get();
                addressTextSearchActivity.pushController = addressTextSearchActivityComponent.appComponent.pushControllerProvider.get();
                addressTextSearchActivity.localeController = addressTextSearchActivityComponent.appComponent.localeControllerProvider.get();
                addressTextSearchActivity.locationController = addressTextSearchActivityComponent.appComponent.locationControllerProvider.get();
                addressTextSearchActivity.connectivityMonitor = addressTextSearchActivityComponent.appComponent.connectivityMonitorProvider.get();
                addressTextSearchActivity.deviceInfo = addressTextSearchActivityComponent.appComponent.deviceInfoProvider.get();
                addressTextSearchActivity.eventTracker = addressTextSearchActivityComponent.appComponent.eventTrackerProvider.get();
                addressTextSearchActivity.featureToggles = addressTextSearchActivityComponent.appComponent.featureTogglesProvider.get();
                addressTextSearchActivity.appStateHolder = addressTextSearchActivityComponent.appComponent.appStateHolderProvider.get();
                addressTextSearchActivity.permissionHelper = addressTextSearchActivityComponent.appComponent.createPermissionHelper();
                addressTextSearchActivityComponent.appComponent.startupMonitorProvider.get();
                addressTextSearchActivity.screenNavigator = addressTextSearchActivityComponent.appComponent.screenNavigatorProvider.get();
                addressTextSearchActivity.messageBus = addressTextSearchActivityComponent.appComponent.messageBusProvider.get();
                addressTextSearchActivity.updateController = addressTextSearchActivityComponent.appComponent.updateControllerProvider.get();
                addressTextSearchActivity.errorReporter = addressTextSearchActivityComponent.appComponent.errorReporterProvider.get();
                addressTextSearchActivity.preferenceStore = addressTextSearchActivityComponent.appComponent.preferenceStoreProvider.get();
                addressTextSearchActivityComponent.appComponent.crashMonitorProvider.get();
                addressTextSearchActivity.snackbarHelper = addressTextSearchActivityComponent.appComponent.createSnackbarHelper();
                addressTextSearchActivity.dialogHelper = addressTextSearchActivityComponent.appComponent.createDialogHelper();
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
                appIconActivity.sessionStore = appIconActivityComponent.appComponent.sessionStoreProvider.get();
                appIconActivity.configStore = appIconActivityComponent.appComponent.configStoreProvider.get();
                appIconActivity.themeController = appIconActivityComponent.appComponent.themeControllerProvider.get();
                appIconActivity.pushController = appIconActivityComponent.appComponent.pushControllerProvider.get();
                appIconActivity.localeController = appIconActivityComponent.appComponent.localeControllerProvider.get();
                appIconActivity.locationController = appIconActivityComponent.appComponent.locationControllerProvider.get();
                appIconActivity.connectivityMonitor = appIconActivityComponent.appComponent.connectivityMonitorProvider.get();
                appIconActivity.deviceInfo = appIconActivityComponent.appComponent.deviceInfoProvider.get();
                appIconActivity.eventTracker = appIconActivityComponent.appComponent.eventTrackerProvider.get();
                appIconActivity.featureToggles = appIconActivityComponent.appComponent.featureTogglesProvider.get();
                appIconActivity.appStateHolder = appIconActivityComponent.appComponent.appStateHolderProvider.get();
                appIconActivity.permissionHelper = appIconActivityComponent.appComponent.createPermissionHelper();
                appIconActivityComponent.appComponent.startupMonitorProvider.get();
                appIconActivity.screenNavigator = appIconActivityComponent.appComponent.screenNavigatorProvider.get();
                appIconActivity.messageBus = appIconActivityComponent.appComponent.messageBusProvider.get();
                appIconActivity.updateController = appIconActivityComponent.appComponent.updateControllerProvider.get();
                appIconActivity.errorReporter = appIconActivityComponent.appComponent.errorReporterProvider.get();
                appIconActivity.preferenceStore = appIconActivityComponent.appComponent.preferenceStoreProvider.get();
                appIconActivityComponent.appComponent.crashMonitorProvider.get();
                appIconActivity.snackbarHelper = appIconActivityComponent.appComponent.createSnackbarHelper();
                appIconActivity.dialogHelper = appIconActivityComponent.appComponent.createDialogHelper();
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
                appLinkActivity.sessionStore = appLinkActivityComponent.appComponent.sessionStoreProvider.get();
                appLinkActivity.configStore = appLinkActivityComponent.appComponent.configStoreProvider.get();
                appLinkActivity.themeController = appLinkActivityComponent.appComponent.themeControllerProvider.get();
                appLinkActivity.pushController = appLinkActivityComponent.appComponent.pushControllerProvider.get();
                appLinkActivity.localeController = appLinkActivityComponent.appComponent.localeControllerProvider.get();
                appLinkActivity.locationController = appLinkActivityComponent.appComponent.locationControllerProvider.get();
                appLinkActivity.connectivityMonitor = appLinkActivityComponent.appComponent.connectivityMonitorProvider.get();
                appLinkActivity.deviceInfo = appLinkActivityComponent.appComponent.deviceInfoProvider.get();
                appLinkActivity.eventTracker = appLinkActivityComponent.appComponent.eventTrackerProvider.get();
                appLinkActivity.featureToggles = appLinkActivityComponent.appComponent.featureTogglesProvider.get();
                appLinkActivity.appStateHolder = appLinkActivityComponent.appComponent.appStateHolderProvider.get();
                appLinkActivity.permissionHelper = appLinkActivityComponent.appComponent.createPermissionHelper();
                appLinkActivityComponent.appComponent.startupMonitorProvider.get();
                appLinkActivity.screenNavigator = appLinkActivityComponent.appComponent.screenNavigatorProvider.get();
                appLinkActivity.messageBus = appLinkActivityComponent.appComponent.messageBusProvider.get();
                appLinkActivity.updateController = appLinkActivityComponent.appComponent.updateControllerProvider.get();
                appLinkActivity.errorReporter = appLinkActivityComponent.appComponent.errorReporterProvider.get();
                appLinkActivity.preferenceStore = appLinkActivityComponent.appComponent.preferenceStoreProvider.get();
                appLinkActivityComponent.appComponent.crashMonitorProvider.get();
                appLinkActivity.snackbarHelper = appLinkActivityComponent.appComponent.createSnackbarHelper();
                appLinkActivity.dialogHelper = appLinkActivityComponent.appComponent.createDialogHelper();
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
                appUpdateActivity.featureToggles = appUpdateActivityComponent.appComponent.featureTogglesProvider.get();
                appUpdateActivity.updateInstaller = appUpdateActivityComponent.appComponent.updateInstallerProvider.get();
                appUpdateActivity.viewModelFactory = appUpdateActivityComponent.appUpdateViewModelFactoryProvider.get();
                break;
            case 8:
                // Receives only the shared block, with nothing specific to this screen.
                BindTripActivity bindTripActivity = (BindTripActivity) target;
                if (bindTripActivity.injected) return;
                bindTripActivity.injected = true;
                var bindTripActivityComponent = (ActivityComponentImpl) BindTripActivity_GeneratedInjector.class.cast(bindTripActivity.generatedComponent());
                bindTripActivity.sessionStore = bindTripActivityComponent.appComponent.sessionStoreProvider.get();
                bindTripActivity.configStore = bindTripActivityComponent.appComponent.configStoreProvider.get();
                bindTripActivity.themeController = bindTripActivityComponent.appComponent.themeControllerProvider.get();
                bindTripActivity.pushController = bindTripActivityComponent.appComponent.pushControllerProvider.get();
                bindTripActivity.localeController = bindTripActivityComponent.appComponent.localeControllerProvider.get();
                bindTripActivity.locationController = bindTripActivityComponent.appComponent.locationControllerProvider.get();
                bindTripActivity.connectivityMonitor = bindTripActivityComponent.appComponent.connectivityMonitorProvider.get();
                bindTripActivity.deviceInfo = bindTripActivityComponent.appComponent.deviceInfoProvider.get();
                bindTripActivity.eventTracker = bindTripActivityComponent.appComponent.eventTrackerProvider.get();
                bindTripActivity.featureToggles = bindTripActivityComponent.appComponent.featureTogglesProvider.get();
                bindTripActivity.appStateHolder = bindTripActivityComponent.appComponent.appStateHolderProvider.get();
                bindTripActivity.permissionHelper = bindTripActivityComponent.appComponent.createPermissionHelper();
                bindTripActivityComponent.appComponent.startupMonitorProvider.get();
                bindTripActivity.screenNavigator = bindTripActivityComponent.appComponent.screenNavigatorProvider.get();
                bindTripActivity.messageBus = bindTripActivityComponent.appComponent.messageBusProvider.get();
                bindTripActivity.updateController = bindTripActivityComponent.appComponent.updateControllerProvider.get();
                bindTripActivity.errorReporter = bindTripActivityComponent.appComponent.errorReporterProvider.get();
                bindTripActivity.preferenceStore = bindTripActivityComponent.appComponent.preferenceStoreProvider.get();
                bindTripActivityComponent.appComponent.crashMonitorProvider.get();
                bindTripActivity.snackbarHelper = bindTripActivityComponent.appComponent.createSnackbarHelper();
                bindTripActivity.dialogHelper = bindTripActivityComponent.appComponent.createDialogHelper();
                break;
            case 9:
                // Receives the shared block plus a biometric authenticator.
                BiometricLoginActivity biometricActivity = (BiometricLoginActivity) target;
                if (biometricActivity.injected) return;
                biometricActivity.injected = true;
                var biometricActivityComponent = (ActivityComponentImpl) BiometricLoginActivity_GeneratedInjector.class.cast(biometricActivity.generatedComponent());
                biometricActivity.sessionStore = biometricActivityComponent.appComponent.sessionStoreProvider.get();
                biometricActivity.configStore = biometricActivityComponent.appComponent.configStoreProvider.get();
                biometricActivity.themeController = biometricActivityComponent.appComponent.themeControllerProvider.get();
                biometricActivity.pushController = biometricActivityComponent.appComponent.pushControllerProvider.get();
                biometricActivity.localeController = biometricActivityComponent.appComponent.localeControllerProvider.get();
                biometricActivity.locationController = biometricActivityComponent.appComponent.locationControllerProvider.get();
                biometricActivity.connectivityMonitor = biometricActivityComponent.appComponent.connectivityMonitorProvider.get();
                biometricActivity.deviceInfo = biometricActivityComponent.appComponent.deviceInfoProvider.get();
                biometricActivity.eventTracker = biometricActivityComponent.appComponent.eventTrackerProvider.get();
                biometricActivity.featureToggles = biometricActivityComponent.appComponent.featureTogglesProvider.get();
                biometricActivity.appStateHolder = biometricActivityComponent.appComponent.appStateHolderProvider.get();
                biometricActivity.permissionHelper = biometricActivityComponent.appComponent.createPermissionHelper();
                biometricActivityComponent.appComponent.startupMonitorProvider.get();
                biometricActivity.screenNavigator = biometricActivityComponent.appComponent.screenNavigatorProvider.get();
                biometricActivity.messageBus = biometricActivityComponent.appComponent.messageBusProvider.get();
                biometricActivity.updateController = biometricActivityComponent.appComponent.updateControllerProvider.get();
                biometricActivity.errorReporter = biometricActivityComponent.appComponent.errorReporterProvider.get();
                biometricActivity.preferenceStore = biometricActivityComponent.appComponent.preferenceStoreProvider.get();
                biometricActivityComponent.appComponent.crashMonitorProvider.get();
                biometricActivity.snackbarHelper = biometricActivityComponent.appComponent.createSnackbarHelper();
                biometricActivity.dialogHelper = biometricActivityComponent.appComponent.createDialogHelper();
                biometricActivity.biometricAuthenticator = biometricActivityComponent.appComponent.biometricAuthenticatorProvider.get();
                break;
            case 10:
                // Receives the shared block plus a document interactor built here.
                CPFActivity cpfActivity = (CPFActivity) target;
                if (cpfActivity.injected) return;
                cpfActivity.injected = true;
                var cpfActivityComponent = (ActivityComponentImpl) CPFActivity_GeneratedInjector.class.cast(cpfActivity.generatedComponent());
                cpfActivity.sessionStore = cpfActivityComponent.appComponent.sessionStoreProvider.get();
                cpfActivity.configStore = cpfActivityComponent.appComponent.configStoreProvider.get();
                cpfActivity.themeController = cpfActivityComponent.appComponent.themeControllerProvider.get();
                cpfActivity.pushController = cpfActivityComponent.appComponent.pushControllerProvider.get();
                cpfActivity.localeController = cpfActivityComponent.appComponent.localeControllerProvider.get();
                cpfActivity.locationController = cpfActivityComponent.appComponent.locationControllerProvider.get();
                cpfActivity.connectivityMonitor = cpfActivityComponent.appComponent.connectivityMonitorProvider.get();
                cpfActivity.deviceInfo = cpfActivityComponent.appComponent.deviceInfoProvider.get();
                cpfActivity.eventTracker = cpfActivityComponent.appComponent.eventTrackerProvider.get();
                cpfActivity.featureToggles = cpfActivityComponent.appComponent.featureTogglesProvider.get();
                cpfActivity.appStateHolder = cpfActivityComponent.appComponent.appStateHolderProvider.get();
                cpfActivity.permissionHelper = cpfActivityComponent.appComponent.createPermissionHelper();
                cpfActivityComponent.appComponent.startupMonitorProvider.get();
                cpfActivity.screenNavigator = cpfActivityComponent.appComponent.screenNavigatorProvider.get();
                cpfActivity.messageBus = cpfActivityComponent.appComponent.messageBusProvider.get();
                cpfActivity.updateController = cpfActivityComponent.appComponent.updateControllerProvider.get();
                cpfActivity.errorReporter = cpfActivityComponent.appComponent.errorReporterProvider.get();
                cpfActivity.preferenceStore = cpfActivityComponent.appComponent.preferenceStoreProvider.get();
                cpfActivityComponent.appComponent.crashMonitorProvider.get();
                cpfActivity.snackbarHelper = cpfActivityComponent.appComponent.createSnackbarHelper();
                cpfActivity.dialogHelper = cpfActivityComponent.appComponent.createDialogHelper();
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
                // eventTrackerProvider separately. The comparator and the trailing byte are passed
                // as given.
                cancelReasonsActivity.reasonResolver = new CancelReasonResolver(ImmutableArrayList.fromArray(4, new Object[] {
                        new ReasonHandler(new LazyReasonSource(LazyHolder.of(cancelReasonsActivityComponent.appComponent.cancelReasonSourceProvider), 6), cancelReasonsActivityComponent.appComponent.eventTrackerProvider.get()),
                        new ReasonHandler(new RepositoryReasonSource(cancelReasonsActivityComponent.appComponent.orderRepositoryProvider.get(), 27), cancelReasonsActivityComponent.appComponent.eventTrackerProvider.get()),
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
                chatActivity.sessionStore = chatActivityComponent.appComponent.sessionStoreProvider.get();
                chatActivity.configStore = chatActivityComponent.appComponent.configStoreProvider.get();
                chatActivity.themeController = chatActivityComponent.appComponent.themeControllerProvider.get();
                chatActivity.pushController = chatActivityComponent.appComponent.pushControllerProvider.get();
                chatActivity.localeController = chatActivityComponent.appComponent.localeControllerProvider.get();
                chatActivity.locationController = chatActivityComponent.appComponent.locationControllerProvider.get();
                chatActivity.connectivityMonitor = chatActivityComponent.appComponent.connectivityMonitorProvider.get();
                chatActivity.deviceInfo = chatActivityComponent.appComponent.deviceInfoProvider.get();
                chatActivity.eventTracker = chatActivityComponent.appComponent.eventTrackerProvider.get();
                chatActivity.featureToggles = chatActivityComponent.appComponent.featureTogglesProvider.get();
                chatActivity.appStateHolder = chatActivityComponent.appComponent.appStateHolderProvider.get();
                chatActivity.permissionHelper = chatActivityComponent.appComponent.createPermissionHelper();
                chatActivityComponent.appComponent.startupMonitorProvider.get();
                chatActivity.screenNavigator = chatActivityComponent.appComponent.screenNavigatorProvider.get();
                chatActivity.messageBus = chatActivityComponent.appComponent.messageBusProvider.get();
                chatActivity.updateController = chatActivityComponent.appComponent.updateControllerProvider.get();
                chatActivity.errorReporter = chatActivityComponent.appComponent.errorReporterProvider.get();
                chatActivity.preferenceStore = chatActivityComponent.appComponent.preferenceStoreProvider.get();
                chatActivityComponent.appComponent.crashMonitorProvider.get();
                chatActivity.snackbarHelper = chatActivityComponent.appComponent.createSnackbarHelper();
                chatActivity.dialogHelper = chatActivityComponent.appComponent.createDialogHelper();
                chatActivity.chatRepository = chatActivityComponent.appComponent.chatRepositoryProvider.get();
                chatActivity.viewModelFactory = chatActivityComponent.chatViewModelFactoryProvider.get();
                break;
            case 14:
                // Receives the shared block, a view model factory and a list interactor.
                CitiesActivity citiesActivity = (CitiesActivity) target;
                if (citiesActivity.injected) return;
                citiesActivity.injected = true;
                var citiesActivityComponent = (ActivityComponentImpl) CitiesActivity_GeneratedInjector.class.cast(citiesActivity.generatedComponent());
                citiesActivity.sessionStore = citiesActivityComponent.appComponent.sessionStoreProvider.get();
                citiesActivity.configStore = citiesActivityComponent.appComponent.configStoreProvider.get();
                citiesActivity.themeController = citiesActivityComponent.appComponent.themeControllerProvider.get();
                citiesActivity.pushController = citiesActivityComponent.appComponent.pushControllerProvider.get();
                citiesActivity.localeController = citiesActivityComponent.appComponent.localeControllerProvider.get();
                citiesActivity.locationController = citiesActivityComponent.appComponent.locationControllerProvider.get();
                citiesActivity.connectivityMonitor = citiesActivityComponent.appComponent.connectivityMonitorProvider.get();
                citiesActivity.deviceInfo = citiesActivityComponent.appComponent.deviceInfoProvider.get();
                citiesActivity.eventTracker = citiesActivityComponent.appComponent.eventTrackerProvider.get();
                citiesActivity.featureToggles = citiesActivityComponent.appComponent.featureTogglesProvider.get();
                citiesActivity.appStateHolder = citiesActivityComponent.appComponent.appStateHolderProvider.get();
                citiesActivity.permissionHelper = citiesActivityComponent.appComponent.createPermissionHelper();
                citiesActivityComponent.appComponent.startupMonitorProvider.get();
                citiesActivity.screenNavigator = citiesActivityComponent.appComponent.screenNavigatorProvider.get();
                citiesActivity.messageBus = citiesActivityComponent.appComponent.messageBusProvider.get();
                citiesActivity.updateController = citiesActivityComponent.appComponent.updateControllerProvider.get();
                citiesActivity.errorReporter = citiesActivityComponent.appComponent.errorReporterProvider.get();
                citiesActivity.preferenceStore = citiesActivityComponent.appComponent.preferenceStoreProvider.get();
                citiesActivityComponent.appComponent.crashMonitorProvider.get();
                citiesActivity.snackbarHelper = citiesActivityComponent.appComponent.createSnackbarHelper();
                citiesActivity.dialogHelper = citiesActivityComponent.appComponent.createDialogHelper();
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
                confirmDriverActivity.sessionStore = confirmDriverActivityComponent.appComponent.sessionStoreProvider.get();
                confirmDriverActivity.configStore = confirmDriverActivityComponent.appComponent.configStoreProvider.get();
                confirmDriverActivity.themeController = confirmDriverActivityComponent.appComponent.themeControllerProvider.get();
                confirmDriverActivity.pushController = confirmDriverActivityComponent.appComponent.pushControllerProvider.get();
                confirmDriverActivity.localeController = confirmDriverActivityComponent.appComponent.localeControllerProvider.get();
                confirmDriverActivity.locationController = confirmDriverActivityComponent.appComponent.locationControllerProvider.get();
                confirmDriverActivity.connectivityMonitor = confirmDriverActivityComponent.appComponent.connectivityMonitorProvider.get();
                confirmDriverActivity.deviceInfo = confirmDriverActivityComponent.appComponent.deviceInfoProvider.get();
                confirmDriverActivity.eventTracker = confirmDriverActivityComponent.appComponent.eventTrackerProvider.get();
                confirmDriverActivity.featureToggles = confirmDriverActivityComponent.appComponent.featureTogglesProvider.get();
                confirmDriverActivity.appStateHolder = confirmDriverActivityComponent.appComponent.appStateHolderProvider.get();
                confirmDriverActivity.permissionHelper = confirmDriverActivityComponent.appComponent.createPermissionHelper();
                confirmDriverActivityComponent.appComponent.startupMonitorProvider.get();
                confirmDriverActivity.screenNavigator = confirmDriverActivityComponent.appComponent.screenNavigatorProvider.get();
                confirmDriverActivity.messageBus = confirmDriverActivityComponent.appComponent.messageBusProvider.get();
                confirmDriverActivity.updateController = confirmDriverActivityComponent.appComponent.updateControllerProvider.get();
                confirmDriverActivity.errorReporter = confirmDriverActivityComponent.appComponent.errorReporterProvider.get();
                confirmDriverActivity.preferenceStore = confirmDriverActivityComponent.appComponent.preferenceStoreProvider.get();
                confirmDriverActivityComponent.appComponent.crashMonitorProvider.get();
                confirmDriverActivity.snackbarHelper = confirmDriverActivityComponent.appComponent.createSnackbarHelper();
                confirmDriverActivity.dialogHelper = confirmDriverActivityComponent.appComponent.createDialogHelper();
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
                identityActivity.sessionStore = identityActivityComponent.appComponent.sessionStoreProvider.get();
                identityActivity.configStore = identityActivityComponent.appComponent.configStoreProvider.get();
                identityActivity.themeController = identityActivityComponent.appComponent.themeControllerProvider.get();
                identityActivity.pushController = identityActivityComponent.appComponent.pushControllerProvider.get();
                identityActivity.localeController = identityActivityComponent.appComponent.localeControllerProvider.get();
                identityActivity.locationController = identityActivityComponent.appComponent.locationControllerProvider.get();
                identityActivity.connectivityMonitor = identityActivityComponent.appComponent.connectivityMonitorProvider.get();
                identityActivity.deviceInfo = identityActivityComponent.appComponent.deviceInfoProvider.get();
                identityActivity.eventTracker = identityActivityComponent.appComponent.eventTrackerProvider.get();
                identityActivity.featureToggles = identityActivityComponent.appComponent.featureTogglesProvider.get();
                identityActivity.appStateHolder = identityActivityComponent.appComponent.appStateHolderProvider.get();
                identityActivity.permissionHelper = identityActivityComponent.appComponent.createPermissionHelper();
                identityActivityComponent.appComponent.startupMonitorProvider.get();
                identityActivity.screenNavigator = identityActivityComponent.appComponent.screenNavigatorProvider.get();
                identityActivity.messageBus = identityActivityComponent.appComponent.messageBusProvider.get();
                identityActivity.updateController = identityActivityComponent.appComponent.updateControllerProvider.get();
                identityActivity.errorReporter = identityActivityComponent.appComponent.errorReporterProvider.get();
                identityActivity.preferenceStore = identityActivityComponent.appComponent.preferenceStoreProvider.get();
                identityActivityComponent.appComponent.crashMonitorProvider.get();
                identityActivity.snackbarHelper = identityActivityComponent.appComponent.createSnackbarHelper();
                identityActivity.dialogHelper = identityActivityComponent.appComponent.createDialogHelper();
                identityActivity.statusInteractor = new StatusInteractor(identityActivityComponent.appComponent.dataRepositoryProvider.get(), false);
                break;
            case 17:
                // Receives the shared block plus a wallet interactor from an app-component factory
                // method.
                var createKasproWalletActivity = (CreateKasproWalletActivity) target;
                if (createKasproWalletActivity.injected) return;
                createKasproWalletActivity.injected = true;
                var createKasproWalletActivityComponent = (ActivityComponentImpl) CreateKasproWalletActivity_GeneratedInjector.class.cast(createKasproWalletActivity.generatedComponent());
                createKasproWalletActivity.sessionStore = createKasproWalletActivityComponent.appComponent.sessionStoreProvider.get();
                createKasproWalletActivity.configStore = createKasproWalletActivityComponent.appComponent.configStoreProvider.get();
                createKasproWalletActivity.themeController = createKasproWalletActivityComponent.appComponent.themeControllerProvider.get();
                createKasproWalletActivity.pushController = createKasproWalletActivityComponent.appComponent.pushControllerProvider.get();
                createKasproWalletActivity.localeController = createKasproWalletActivityComponent.appComponent.localeControllerProvider.get();
                createKasproWalletActivity.locationController = createKasproWalletActivityComponent.appComponent.locationControllerProvider.get();
                createKasproWalletActivity.connectivityMonitor = createKasproWalletActivityComponent.appComponent.connectivityMonitorProvider.get();
                createKasproWalletActivity.deviceInfo = createKasproWalletActivityComponent.appComponent.deviceInfoProvider.get();
                createKasproWalletActivity.eventTracker = createKasproWalletActivityComponent.appComponent.eventTrackerProvider.get();
                createKasproWalletActivity.featureToggles = createKasproWalletActivityComponent.appComponent.featureTogglesProvider.get();
                createKasproWalletActivity.appStateHolder = createKasproWalletActivityComponent.appComponent.appStateHolderProvider.get();
                createKasproWalletActivity.permissionHelper = createKasproWalletActivityComponent.appComponent.createPermissionHelper();
                createKasproWalletActivityComponent.appComponent.startupMonitorProvider.get();
                createKasproWalletActivity.screenNavigator = createKasproWalletActivityComponent.appComponent.screenNavigatorProvider.get();
                createKasproWalletActivity.messageBus = createKasproWalletActivityComponent.appComponent.messageBusProvider.get();
                createKasproWalletActivity.updateController = createKasproWalletActivityComponent.appComponent.updateControllerProvider.get();
                createKasproWalletActivity.errorReporter = createKasproWalletActivityComponent.appComponent.errorReporterProvider.get();
                createKasproWalletActivity.preferenceStore = createKasproWalletActivityComponent.appComponent.preferenceStoreProvider.get();
                createKasproWalletActivityComponent.appComponent.crashMonitorProvider.get();
                createKasproWalletActivity.snackbarHelper = createKasproWalletActivityComponent.appComponent.createSnackbarHelper();
                createKasproWalletActivity.dialogHelper = createKasproWalletActivityComponent.appComponent.createDialogHelper();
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
                jointTripInfoActivity.sessionStore = jointTripInfoActivityComponent.appComponent.sessionStoreProvider.get();
                jointTripInfoActivity.configStore = jointTripInfoActivityComponent.appComponent.configStoreProvider.get();
                jointTripInfoActivity.themeController = jointTripInfoActivityComponent.appComponent.themeControllerProvider.get();
                jointTripInfoActivity.pushController = jointTripInfoActivityComponent.appComponent.pushControllerProvider.get();
                jointTripInfoActivity.localeController = jointTripInfoActivityComponent.appComponent.localeControllerProvider.get();
                jointTripInfoActivity.locationController = jointTripInfoActivityComponent.appComponent.locationControllerProvider.get();
                jointTripInfoActivity.connectivityMonitor = jointTripInfoActivityComponent.appComponent.connectivityMonitorProvider.get();
                jointTripInfoActivity.deviceInfo = jointTripInfoActivityComponent.appComponent.deviceInfoProvider.get();
                jointTripInfoActivity.eventTracker = jointTripInfoActivityComponent.appComponent.eventTrackerProvider.get();
                jointTripInfoActivity.featureToggles = jointTripInfoActivityComponent.appComponent.featureTogglesProvider.get();
                jointTripInfoActivity.appStateHolder = jointTripInfoActivityComponent.appComponent.appStateHolderProvider.get();
                jointTripInfoActivity.permissionHelper = jointTripInfoActivityComponent.appComponent.createPermissionHelper();
                jointTripInfoActivityComponent.appComponent.startupMonitorProvider.get();
                jointTripInfoActivity.screenNavigator = jointTripInfoActivityComponent.appComponent.screenNavigatorProvider.get();
                jointTripInfoActivity.messageBus = jointTripInfoActivityComponent.appComponent.messageBusProvider.get();
                jointTripInfoActivity.updateController = jointTripInfoActivityComponent.appComponent.updateControllerProvider.get();
                jointTripInfoActivity.errorReporter = jointTripInfoActivityComponent.appComponent.errorReporterProvider.get();
                jointTripInfoActivity.preferenceStore = jointTripInfoActivityComponent.appComponent.preferenceStoreProvider.get();
                jointTripInfoActivityComponent.appComponent.crashMonitorProvider.get();
                jointTripInfoActivity.snackbarHelper = jointTripInfoActivityComponent.appComponent.createSnackbarHelper();
                jointTripInfoActivity.dialogHelper = jointTripInfoActivityComponent.appComponent.createDialogHelper();
                // View model factory from the activity component, followed by a list interactor
                // built with 1 as its last argument.
                jointTripInfoActivity.viewModelFactory = jointTripInfoActivityComponent.jointTripInfoViewModelFactoryProvider.get();
                jointTripInfoActivity.listInteractor = new ListInteractor(jointTripInfoActivityComponent.appComponent.dataRepositoryProvider.get(), 1);
                // Route drawer from the activity component and map controller from the app
                // component, the same pairing as in case 3, here in the opposite order.
                jointTripInfoActivity.routeDrawer = jointTripInfoActivityComponent.createRouteDrawer();
                jointTripInfoActivity.mapController = jointTripInfoActivityComponent.appComponent.createMapController();
                jointTripInfoActivityComponent.appComponent.createDialogHelper();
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
        decorActivity.sessionStore = decorActivityComponent.appComponent.sessionStoreProvider.get();
        decorActivity.configStore = decorActivityComponent.appComponent.configStoreProvider.get();
        decorActivity.themeController = decorActivityComponent.appComponent.themeControllerProvider.get();
        decorActivity.pushController = decorActivityComponent.appComponent.pushControllerProvider.get();
        decorActivity.localeController = decorActivityComponent.appComponent.localeControllerProvider.get();
        decorActivity.locationController = decorActivityComponent.appComponent.locationControllerProvider.get();
        decorActivity.connectivityMonitor = decorActivityComponent.appComponent.connectivityMonitorProvider.get();
        decorActivity.deviceInfo = decorActivityComponent.appComponent.deviceInfoProvider.get();
        decorActivity.eventTracker = decorActivityComponent.appComponent.eventTrackerProvider.get();
        decorActivity.featureToggles = decorActivityComponent.appComponent.featureTogglesProvider.get();
        decorActivity.appStateHolder = decorActivityComponent.appComponent.appStateHolderProvider.get();
        decorActivity.permissionHelper = decorActivityComponent.appComponent.createPermissionHelper();
        decorActivityComponent.appComponent.startupMonitorProvider.get();
        decorActivity.screenNavigator = decorActivityComponent.appComponent.screenNavigatorProvider.get();
        decorActivity.messageBus = decorActivityComponent.appComponent.messageBusProvider.get();
        decorActivity.updateController = decorActivityComponent.appComponent.updateControllerProvider.get();
        decorActivity.errorReporter = decorActivityComponent.appComponent.errorReporterProvider.get();
        decorActivity.preferenceStore = decorActivityComponent.appComponent.preferenceStoreProvider.get();
        decorActivityComponent.appComponent.crashMonitorProvider.get();
        decorActivity.snackbarHelper = decorActivityComponent.appComponent.createSnackbarHelper();
        decorActivity.dialogHelper = decorActivityComponent.appComponent.createDialogHelper();
        decorActivity.appIconController = decorActivityComponent.appComponent.appIconControllerProvider.get();
        decorActivity.statusInteractor = new StatusInteractor(decorActivityComponent.appComponent.dataRepositoryProvider.get(), false);
        // Wraps configStoreProvider and locationControllerProvider themselves. The lazy pair
        // resolves from those providers, separately from the configStore and locationController
        // fields set above. The 13 is passed as given.
        decorActivity.lazyDependencies = new LazyPairFactory(LazyHolder.of(decorActivityComponent.appComponent.configStoreProvider), LazyHolder.of(decorActivityComponent.appComponent.locationControllerProvider), 13);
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
        editFavoriteAddressActivity.sessionStore = editFavoriteAddressActivityComponent.appComponent.sessionStoreProvider.get();
        editFavoriteAddressActivity.configStore = editFavoriteAddressActivityComponent.appComponent.configStoreProvider.get();
        editFavoriteAddressActivity.themeController = editFavoriteAddressActivityComponent.appComponent.themeControllerProvider.get();
        editFavoriteAddressActivity.pushController = editFavoriteAddressActivityComponent.appComponent.pushControllerProvider.get();
        editFavoriteAddressActivity.localeController = editFavoriteAddressActivityComponent.appComponent.localeControllerProvider.get();
        editFavoriteAddressActivity.locationController = editFavoriteAddressActivityComponent.appComponent.locationControllerProvider.get();
        editFavoriteAddressActivity.connectivityMonitor = editFavoriteAddressActivityComponent.appComponent.connectivityMonitorProvider.get();
        editFavoriteAddressActivity.deviceInfo = editFavoriteAddressActivityComponent.appComponent.deviceInfoProvider.get();
        editFavoriteAddressActivity.eventTracker = editFavoriteAddressActivityComponent.appComponent.eventTrackerProvider.get();
        editFavoriteAddressActivity.featureToggles = editFavoriteAddressActivityComponent.appComponent.featureTogglesProvider.get();
        editFavoriteAddressActivity.appStateHolder = editFavoriteAddressActivityComponent.appComponent.appStateHolderProvider.get();
        editFavoriteAddressActivity.permissionHelper = editFavoriteAddressActivityComponent.appComponent.createPermissionHelper();
        editFavoriteAddressActivityComponent.appComponent.startupMonitorProvider.get();
        editFavoriteAddressActivity.screenNavigator = editFavoriteAddressActivityComponent.appComponent.screenNavigatorProvider.get();
        editFavoriteAddressActivity.messageBus = editFavoriteAddressActivityComponent.appComponent.messageBusProvider.get();
        editFavoriteAddressActivity.updateController = editFavoriteAddressActivityComponent.appComponent.updateControllerProvider.get();
        editFavoriteAddressActivity.errorReporter = editFavoriteAddressActivityComponent.appComponent.errorReporterProvider.get();
        editFavoriteAddressActivity.preferenceStore = editFavoriteAddressActivityComponent.appComponent.preferenceStoreProvider.get();
        editFavoriteAddressActivityComponent.appComponent.crashMonitorProvider.get();
        editFavoriteAddressActivity.snackbarHelper = editFavoriteAddressActivityComponent.appComponent.createSnackbarHelper();
        editFavoriteAddressActivity.dialogHelper = editFavoriteAddressActivityComponent.appComponent.createDialogHelper();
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
        editTripActivity.sessionStore = editTripActivityComponent.appComponent.sessionStoreProvider.get();
        editTripActivity.configStore = editTripActivityComponent.appComponent.configStoreProvider.get();
        editTripActivity.themeController = editTripActivityComponent.appComponent.themeControllerProvider.get();
        editTripActivity.pushController = editTripActivityComponent.appComponent.pushControllerProvider.get();
        editTripActivity.localeController = editTripActivityComponent.appComponent.localeControllerProvider.get();
        editTripActivity.locationController = editTripActivityComponent.appComponent.locationControllerProvider.get();
        editTripActivity.connectivityMonitor = editTripActivityComponent.appComponent.connectivityMonitorProvider.get();
        editTripActivity.deviceInfo = editTripActivityComponent.appComponent.deviceInfoProvider.get();
        editTripActivity.eventTracker = editTripActivityComponent.appComponent.eventTrackerProvider.get();
        editTripActivity.featureToggles = editTripActivityComponent.appComponent.featureTogglesProvider.get();
        editTripActivity.appStateHolder = editTripActivityComponent.appComponent.appStateHolderProvider.get();
        editTripActivity.permissionHelper = editTripActivityComponent.appComponent.createPermissionHelper();
        editTripActivityComponent.appComponent.startupMonitorProvider.get();
        editTripActivity.screenNavigator = editTripActivityComponent.appComponent.screenNavigatorProvider.get();
        editTripActivity.messageBus = editTripActivityComponent.appComponent.messageBusProvider.get();
        editTripActivity.updateController = editTripActivityComponent.appComponent.updateControllerProvider.get();
        editTripActivity.errorReporter = editTripActivityComponent.appComponent.errorReporterProvider.get();
        editTripActivity.preferenceStore = editTripActivityComponent.appComponent.preferenceStoreProvider.get();
        editTripActivityComponent.appComponent.crashMonitorProvider.get();
        editTripActivity.snackbarHelper = editTripActivityComponent.appComponent.createSnackbarHelper();
        editTripActivity.dialogHelper = editTripActivityComponent.appComponent.createDialogHelper();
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
        extendedCarTariffsActivity.sessionStore = activityComponent.appComponent.sessionStoreProvider.get();
        extendedCarTariffsActivity.configStore = activityComponent.appComponent.configStoreProvider.get();
        extendedCarTariffsActivity.themeController = activityComponent.appComponent.themeControllerProvider.get();
        extendedCarTariffsActivity.pushController = activityComponent.appComponent.pushControllerProvider.get();
        extendedCarTariffsActivity.localeController = activityComponent.appComponent.localeControllerProvider.get();
        extendedCarTariffsActivity.locationController = activityComponent.appComponent.locationControllerProvider.get();
        extendedCarTariffsActivity.connectivityMonitor = activityComponent.appComponent.connectivityMonitorProvider.get();
        extendedCarTariffsActivity.deviceInfo = activityComponent.appComponent.deviceInfoProvider.get();
        extendedCarTariffsActivity.eventTracker = activityComponent.appComponent.eventTrackerProvider.get();
        extendedCarTariffsActivity.featureToggles = activityComponent.appComponent.featureTogglesProvider.get();
        extendedCarTariffsActivity.appStateHolder = activityComponent.appComponent.appStateHolderProvider.get();
        extendedCarTariffsActivity.permissionHelper = activityComponent.appComponent.createPermissionHelper();
        activityComponent.appComponent.startupMonitorProvider.get();
        extendedCarTariffsActivity.screenNavigator = activityComponent.appComponent.screenNavigatorProvider.get();
        extendedCarTariffsActivity.messageBus = activityComponent.appComponent.messageBusProvider.get();
        extendedCarTariffsActivity.updateController = activityComponent.appComponent.updateControllerProvider.get();
        extendedCarTariffsActivity.errorReporter = activityComponent.appComponent.errorReporterProvider.get();
        extendedCarTariffsActivity.preferenceStore = activityComponent.appComponent.preferenceStoreProvider.get();
        activityComponent.appComponent.crashMonitorProvider.get();
        extendedCarTariffsActivity.snackbarHelper = activityComponent.appComponent.createSnackbarHelper();
        extendedCarTariffsActivity.dialogHelper = activityComponent.appComponent.createDialogHelper();
    }

    /**
     * Index 23. Receives the shared block, a document interactor and a view model factory.
     */
    private void injectFeedBack(Context context) {
        FeedBackActivity feedBackActivity = (FeedBackActivity) target;
        if (feedBackActivity.injected) return;
        feedBackActivity.injected = true;
        var feedBackActivityComponent = (ActivityComponentImpl) FeedBackActivity_GeneratedInjector.class.cast(feedBackActivity.generatedComponent());
        feedBackActivity.sessionStore = feedBackActivityComponent.appComponent.sessionStoreProvider.get();
        feedBackActivity.configStore = feedBackActivityComponent.appComponent.configStoreProvider.get();
        feedBackActivity.themeController = feedBackActivityComponent.appComponent.themeControllerProvider.get();
        feedBackActivity.pushController = feedBackActivityComponent.appComponent.pushControllerProvider.get();
        feedBackActivity.localeController = feedBackActivityComponent.appComponent.localeControllerProvider.get();
        feedBackActivity.locationController = feedBackActivityComponent.appComponent.locationControllerProvider.get();
        feedBackActivity.connectivityMonitor = feedBackActivityComponent.appComponent.connectivityMonitorProvider.get();
        feedBackActivity.deviceInfo = feedBackActivityComponent.appComponent.deviceInfoProvider.get();
        feedBackActivity.eventTracker = feedBackActivityComponent.appComponent.eventTrackerProvider.get();
        feedBackActivity.featureToggles = feedBackActivityComponent.appComponent.featureTogglesProvider.get();
        feedBackActivity.appStateHolder = feedBackActivityComponent.appComponent.appStateHolderProvider.get();
        feedBackActivity.permissionHelper = feedBackActivityComponent.appComponent.createPermissionHelper();
        feedBackActivityComponent.appComponent.startupMonitorProvider.get();
        feedBackActivity.screenNavigator = feedBackActivityComponent.appComponent.screenNavigatorProvider.get();
        feedBackActivity.messageBus = feedBackActivityComponent.appComponent.messageBusProvider.get();
        feedBackActivity.updateController = feedBackActivityComponent.appComponent.updateControllerProvider.get();
        feedBackActivity.errorReporter = feedBackActivityComponent.appComponent.errorReporterProvider.get();
        feedBackActivity.preferenceStore = feedBackActivityComponent.appComponent.preferenceStoreProvider.get();
        feedBackActivityComponent.appComponent.crashMonitorProvider.get();
        feedBackActivity.snackbarHelper = feedBackActivityComponent.appComponent.createSnackbarHelper();
        feedBackActivity.dialogHelper = feedBackActivityComponent.appComponent.createDialogHelper();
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
        hostsActivity.sessionStore = hostsActivityComponent.appComponent.sessionStoreProvider.get();
        hostsActivity.configStore = hostsActivityComponent.appComponent.configStoreProvider.get();
        hostsActivity.themeController = hostsActivityComponent.appComponent.themeControllerProvider.get();
        hostsActivity.pushController = hostsActivityComponent.appComponent.pushControllerProvider.get();
        hostsActivity.localeController = hostsActivityComponent.appComponent.localeControllerProvider.get();
        hostsActivity.locationController = hostsActivityComponent.appComponent.locationControllerProvider.get();
        hostsActivity.connectivityMonitor = hostsActivityComponent.appComponent.connectivityMonitorProvider.get();
        hostsActivity.deviceInfo = hostsActivityComponent.appComponent.deviceInfoProvider.get();
        hostsActivity.eventTracker = hostsActivityComponent.appComponent.eventTrackerProvider.get();
        hostsActivity.featureToggles = hostsActivityComponent.appComponent.featureTogglesProvider.get();
        hostsActivity.appStateHolder = hostsActivityComponent.appComponent.appStateHolderProvider.get();
        hostsActivity.permissionHelper = hostsActivityComponent.appComponent.createPermissionHelper();
        hostsActivityComponent.appComponent.startupMonitorProvider.get();
        hostsActivity.screenNavigator = hostsActivityComponent.appComponent.screenNavigatorProvider.get();
        hostsActivity.messageBus = hostsActivityComponent.appComponent.messageBusProvider.get();
        hostsActivity.updateController = hostsActivityComponent.appComponent.updateControllerProvider.get();
        hostsActivity.errorReporter = hostsActivityComponent.appComponent.errorReporterProvider.get();
        hostsActivity.preferenceStore = hostsActivityComponent.appComponent.preferenceStoreProvider.get();
        hostsActivityComponent.appComponent.crashMonitorProvider.get();
        hostsActivity.snackbarHelper = hostsActivityComponent.appComponent.createSnackbarHelper();
        hostsActivity.dialogHelper = hostsActivityComponent.appComponent.createDialogHelper();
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
        inboxActivity.featureToggles = inboxActivityComponent.appComponent.featureTogglesProvider.get();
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
        jointTripActivity.sessionStore = jointTripActivityComponent.appComponent.sessionStoreProvider.get();
        jointTripActivity.configStore = jointTripActivityComponent.appComponent.configStoreProvider.get();
        jointTripActivity.themeController = jointTripActivityComponent.appComponent.themeControllerProvider.get();
        jointTripActivity.pushController = jointTripActivityComponent.appComponent.pushControllerProvider.get();
        jointTripActivity.localeController = jointTripActivityComponent.appComponent.localeControllerProvider.get();
        jointTripActivity.locationController = jointTripActivityComponent.appComponent.locationControllerProvider.get();
        jointTripActivity.connectivityMonitor = jointTripActivityComponent.appComponent.connectivityMonitorProvider.get();
        jointTripActivity.deviceInfo = jointTripActivityComponent.appComponent.deviceInfoProvider.get();
        jointTripActivity.eventTracker = jointTripActivityComponent.appComponent.eventTrackerProvider.get();
        jointTripActivity.featureToggles = jointTripActivityComponent.appComponent.featureTogglesProvider.get();
        jointTripActivity.appStateHolder = jointTripActivityComponent.appComponent.appStateHolderProvider.get();
        jointTripActivity.permissionHelper = jointTripActivityComponent.appComponent.createPermissionHelper();
        jointTripActivityComponent.appComponent.startupMonitorProvider.get();
        jointTripActivity.screenNavigator = jointTripActivityComponent.appComponent.screenNavigatorProvider.get();
        jointTripActivity.messageBus = jointTripActivityComponent.appComponent.messageBusProvider.get();
        jointTripActivity.updateController = jointTripActivityComponent.appComponent.updateControllerProvider.get();
        jointTripActivity.errorReporter = jointTripActivityComponent.appComponent.errorReporterProvider.get();
        jointTripActivity.preferenceStore = jointTripActivityComponent.appComponent.preferenceStoreProvider.get();
        jointTripActivityComponent.appComponent.crashMonitorProvider.get();
        jointTripActivity.snackbarHelper = jointTripActivityComponent.appComponent.createSnackbarHelper();
        jointTripActivity.dialogHelper = jointTripActivityComponent.appComponent.createDialogHelper();
    }
}
