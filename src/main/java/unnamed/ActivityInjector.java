/*
 * Fills the dependency fields of one activity when its context becomes available, with the screen
 * chosen by the index fixed at construction. onContextAvailable switches on that index: index 0
 * wires the AppCompat delegate, indices 1 to 17 and the default branch inject inline, and 18 to 28
 * each hand off to one private method, all of them working on the same target. Each injecting
 * branch casts target to one activity class and returns at once if that activity's flag is already
 * set. Otherwise it sets the flag, takes the generated component, casts it to AppComponent2, and
 * copies values from it and its parentComponent into the activity. Most branches write the same
 * run of base fields and then their own screen fields; a few call BaseActivityFields.inject
 * instead, set only screen fields, or set nothing. Only index and target are stored, so an
 * instance carries no state between calls.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Collections;

import com.priravik.feature.about.ui.AboutActivity;
import com.priravik.feature.app_update.AppUpdateActivity;
import com.priravik.feature.cancel.type.presentation.CancelReasonsReducer;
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
public final class ActivityInjector implements OnContextAvailableListener {
    /**
     * Chooses the branch in onContextAvailable. 0 is the AppCompat delegate setup and 1 to 28 are
     * named cases; every other value, negatives and 29 included, falls into the default branch,
     * which treats target as JointTripInfoActivity. For every index except 0, the value has to
     * match target's runtime class. For example, index 10 with a CPFActivity target injects
     * normally, but index 10 with a ChatActivity target throws ClassCastException on the first
     * cast, before any flag is touched.
     */
    public final int index;
    /**
     * The activity every branch reads and writes. Only branch 0 uses it as a plain
     * AppCompatActivity; all the others cast it to one concrete class, so an instance is bound to
     * a single kind of screen through the pairing of target and index.
     */
    public final AppCompatActivity target;

    /**
     * Stores both values without checking them. A null target or an index that does not match
     * shows up only when onContextAvailable runs. A null target gives a NullPointerException in
     * every branch: getDelegate in branch 0, and the first flag read in the others, because
     * casting null succeeds.
     */
    public ActivityInjector(AppCompatActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    /**
     * Runs the chosen branch synchronously on the calling thread. A later call for an activity
     * whose flag is already set stops at the guard. Index 0 has no guard, so each call repeats
     * installViewFactory and delegate.onCreate with whatever the registry hands out then. The
     * return statements inside the branches leave the whole method. This matches a break, because
     * nothing follows the switch.
     */
    @Override
    public final void onContextAvailable(Context context) {
        // Order inside every injecting branch is cast, guard, set flag, component cast, then field
        // writes. A wrong activity class therefore fails before the flag changes. A wrong
        // component type fails after the flag is set, so the next call returns early with the
        // fields still unset.
        switch (index) {
            // Target is not cast here, so this branch works for any AppCompatActivity. It needs
            // the activity's SavedStateRegistry to be restored already, because
            // consumeRestoredStateForKey throws IllegalStateException before the registry's
            // restore step has run.
            case 0:
                // Sets up the compat delegate and consumes its saved state
                AppCompatDelegate delegate = target.getDelegate();
                // A LayoutInflater takes only one factory. This call therefore has to come before
                // any other factory is installed and before any inflation that should yield
                // AppCompat views.
                delegate.installViewFactory();
                // The key is the one AppCompat stores its own saved state under.
                // SavedStateRegistry hands out a bundle for a key once; a later consume of the
                // same key returns null. The bundle returned here is kept and passed to onCreate
                // below.
                Bundle savedState = target.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                // On a fresh launch the registry holds nothing under the key, so the delegate gets
                // null and treats the creation as having no saved state. After a recreation it
                // receives the bundle stored under that key.
                delegate.onCreate(savedState);
                break;
            // About screen: the store factory comes from the About component itself, not from
            // parentComponent. The shared block is then written through BaseActivityFields.inject,
            // and after that resourceTextsProvider is resolved once more.
            case 1:
                AboutActivity aboutActivity = (AboutActivity) target;
                // The flag lives on the activity, not on this injector. So even a second
                // ActivityInjector built for the same activity with index 1 returns here, and the
                // fields are written only once per activity instance.
                if (aboutActivity.injected) return;
                // The flag is set before any provider is resolved. If a get() below throws, the
                // flag stays true, and a later call returns at the guard with the remaining fields
                // left unset.
                aboutActivity.injected = true;
                // Class.cast throws ClassCastException when the component does not implement
                // AboutActivity_GeneratedInjector, and the AppComponent2 cast then needs the
                // concrete type. A null component passes both casts and fails with
                // NullPointerException at the first field read on the next line.
                var aboutActivityComponent = (AppComponent2) AboutActivity_GeneratedInjector.class.cast(aboutActivity.generatedComponent());
                // Read from the screen's own component. Every other value in this branch comes
                // from parentComponent.
                aboutActivity.storeFactory = aboutActivityComponent.aboutViewModelFactoryProvider.get();
                // Runs after storeFactory is assigned. Whatever BaseActivityFields.inject reads
                // from the activity therefore already sees the store factory.
                BaseActivityFields.inject(aboutActivity, aboutActivityComponent.parentComponent);
                // Resolved only for its side effects
                aboutActivityComponent.parentComponent.resourceTextsProvider.get();
                break;
            // Additional options: the full shared block written out inline, then OptionsInteractor
            // and BottomSheetController, built here around the analytics tracker.
            case 2:
                // The cast comes before the guard, so a target of another class throws
                // ClassCastException without setting any flag. That leaves the activity open to a
                // correct injection later.
                AdditionalOptionsActivity additionalOptionsActivity = (AdditionalOptionsActivity) target;
                if (additionalOptionsActivity.injected) return;
                additionalOptionsActivity.injected = true;
                var additionalOptionsActivityComponent = (AppComponent2) AdditionalOptionsActivity_GeneratedInjector.class.cast(additionalOptionsActivity.generatedComponent());
                // Start of the shared block. It holds 21 reads of parentComponent in a fixed
                // order: 19 assignments plus two bare get() calls. Whether each value is a
                // singleton or a new object depends on the provider or method it comes from, which
                // this class does not control.
                additionalOptionsActivity.sessionInfo = additionalOptionsActivityComponent.parentComponent.accountSessionProvider.get();
                additionalOptionsActivity.buildConfiguration = additionalOptionsActivityComponent.parentComponent.environmentProvider.get();
                additionalOptionsActivity.socketMessagesInteractor = additionalOptionsActivityComponent.parentComponent.appState.get();
                additionalOptionsActivity.memoryCache = additionalOptionsActivityComponent.parentComponent.activeOrderHolderProvider.get();
                additionalOptionsActivity.viewModelHolder = additionalOptionsActivityComponent.parentComponent.requestContextProvider.get();
                additionalOptionsActivity.preferencesStore = additionalOptionsActivityComponent.parentComponent.appPreferencesProvider.get();
                additionalOptionsActivity.locationCenter = additionalOptionsActivityComponent.parentComponent.locationServiceProvider.get();
                additionalOptionsActivity.debugManager = additionalOptionsActivityComponent.parentComponent.debugSettingsProvider.get();
                additionalOptionsActivity.stringManager = additionalOptionsActivityComponent.parentComponent.resourceTextsProvider.get();
                additionalOptionsActivity.imageLoader = additionalOptionsActivityComponent.parentComponent.imageLoaderProvider.get();
                additionalOptionsActivity.appLaunchManager = additionalOptionsActivityComponent.parentComponent.startupJobProvider.get();
                // Unlike its neighbours, this value comes from a method call on parentComponent
                // rather than from a provider's get(). Each injection gets whatever that call
                // returns at this point.
                additionalOptionsActivity.isDarkThemeUseCase = additionalOptionsActivityComponent.parentComponent.contextEmptyLayoutBinding();
                // The result is discarded. Only what get() itself does while resolving takes
                // effect, and it runs between the isDarkThemeUseCase and getUserUseCase writes.
                additionalOptionsActivityComponent.parentComponent.ioDispatcherProvider.get();
                additionalOptionsActivity.getUserUseCase = additionalOptionsActivityComponent.parentComponent.cityRepositoryProvider.get();
                additionalOptionsActivity.legacyLoginDataHolder = additionalOptionsActivityComponent.parentComponent.provider345.get();
                additionalOptionsActivity.dialogManager = additionalOptionsActivityComponent.parentComponent.connectivityMonitorProvider.get();
                additionalOptionsActivity.clock = additionalOptionsActivityComponent.parentComponent.featureTogglesProvider.get();
                additionalOptionsActivity.eventTracker = additionalOptionsActivityComponent.parentComponent.configStoreProvider.get();
                // A second bare resolution in the shared block. Nothing is stored, and its
                // position after eventTracker and before the analytics pair is kept in every
                // branch that writes the block.
                additionalOptionsActivityComponent.parentComponent.provider363.get();
                // Both this line and the next call methods on parentComponent instead of
                // providers, so the two analytics fields hold the objects those calls return
                // during this injection.
                additionalOptionsActivity.baseActivityAnalytics = additionalOptionsActivityComponent.parentComponent.newUserSession();
                additionalOptionsActivity.defaultDialogAnalytics = additionalOptionsActivityComponent.parentComponent.newAppStateStore();
                // analyticsProvider.get() is called once here and again on the next line.
                // OptionsInteractor and BottomSheetController share one tracker only if that
                // provider returns the same instance. createRouteHelper and createPriceFormatter
                // are also evaluated here, in argument order, for this object alone.
                additionalOptionsActivity.eopAnalytics = new OptionsInteractor(additionalOptionsActivityComponent.parentComponent.analyticsProvider.get(), additionalOptionsActivityComponent.parentComponent.createRouteHelper(), additionalOptionsActivityComponent.parentComponent.createPriceFormatter());
                // A new BottomSheetController on each injection, around the tracker from a
                // separate get() call.
                additionalOptionsActivity.logger = new BottomSheetController(additionalOptionsActivityComponent.parentComponent.analyticsProvider.get());
                break;
            // Address search is guarded by InjectableActivity's componentInjected flag, not an
            // injected field, and is narrowed to AddressSearchActivity only after the component
            // cast. A target that is an InjectableActivity but not an AddressSearchActivity gets
            // its flag set and then throws ClassCastException at the narrowing cast.
            case 3:
                InjectableActivity injectableActivity = (InjectableActivity) target;
                if (injectableActivity.componentInjected) return;
                injectableActivity.componentInjected = true;
                // The component cast runs while the target is still typed as InjectableActivity.
                // It relies only on generatedComponent being reachable from that type.
                var addressSearchActivityComponent = (AppComponent2) AddressSearchActivity_GeneratedInjector.class.cast(injectableActivity.generatedComponent());
                // From here on, every field write goes through the narrowed reference. A failure
                // here leaves componentInjected true and every field unset.
                AddressSearchActivity addressSearchActivity = (AddressSearchActivity) injectableActivity;
                // The same shared block as the other screens, in the same order, followed by
                // screen-specific wiring from both components.
                addressSearchActivity.sessionInfo = addressSearchActivityComponent.parentComponent.accountSessionProvider.get();
                addressSearchActivity.buildConfiguration = addressSearchActivityComponent.parentComponent.environmentProvider.get();
                addressSearchActivity.socketMessagesInteractor = addressSearchActivityComponent.parentComponent.appState.get();
                addressSearchActivity.memoryCache = addressSearchActivityComponent.parentComponent.activeOrderHolderProvider.get();
                addressSearchActivity.viewModelHolder = addressSearchActivityComponent.parentComponent.requestContextProvider.get();
                addressSearchActivity.preferencesStore = addressSearchActivityComponent.parentComponent.appPreferencesProvider.get();
                addressSearchActivity.locationCenter = addressSearchActivityComponent.parentComponent.locationServiceProvider.get();
                addressSearchActivity.debugManager = addressSearchActivityComponent.parentComponent.debugSettingsProvider.get();
                addressSearchActivity.stringManager = addressSearchActivityComponent.parentComponent.resourceTextsProvider.get();
                addressSearchActivity.imageLoader = addressSearchActivityComponent.parentComponent.imageLoaderProvider.get();
                addressSearchActivity.appLaunchManager = addressSearchActivityComponent.parentComponent.startupJobProvider.get();
                addressSearchActivity.isDarkThemeUseCase = addressSearchActivityComponent.parentComponent.contextEmptyLayoutBinding();
                addressSearchActivityComponent.parentComponent.ioDispatcherProvider.get();
                addressSearchActivity.getUserUseCase = addressSearchActivityComponent.parentComponent.cityRepositoryProvider.get();
                addressSearchActivity.legacyLoginDataHolder = addressSearchActivityComponent.parentComponent.provider345.get();
                addressSearchActivity.dialogManager = addressSearchActivityComponent.parentComponent.connectivityMonitorProvider.get();
                addressSearchActivity.clock = addressSearchActivityComponent.parentComponent.featureTogglesProvider.get();
                addressSearchActivity.eventTracker = addressSearchActivityComponent.parentComponent.configStoreProvider.get();
                addressSearchActivityComponent.parentComponent.provider363.get();
                addressSearchActivity.baseActivityAnalytics = addressSearchActivityComponent.parentComponent.newUserSession();
                addressSearchActivity.defaultDialogAnalytics = addressSearchActivityComponent.parentComponent.newAppStateStore();
                // createLocationSettings, analyticsProvider.get() and createRouteHelper are
                // evaluated here and their results dropped, in that order, before any screen field
                // is set. The address text search branch, by contrast, stores
                // createLocationSettings as its analytics.
                addressSearchActivityComponent.parentComponent.createLocationSettings();
                addressSearchActivityComponent.parentComponent.analyticsProvider.get();
                addressSearchActivityComponent.parentComponent.createRouteHelper();
                // Built directly instead of coming from a component, so each injection gets its
                // own SharedHelper. The two arguments are constants, kept as written.
                addressSearchActivity.searchInputFactory = new SharedHelper(21, false);
                // Comes from the address search component rather than parentComponent. It is the
                // view model factory specific to this screen.
                addressSearchActivity.viewModelFactory = addressSearchActivityComponent.addressSearchViewModelFactoryProvider.get();
                // The map controller comes from parentComponent through a method call, while the
                // route drawer on the next line comes from the screen component.
                addressSearchActivity.mapController = addressSearchActivityComponent.parentComponent.createMapController();
                // createRouteDrawer on the screen component is also used by JointTripInfoActivity.
                // Each branch calls it separately for its own activity.
                addressSearchActivity.routeDrawer = addressSearchActivityComponent.createRouteDrawer();
                addressSearchActivity.addressSearchController = addressSearchActivityComponent.addressSearchControllerProvider.get();
                // DataSourceRepository gets the two providers wrapped in LocationSource, not the instances
                // assigned to addressSearchController and preferenceStore above. Anything it
                // resolves comes from the providers when it asks for them, so it matches those
                // fields only if the providers return one shared instance. The trailing 25 is
                // passed as given.
                addressSearchActivity.lazyDependencies = new DataSourceRepository(LocationSource.of(addressSearchActivityComponent.addressSearchControllerProvider), LocationSource.of(addressSearchActivityComponent.parentComponent.configStoreProvider), 25);
                break;
            // Address text search: the shared block, then a view model factory from its own
            // component, with createLocationSettings kept as analytics.
            case 4:
                AddressTextSearchActivity addressTextSearchActivity = (AddressTextSearchActivity) target;
                if (addressTextSearchActivity.injected) return;
                addressTextSearchActivity.injected = true;
                // Like every other branch, a component of the wrong type throws here only after
                // the flag is already true.
                var addressTextSearchActivityComponent = (AppComponent2) AddressTextSearchActivity_GeneratedInjector.class.cast(addressTextSearchActivity.generatedComponent());
                addressTextSearchActivity.sessionInfo = addressTextSearchActivityComponent.parentComponent.accountSessionProvider.get();
                addressTextSearchActivity.buildConfiguration = addressTextSearchActivityComponent.parentComponent.environmentProvider.get();
                addressTextSearchActivity.socketMessagesInteractor = addressTextSearchActivityComponent.parentComponent.appState.get();
                addressTextSearchActivity.memoryCache = addressTextSearchActivityComponent.parentComponent.activeOrderHolderProvider.get();
                addressTextSearchActivity.viewModelHolder = addressTextSearchActivityComponent.parentComponent.requestContextProvider.get();
                addressTextSearchActivity.preferencesStore = addressTextSearchActivityComponent.parentComponent.appPreferencesProvider.get();
                addressTextSearchActivity.locationCenter = addressTextSearchActivityComponent.parentComponent.locationServiceProvider.get();
                addressTextSearchActivity.debugManager = addressTextSearchActivityComponent.parentComponent.debugSettingsProvider.get();
                addressTextSearchActivity.stringManager = addressTextSearchActivityComponent.parentComponent.resourceTextsProvider.get();
                addressTextSearchActivity.imageLoader = addressTextSearchActivityComponent.parentComponent.imageLoaderProvider.get();
                addressTextSearchActivity.appLaunchManager = addressTextSearchActivityComponent.parentComponent.startupJobProvider.get();
                addressTextSearchActivity.isDarkThemeUseCase = addressTextSearchActivityComponent.parentComponent.contextEmptyLayoutBinding();
                // Resolved and discarded at the same point in the shared block as in every other
                // screen that writes it.
                addressTextSearchActivityComponent.parentComponent.ioDispatcherProvider.get();
                addressTextSearchActivity.getUserUseCase = addressTextSearchActivityComponent.parentComponent.cityRepositoryProvider.get();
                addressTextSearchActivity.legacyLoginDataHolder = addressTextSearchActivityComponent.parentComponent.provider345.get();
                addressTextSearchActivity.dialogManager = addressTextSearchActivityComponent.parentComponent.connectivityMonitorProvider.get();
                addressTextSearchActivity.clock = addressTextSearchActivityComponent.parentComponent.featureTogglesProvider.get();
                addressTextSearchActivity.eventTracker = addressTextSearchActivityComponent.parentComponent.configStoreProvider.get();
                addressTextSearchActivityComponent.parentComponent.provider363.get();
                addressTextSearchActivity.baseActivityAnalytics = addressTextSearchActivityComponent.parentComponent.newUserSession();
                addressTextSearchActivity.defaultDialogAnalytics = addressTextSearchActivityComponent.parentComponent.newAppStateStore();
                // The only value in this branch that comes from the screen's own component. All
                // the shared fields above come from parentComponent.
                addressTextSearchActivity.viewModelFactory = addressTextSearchActivityComponent.addressTextSearchViewModelFactoryProvider.get();
                // The same call that the address search branch makes and discards is kept here as
                // this screen's analytics field.
                addressTextSearchActivity.analytics = addressTextSearchActivityComponent.parentComponent.createLocationSettings();
                break;
            // App icon screen: the shared block, then the icon controller and an AppEventTracker
            // created with false. The same tracker construction appears for
            // ConfirmIdentityActivity and DecorActivity.
            case 5:
                AppIconActivity appIconActivity = (AppIconActivity) target;
                if (appIconActivity.injected) return;
                appIconActivity.injected = true;
                var appIconActivityComponent = (AppComponent2) AppIconActivity_GeneratedInjector.class.cast(appIconActivity.generatedComponent());
                appIconActivity.sessionInfo = appIconActivityComponent.parentComponent.accountSessionProvider.get();
                appIconActivity.buildConfiguration = appIconActivityComponent.parentComponent.environmentProvider.get();
                appIconActivity.socketMessagesInteractor = appIconActivityComponent.parentComponent.appState.get();
                appIconActivity.memoryCache = appIconActivityComponent.parentComponent.activeOrderHolderProvider.get();
                appIconActivity.viewModelHolder = appIconActivityComponent.parentComponent.requestContextProvider.get();
                appIconActivity.preferencesStore = appIconActivityComponent.parentComponent.appPreferencesProvider.get();
                appIconActivity.locationCenter = appIconActivityComponent.parentComponent.locationServiceProvider.get();
                appIconActivity.debugManager = appIconActivityComponent.parentComponent.debugSettingsProvider.get();
                appIconActivity.stringManager = appIconActivityComponent.parentComponent.resourceTextsProvider.get();
                appIconActivity.imageLoader = appIconActivityComponent.parentComponent.imageLoaderProvider.get();
                appIconActivity.appLaunchManager = appIconActivityComponent.parentComponent.startupJobProvider.get();
                appIconActivity.isDarkThemeUseCase = appIconActivityComponent.parentComponent.contextEmptyLayoutBinding();
                appIconActivityComponent.parentComponent.ioDispatcherProvider.get();
                appIconActivity.getUserUseCase = appIconActivityComponent.parentComponent.cityRepositoryProvider.get();
                appIconActivity.legacyLoginDataHolder = appIconActivityComponent.parentComponent.provider345.get();
                appIconActivity.dialogManager = appIconActivityComponent.parentComponent.connectivityMonitorProvider.get();
                appIconActivity.clock = appIconActivityComponent.parentComponent.featureTogglesProvider.get();
                appIconActivity.eventTracker = appIconActivityComponent.parentComponent.configStoreProvider.get();
                appIconActivityComponent.parentComponent.provider363.get();
                appIconActivity.baseActivityAnalytics = appIconActivityComponent.parentComponent.newUserSession();
                appIconActivity.defaultDialogAnalytics = appIconActivityComponent.parentComponent.newAppStateStore();
                // Resolved from parentComponent. The decor screen reads the same provider for its
                // appLauncherIconManager.
                appIconActivity.appLauncherIconManager = appIconActivityComponent.parentComponent.appIconControllerProvider.get();
                // A new AppEventTracker on every injection, wrapping the tracker from
                // analyticsProvider. The false argument is a constant, kept as written.
                appIconActivity.decorAnalytics = new AppEventTracker(appIconActivityComponent.parentComponent.analyticsProvider.get(), false);
                break;
            // App links: the shared block, the app link handler, and a RemoteGateway that receives
            // a wrapped provider rather than a resolved value.
            case 6:
                AppLinkActivity appLinkActivity = (AppLinkActivity) target;
                if (appLinkActivity.injected) return;
                appLinkActivity.injected = true;
                var appLinkActivityComponent = (AppComponent2) AppLinkActivity_GeneratedInjector.class.cast(appLinkActivity.generatedComponent());
                appLinkActivity.sessionInfo = appLinkActivityComponent.parentComponent.accountSessionProvider.get();
                appLinkActivity.buildConfiguration = appLinkActivityComponent.parentComponent.environmentProvider.get();
                appLinkActivity.socketMessagesInteractor = appLinkActivityComponent.parentComponent.appState.get();
                appLinkActivity.memoryCache = appLinkActivityComponent.parentComponent.activeOrderHolderProvider.get();
                appLinkActivity.viewModelHolder = appLinkActivityComponent.parentComponent.requestContextProvider.get();
                appLinkActivity.preferencesStore = appLinkActivityComponent.parentComponent.appPreferencesProvider.get();
                appLinkActivity.locationCenter = appLinkActivityComponent.parentComponent.locationServiceProvider.get();
                appLinkActivity.debugManager = appLinkActivityComponent.parentComponent.debugSettingsProvider.get();
                appLinkActivity.stringManager = appLinkActivityComponent.parentComponent.resourceTextsProvider.get();
                appLinkActivity.imageLoader = appLinkActivityComponent.parentComponent.imageLoaderProvider.get();
                appLinkActivity.appLaunchManager = appLinkActivityComponent.parentComponent.startupJobProvider.get();
                appLinkActivity.isDarkThemeUseCase = appLinkActivityComponent.parentComponent.contextEmptyLayoutBinding();
                appLinkActivityComponent.parentComponent.ioDispatcherProvider.get();
                appLinkActivity.getUserUseCase = appLinkActivityComponent.parentComponent.cityRepositoryProvider.get();
                appLinkActivity.legacyLoginDataHolder = appLinkActivityComponent.parentComponent.provider345.get();
                appLinkActivity.dialogManager = appLinkActivityComponent.parentComponent.connectivityMonitorProvider.get();
                appLinkActivity.clock = appLinkActivityComponent.parentComponent.featureTogglesProvider.get();
                appLinkActivity.eventTracker = appLinkActivityComponent.parentComponent.configStoreProvider.get();
                appLinkActivityComponent.parentComponent.provider363.get();
                appLinkActivity.baseActivityAnalytics = appLinkActivityComponent.parentComponent.newUserSession();
                appLinkActivity.defaultDialogAnalytics = appLinkActivityComponent.parentComponent.newAppStateStore();
                appLinkActivity.appLinkProvider = appLinkActivityComponent.parentComponent.appLinkHandlerProvider.get();
                // linkResolverProvider is wrapped by LocationSource.of instead of calling get(),
                // so no resolver is obtained during injection. RemoteGateway gets it through the
                // wrapper whenever it asks. The 13 is a constant argument, kept as written.
                appLinkActivity.deepLinkTracker = new RemoteGateway(LocationSource.of(appLinkActivityComponent.parentComponent.linkResolverProvider), 13);
                break;
            // App update skips the shared block: this branch writes only imageLoader, analytics
            // and router. None of the base fields set in other branches is assigned for this
            // activity here.
            case 7:
                AppUpdateActivity appUpdateActivity = (AppUpdateActivity) target;
                if (appUpdateActivity.injected) return;
                appUpdateActivity.injected = true;
                var appUpdateActivityComponent = (AppComponent2) AppUpdateActivity_GeneratedInjector.class.cast(appUpdateActivity.generatedComponent());
                // Resolved from parentComponent, like the imageLoader field in the shared block of
                // other screens, but without the rest of that block.
                appUpdateActivity.imageLoader = appUpdateActivityComponent.parentComponent.imageLoaderProvider.get();
                appUpdateActivity.analytics = appUpdateActivityComponent.parentComponent.analyticsProvider.get();
                // router takes the view model factory from the app update component itself.
                appUpdateActivity.router = appUpdateActivityComponent.appUpdateViewModelFactoryProvider.get();
                break;
            // BindTripActivity needs nothing beyond the shared block, so the branch ends right
            // after defaultDialogAnalytics.
            case 8:
                BindTripActivity bindTripActivity = (BindTripActivity) target;
                if (bindTripActivity.injected) return;
                bindTripActivity.injected = true;
                var bindTripActivityComponent = (AppComponent2) BindTripActivity_GeneratedInjector.class.cast(bindTripActivity.generatedComponent());
                bindTripActivity.sessionInfo = bindTripActivityComponent.parentComponent.accountSessionProvider.get();
                bindTripActivity.buildConfiguration = bindTripActivityComponent.parentComponent.environmentProvider.get();
                bindTripActivity.socketMessagesInteractor = bindTripActivityComponent.parentComponent.appState.get();
                bindTripActivity.memoryCache = bindTripActivityComponent.parentComponent.activeOrderHolderProvider.get();
                bindTripActivity.viewModelHolder = bindTripActivityComponent.parentComponent.requestContextProvider.get();
                bindTripActivity.preferencesStore = bindTripActivityComponent.parentComponent.appPreferencesProvider.get();
                bindTripActivity.locationCenter = bindTripActivityComponent.parentComponent.locationServiceProvider.get();
                bindTripActivity.debugManager = bindTripActivityComponent.parentComponent.debugSettingsProvider.get();
                bindTripActivity.stringManager = bindTripActivityComponent.parentComponent.resourceTextsProvider.get();
                bindTripActivity.imageLoader = bindTripActivityComponent.parentComponent.imageLoaderProvider.get();
                bindTripActivity.appLaunchManager = bindTripActivityComponent.parentComponent.startupJobProvider.get();
                bindTripActivity.isDarkThemeUseCase = bindTripActivityComponent.parentComponent.contextEmptyLayoutBinding();
                // Same discarded resolution as in the other shared blocks. Removing it would
                // change which get() calls happen during this injection.
                bindTripActivityComponent.parentComponent.ioDispatcherProvider.get();
                bindTripActivity.getUserUseCase = bindTripActivityComponent.parentComponent.cityRepositoryProvider.get();
                bindTripActivity.legacyLoginDataHolder = bindTripActivityComponent.parentComponent.provider345.get();
                bindTripActivity.dialogManager = bindTripActivityComponent.parentComponent.connectivityMonitorProvider.get();
                bindTripActivity.clock = bindTripActivityComponent.parentComponent.featureTogglesProvider.get();
                bindTripActivity.eventTracker = bindTripActivityComponent.parentComponent.configStoreProvider.get();
                bindTripActivityComponent.parentComponent.provider363.get();
                bindTripActivity.baseActivityAnalytics = bindTripActivityComponent.parentComponent.newUserSession();
                bindTripActivity.defaultDialogAnalytics = bindTripActivityComponent.parentComponent.newAppStateStore();
                break;
            // Biometric login: the shared block plus the biometric authenticator, which is
            // resolved last.
            case 9:
                BiometricLoginActivity biometricActivity = (BiometricLoginActivity) target;
                if (biometricActivity.injected) return;
                biometricActivity.injected = true;
                var biometricActivityComponent = (AppComponent2) BiometricLoginActivity_GeneratedInjector.class.cast(biometricActivity.generatedComponent());
                biometricActivity.sessionInfo = biometricActivityComponent.parentComponent.accountSessionProvider.get();
                biometricActivity.buildConfiguration = biometricActivityComponent.parentComponent.environmentProvider.get();
                biometricActivity.socketMessagesInteractor = biometricActivityComponent.parentComponent.appState.get();
                biometricActivity.memoryCache = biometricActivityComponent.parentComponent.activeOrderHolderProvider.get();
                biometricActivity.viewModelHolder = biometricActivityComponent.parentComponent.requestContextProvider.get();
                biometricActivity.preferencesStore = biometricActivityComponent.parentComponent.appPreferencesProvider.get();
                biometricActivity.locationCenter = biometricActivityComponent.parentComponent.locationServiceProvider.get();
                biometricActivity.debugManager = biometricActivityComponent.parentComponent.debugSettingsProvider.get();
                biometricActivity.stringManager = biometricActivityComponent.parentComponent.resourceTextsProvider.get();
                biometricActivity.imageLoader = biometricActivityComponent.parentComponent.imageLoaderProvider.get();
                biometricActivity.appLaunchManager = biometricActivityComponent.parentComponent.startupJobProvider.get();
                biometricActivity.isDarkThemeUseCase = biometricActivityComponent.parentComponent.contextEmptyLayoutBinding();
                biometricActivityComponent.parentComponent.ioDispatcherProvider.get();
                biometricActivity.getUserUseCase = biometricActivityComponent.parentComponent.cityRepositoryProvider.get();
                biometricActivity.legacyLoginDataHolder = biometricActivityComponent.parentComponent.provider345.get();
                biometricActivity.dialogManager = biometricActivityComponent.parentComponent.connectivityMonitorProvider.get();
                biometricActivity.clock = biometricActivityComponent.parentComponent.featureTogglesProvider.get();
                biometricActivity.eventTracker = biometricActivityComponent.parentComponent.configStoreProvider.get();
                biometricActivityComponent.parentComponent.provider363.get();
                biometricActivity.baseActivityAnalytics = biometricActivityComponent.parentComponent.newUserSession();
                biometricActivity.defaultDialogAnalytics = biometricActivityComponent.parentComponent.newAppStateStore();
                // Set after the shared block, so the authenticator is resolved only after all 21
                // shared reads have run.
                biometricActivity.biometricAuthenticator = biometricActivityComponent.parentComponent.biometricAuthenticatorProvider.get();
                break;
            // CPF screen: the shared block, then a PromoCodeAnalytics around the tracker. The
            // feedback screen builds the same wrapper.
            case 10:
                CPFActivity cpfActivity = (CPFActivity) target;
                if (cpfActivity.injected) return;
                cpfActivity.injected = true;
                var cpfActivityComponent = (AppComponent2) CPFActivity_GeneratedInjector.class.cast(cpfActivity.generatedComponent());
                cpfActivity.sessionInfo = cpfActivityComponent.parentComponent.accountSessionProvider.get();
                cpfActivity.buildConfiguration = cpfActivityComponent.parentComponent.environmentProvider.get();
                cpfActivity.socketMessagesInteractor = cpfActivityComponent.parentComponent.appState.get();
                cpfActivity.memoryCache = cpfActivityComponent.parentComponent.activeOrderHolderProvider.get();
                cpfActivity.viewModelHolder = cpfActivityComponent.parentComponent.requestContextProvider.get();
                cpfActivity.preferencesStore = cpfActivityComponent.parentComponent.appPreferencesProvider.get();
                cpfActivity.locationCenter = cpfActivityComponent.parentComponent.locationServiceProvider.get();
                cpfActivity.debugManager = cpfActivityComponent.parentComponent.debugSettingsProvider.get();
                cpfActivity.stringManager = cpfActivityComponent.parentComponent.resourceTextsProvider.get();
                cpfActivity.imageLoader = cpfActivityComponent.parentComponent.imageLoaderProvider.get();
                cpfActivity.appLaunchManager = cpfActivityComponent.parentComponent.startupJobProvider.get();
                cpfActivity.isDarkThemeUseCase = cpfActivityComponent.parentComponent.contextEmptyLayoutBinding();
                cpfActivityComponent.parentComponent.ioDispatcherProvider.get();
                cpfActivity.getUserUseCase = cpfActivityComponent.parentComponent.cityRepositoryProvider.get();
                cpfActivity.legacyLoginDataHolder = cpfActivityComponent.parentComponent.provider345.get();
                cpfActivity.dialogManager = cpfActivityComponent.parentComponent.connectivityMonitorProvider.get();
                cpfActivity.clock = cpfActivityComponent.parentComponent.featureTogglesProvider.get();
                cpfActivity.eventTracker = cpfActivityComponent.parentComponent.configStoreProvider.get();
                cpfActivityComponent.parentComponent.provider363.get();
                cpfActivity.baseActivityAnalytics = cpfActivityComponent.parentComponent.newUserSession();
                cpfActivity.defaultDialogAnalytics = cpfActivityComponent.parentComponent.newAppStateStore();
                // A new wrapper on each injection, around whatever analyticsProvider returns on
                // this call.
                cpfActivity.analytics = new PromoCodeAnalytics(cpfActivityComponent.parentComponent.analyticsProvider.get());
                break;
            case 11:
                // The shared block and the store factory; the generated component is used just for
                // its app component.
                var cancelReasonsActivity = (CancelReasonsActivity) target;
                if (cancelReasonsActivity.injected) return;
                cancelReasonsActivity.injected = true;
                var cancelReasonsActivityComponent = (AppComponent2) CancelReasonsActivity_GeneratedInjector.class.cast(cancelReasonsActivity.generatedComponent());
                // the shared block, which BaseActivity's start reads
                BaseActivityFields.inject(cancelReasonsActivity, cancelReasonsActivityComponent.parentComponent);
                // The store's one handler runs both cancel-reasons commands (the app component's
                // cancelActionsProvider); the reducer is the screen's own.
                cancelReasonsActivity.storeFactory = new StoreFactory(Collections.singleton(cancelReasonsActivityComponent.parentComponent.cancelActionsProvider.get()),
                        new CancelReasonsReducer());
                break;
            // Categories assigns its two screen fields before BaseActivityFields.inject, the
            // reverse of the About and hidden activation order, so the helper runs with analytics
            // and navigator already set.
            case 12:
                var activity = (CategoriesActivity) target;
                if (activity.injected) return;
                activity.injected = true;
                var categoriesActivityComponent = (AppComponent2) CategoriesActivity_GeneratedInjector.class.cast(activity.generatedComponent());
                // Both screen values come from factory methods on parentComponent. The categories
                // component is used only to reach parentComponent.
                activity.analytics = categoriesActivityComponent.parentComponent.createCategoriesInteractor();
                activity.navigator = categoriesActivityComponent.parentComponent.createTariffFormatter();
                // the shared block, which BaseActivity's start reads
                BaseActivityFields.inject(activity, categoriesActivityComponent.parentComponent);
                break;
            // Chat: the shared block, then a repository from parentComponent and a view model
            // factory from the chat component.
            case 13:
                var chatActivity = (ChatActivity) target;
                if (chatActivity.injected) return;
                chatActivity.injected = true;
                var chatActivityComponent = (AppComponent2) ChatActivity_GeneratedInjector.class.cast(chatActivity.generatedComponent());
                chatActivity.sessionInfo = chatActivityComponent.parentComponent.accountSessionProvider.get();
                chatActivity.buildConfiguration = chatActivityComponent.parentComponent.environmentProvider.get();
                chatActivity.socketMessagesInteractor = chatActivityComponent.parentComponent.appState.get();
                chatActivity.memoryCache = chatActivityComponent.parentComponent.activeOrderHolderProvider.get();
                chatActivity.viewModelHolder = chatActivityComponent.parentComponent.requestContextProvider.get();
                chatActivity.preferencesStore = chatActivityComponent.parentComponent.appPreferencesProvider.get();
                chatActivity.locationCenter = chatActivityComponent.parentComponent.locationServiceProvider.get();
                chatActivity.debugManager = chatActivityComponent.parentComponent.debugSettingsProvider.get();
                chatActivity.stringManager = chatActivityComponent.parentComponent.resourceTextsProvider.get();
                chatActivity.imageLoader = chatActivityComponent.parentComponent.imageLoaderProvider.get();
                chatActivity.appLaunchManager = chatActivityComponent.parentComponent.startupJobProvider.get();
                chatActivity.isDarkThemeUseCase = chatActivityComponent.parentComponent.contextEmptyLayoutBinding();
                chatActivityComponent.parentComponent.ioDispatcherProvider.get();
                chatActivity.getUserUseCase = chatActivityComponent.parentComponent.cityRepositoryProvider.get();
                chatActivity.legacyLoginDataHolder = chatActivityComponent.parentComponent.provider345.get();
                chatActivity.dialogManager = chatActivityComponent.parentComponent.connectivityMonitorProvider.get();
                chatActivity.clock = chatActivityComponent.parentComponent.featureTogglesProvider.get();
                chatActivity.eventTracker = chatActivityComponent.parentComponent.configStoreProvider.get();
                chatActivityComponent.parentComponent.provider363.get();
                chatActivity.baseActivityAnalytics = chatActivityComponent.parentComponent.newUserSession();
                chatActivity.defaultDialogAnalytics = chatActivityComponent.parentComponent.newAppStateStore();
                // Comes from parentComponent's chatRepositoryProvider and is stored under
                // analytics as the field is named.
                chatActivity.analytics = chatActivityComponent.parentComponent.chatRepositoryProvider.get();
                // Comes from the chat component, not parentComponent.
                chatActivity.navigator = chatActivityComponent.chatViewModelFactoryProvider.get();
                break;
            // Cities: the shared block, then the cities view model factory and a CitiesAnalytics
            // built here.
            case 14:
                CitiesActivity citiesActivity = (CitiesActivity) target;
                if (citiesActivity.injected) return;
                citiesActivity.injected = true;
                var citiesActivityComponent = (AppComponent2) CitiesActivity_GeneratedInjector.class.cast(citiesActivity.generatedComponent());
                citiesActivity.sessionInfo = citiesActivityComponent.parentComponent.accountSessionProvider.get();
                citiesActivity.buildConfiguration = citiesActivityComponent.parentComponent.environmentProvider.get();
                citiesActivity.socketMessagesInteractor = citiesActivityComponent.parentComponent.appState.get();
                citiesActivity.memoryCache = citiesActivityComponent.parentComponent.activeOrderHolderProvider.get();
                citiesActivity.viewModelHolder = citiesActivityComponent.parentComponent.requestContextProvider.get();
                citiesActivity.preferencesStore = citiesActivityComponent.parentComponent.appPreferencesProvider.get();
                citiesActivity.locationCenter = citiesActivityComponent.parentComponent.locationServiceProvider.get();
                citiesActivity.debugManager = citiesActivityComponent.parentComponent.debugSettingsProvider.get();
                citiesActivity.stringManager = citiesActivityComponent.parentComponent.resourceTextsProvider.get();
                citiesActivity.imageLoader = citiesActivityComponent.parentComponent.imageLoaderProvider.get();
                citiesActivity.appLaunchManager = citiesActivityComponent.parentComponent.startupJobProvider.get();
                citiesActivity.isDarkThemeUseCase = citiesActivityComponent.parentComponent.contextEmptyLayoutBinding();
                citiesActivityComponent.parentComponent.ioDispatcherProvider.get();
                citiesActivity.getUserUseCase = citiesActivityComponent.parentComponent.cityRepositoryProvider.get();
                citiesActivity.legacyLoginDataHolder = citiesActivityComponent.parentComponent.provider345.get();
                citiesActivity.dialogManager = citiesActivityComponent.parentComponent.connectivityMonitorProvider.get();
                citiesActivity.clock = citiesActivityComponent.parentComponent.featureTogglesProvider.get();
                citiesActivity.eventTracker = citiesActivityComponent.parentComponent.configStoreProvider.get();
                citiesActivityComponent.parentComponent.provider363.get();
                citiesActivity.baseActivityAnalytics = citiesActivityComponent.parentComponent.newUserSession();
                citiesActivity.defaultDialogAnalytics = citiesActivityComponent.parentComponent.newAppStateStore();
                // Taken from the cities component's provider. It is the only value in this branch
                // that the screen component supplies.
                citiesActivity.cityAdapter = citiesActivityComponent.citiesViewModelFactoryProvider.get();
                // A new CitiesAnalytics on each injection, given the tracker and a constant 0,
                // kept as written.
                citiesActivity.cityDecoration = new CitiesAnalytics(citiesActivityComponent.parentComponent.analyticsProvider.get(), 0);
                break;
            // Confirm driver follows the address search pattern: the guard is
            // InjectableActivity.componentInjected, and the cast to ConfirmDriverActivity comes
            // after the component cast. A wrong subtype therefore fails with the flag already set.
            case 15:
                InjectableActivity confirmDriverBase = (InjectableActivity) target;
                if (confirmDriverBase.componentInjected) return;
                // The flag belongs to InjectableActivity, so it is shared by every branch that
                // uses that base type.
                confirmDriverBase.componentInjected = true;
                var confirmDriverActivityComponent = (AppComponent2) ConfirmDriverActivity_GeneratedInjector.class.cast(confirmDriverBase.generatedComponent());
                // The narrowing cast. Every write below goes through this reference.
                var confirmDriverActivity = (ConfirmDriverActivity) confirmDriverBase;
                confirmDriverActivity.sessionInfo = confirmDriverActivityComponent.parentComponent.accountSessionProvider.get();
                confirmDriverActivity.buildConfiguration = confirmDriverActivityComponent.parentComponent.environmentProvider.get();
                confirmDriverActivity.socketMessagesInteractor = confirmDriverActivityComponent.parentComponent.appState.get();
                confirmDriverActivity.memoryCache = confirmDriverActivityComponent.parentComponent.activeOrderHolderProvider.get();
                confirmDriverActivity.viewModelHolder = confirmDriverActivityComponent.parentComponent.requestContextProvider.get();
                confirmDriverActivity.preferencesStore = confirmDriverActivityComponent.parentComponent.appPreferencesProvider.get();
                confirmDriverActivity.locationCenter = confirmDriverActivityComponent.parentComponent.locationServiceProvider.get();
                confirmDriverActivity.debugManager = confirmDriverActivityComponent.parentComponent.debugSettingsProvider.get();
                confirmDriverActivity.stringManager = confirmDriverActivityComponent.parentComponent.resourceTextsProvider.get();
                confirmDriverActivity.imageLoader = confirmDriverActivityComponent.parentComponent.imageLoaderProvider.get();
                confirmDriverActivity.appLaunchManager = confirmDriverActivityComponent.parentComponent.startupJobProvider.get();
                confirmDriverActivity.isDarkThemeUseCase = confirmDriverActivityComponent.parentComponent.contextEmptyLayoutBinding();
                confirmDriverActivityComponent.parentComponent.ioDispatcherProvider.get();
                confirmDriverActivity.getUserUseCase = confirmDriverActivityComponent.parentComponent.cityRepositoryProvider.get();
                confirmDriverActivity.legacyLoginDataHolder = confirmDriverActivityComponent.parentComponent.provider345.get();
                confirmDriverActivity.dialogManager = confirmDriverActivityComponent.parentComponent.connectivityMonitorProvider.get();
                confirmDriverActivity.clock = confirmDriverActivityComponent.parentComponent.featureTogglesProvider.get();
                confirmDriverActivity.eventTracker = confirmDriverActivityComponent.parentComponent.configStoreProvider.get();
                confirmDriverActivityComponent.parentComponent.provider363.get();
                confirmDriverActivity.baseActivityAnalytics = confirmDriverActivityComponent.parentComponent.newUserSession();
                confirmDriverActivity.defaultDialogAnalytics = confirmDriverActivityComponent.parentComponent.newAppStateStore();
                // Both collaborators are resolved before the analytics object is created: the
                // tracker from analyticsProvider and the uid provider from createPriceFormatter.
                AnalyticsTracker confirmDriverRepository = confirmDriverActivityComponent.parentComponent.analyticsProvider.get();
                UidProvider confirmDriverPriceFormatter = confirmDriverActivityComponent.parentComponent.createPriceFormatter();
                // Built with the no-argument constructor and filled field by field. It is handed
                // to the activity only after tracker, uidProvider and trackOnStart are all set.
                ConfirmDriverAnalytics confirmationInteractor = new ConfirmDriverAnalytics();
                confirmationInteractor.tracker = confirmDriverRepository;
                confirmationInteractor.uidProvider = confirmDriverPriceFormatter;
                confirmationInteractor.trackOnStart = true;
                confirmDriverActivity.analytics = confirmationInteractor;
                // helper comes from the confirm driver component's view model factory, while
                // soundManager on the next line comes from parentComponent.
                confirmDriverActivity.helper = confirmDriverActivityComponent.confirmDriverViewModelFactoryProvider.get();
                confirmDriverActivity.soundManager = confirmDriverActivityComponent.parentComponent.soundManagerProvider.get(); // its alert's sound, as the tracking service's
                break;
            // Confirm identity: the shared block and an AppEventTracker created with false, as on
            // the app icon screen.
            case 16:
                ConfirmIdentityActivity identityActivity = (ConfirmIdentityActivity) target;
                if (identityActivity.injected) return;
                identityActivity.injected = true;
                var identityActivityComponent = (AppComponent2) ConfirmIdentityActivity_GeneratedInjector.class.cast(identityActivity.generatedComponent());
                identityActivity.sessionInfo = identityActivityComponent.parentComponent.accountSessionProvider.get();
                identityActivity.buildConfiguration = identityActivityComponent.parentComponent.environmentProvider.get();
                identityActivity.socketMessagesInteractor = identityActivityComponent.parentComponent.appState.get();
                identityActivity.memoryCache = identityActivityComponent.parentComponent.activeOrderHolderProvider.get();
                identityActivity.viewModelHolder = identityActivityComponent.parentComponent.requestContextProvider.get();
                identityActivity.preferencesStore = identityActivityComponent.parentComponent.appPreferencesProvider.get();
                identityActivity.locationCenter = identityActivityComponent.parentComponent.locationServiceProvider.get();
                identityActivity.debugManager = identityActivityComponent.parentComponent.debugSettingsProvider.get();
                identityActivity.stringManager = identityActivityComponent.parentComponent.resourceTextsProvider.get();
                identityActivity.imageLoader = identityActivityComponent.parentComponent.imageLoaderProvider.get();
                identityActivity.appLaunchManager = identityActivityComponent.parentComponent.startupJobProvider.get();
                identityActivity.isDarkThemeUseCase = identityActivityComponent.parentComponent.contextEmptyLayoutBinding();
                identityActivityComponent.parentComponent.ioDispatcherProvider.get();
                identityActivity.getUserUseCase = identityActivityComponent.parentComponent.cityRepositoryProvider.get();
                identityActivity.legacyLoginDataHolder = identityActivityComponent.parentComponent.provider345.get();
                identityActivity.dialogManager = identityActivityComponent.parentComponent.connectivityMonitorProvider.get();
                identityActivity.clock = identityActivityComponent.parentComponent.featureTogglesProvider.get();
                identityActivity.eventTracker = identityActivityComponent.parentComponent.configStoreProvider.get();
                identityActivityComponent.parentComponent.provider363.get();
                identityActivity.baseActivityAnalytics = identityActivityComponent.parentComponent.newUserSession();
                identityActivity.defaultDialogAnalytics = identityActivityComponent.parentComponent.newAppStateStore();
                // A separate AppEventTracker for this activity, around a fresh
                // analyticsProvider.get() result.
                identityActivity.analytics = new AppEventTracker(identityActivityComponent.parentComponent.analyticsProvider.get(), false);
                break;
            // Kaspro wallet creation: the shared block plus one analytics object from a factory
            // method.
            case 17:
                var createKasproWalletActivity = (CreateKasproWalletActivity) target;
                if (createKasproWalletActivity.injected) return;
                createKasproWalletActivity.injected = true;
                var createKasproWalletActivityComponent = (AppComponent2) CreateKasproWalletActivity_GeneratedInjector.class.cast(createKasproWalletActivity.generatedComponent());
                createKasproWalletActivity.sessionInfo = createKasproWalletActivityComponent.parentComponent.accountSessionProvider.get();
                createKasproWalletActivity.buildConfiguration = createKasproWalletActivityComponent.parentComponent.environmentProvider.get();
                createKasproWalletActivity.socketMessagesInteractor = createKasproWalletActivityComponent.parentComponent.appState.get();
                createKasproWalletActivity.memoryCache = createKasproWalletActivityComponent.parentComponent.activeOrderHolderProvider.get();
                createKasproWalletActivity.viewModelHolder = createKasproWalletActivityComponent.parentComponent.requestContextProvider.get();
                createKasproWalletActivity.preferencesStore = createKasproWalletActivityComponent.parentComponent.appPreferencesProvider.get();
                createKasproWalletActivity.locationCenter = createKasproWalletActivityComponent.parentComponent.locationServiceProvider.get();
                createKasproWalletActivity.debugManager = createKasproWalletActivityComponent.parentComponent.debugSettingsProvider.get();
                createKasproWalletActivity.stringManager = createKasproWalletActivityComponent.parentComponent.resourceTextsProvider.get();
                createKasproWalletActivity.imageLoader = createKasproWalletActivityComponent.parentComponent.imageLoaderProvider.get();
                createKasproWalletActivity.appLaunchManager = createKasproWalletActivityComponent.parentComponent.startupJobProvider.get();
                createKasproWalletActivity.isDarkThemeUseCase = createKasproWalletActivityComponent.parentComponent.contextEmptyLayoutBinding();
                createKasproWalletActivityComponent.parentComponent.ioDispatcherProvider.get();
                createKasproWalletActivity.getUserUseCase = createKasproWalletActivityComponent.parentComponent.cityRepositoryProvider.get();
                createKasproWalletActivity.legacyLoginDataHolder = createKasproWalletActivityComponent.parentComponent.provider345.get();
                createKasproWalletActivity.dialogManager = createKasproWalletActivityComponent.parentComponent.connectivityMonitorProvider.get();
                createKasproWalletActivity.clock = createKasproWalletActivityComponent.parentComponent.featureTogglesProvider.get();
                createKasproWalletActivity.eventTracker = createKasproWalletActivityComponent.parentComponent.configStoreProvider.get();
                createKasproWalletActivityComponent.parentComponent.provider363.get();
                createKasproWalletActivity.baseActivityAnalytics = createKasproWalletActivityComponent.parentComponent.newUserSession();
                createKasproWalletActivity.defaultDialogAnalytics = createKasproWalletActivityComponent.parentComponent.newAppStateStore();
                // createWalletInteractor is a method call, so this field holds whatever object
                // that call returns during this injection.
                createKasproWalletActivity.kasproWalletAnalytics = createKasproWalletActivityComponent.parentComponent.createWalletInteractor();
                break;
            // Indices 18 to 28 each call one private method that follows the same cast, guard,
            // flag and component steps. Each method runs to completion before break, so moving a
            // branch between inline code and a helper does not change the order of the writes.
            case 18:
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
            // Reached for any index outside 0 to 28. The cast to JointTripInfoActivity then
            // decides whether the index was right: index 29 with a ChatActivity target throws
            // ClassCastException here without touching a flag.
            default:
                JointTripInfoActivity jointTripInfoActivity = (JointTripInfoActivity) target;
                if (jointTripInfoActivity.injected) return;
                // As elsewhere, the flag is set before the component cast and every provider read
                // below.
                jointTripInfoActivity.injected = true;
                var jointTripInfoActivityComponent = (AppComponent2) JointTripInfoActivity_GeneratedInjector.class.cast(jointTripInfoActivity.generatedComponent());
                jointTripInfoActivity.sessionInfo = jointTripInfoActivityComponent.parentComponent.accountSessionProvider.get();
                jointTripInfoActivity.buildConfiguration = jointTripInfoActivityComponent.parentComponent.environmentProvider.get();
                jointTripInfoActivity.socketMessagesInteractor = jointTripInfoActivityComponent.parentComponent.appState.get();
                jointTripInfoActivity.memoryCache = jointTripInfoActivityComponent.parentComponent.activeOrderHolderProvider.get();
                jointTripInfoActivity.viewModelHolder = jointTripInfoActivityComponent.parentComponent.requestContextProvider.get();
                jointTripInfoActivity.preferencesStore = jointTripInfoActivityComponent.parentComponent.appPreferencesProvider.get();
                jointTripInfoActivity.locationCenter = jointTripInfoActivityComponent.parentComponent.locationServiceProvider.get();
                jointTripInfoActivity.debugManager = jointTripInfoActivityComponent.parentComponent.debugSettingsProvider.get();
                jointTripInfoActivity.stringManager = jointTripInfoActivityComponent.parentComponent.resourceTextsProvider.get();
                jointTripInfoActivity.imageLoader = jointTripInfoActivityComponent.parentComponent.imageLoaderProvider.get();
                jointTripInfoActivity.appLaunchManager = jointTripInfoActivityComponent.parentComponent.startupJobProvider.get();
                jointTripInfoActivity.isDarkThemeUseCase = jointTripInfoActivityComponent.parentComponent.contextEmptyLayoutBinding();
                jointTripInfoActivityComponent.parentComponent.ioDispatcherProvider.get();
                jointTripInfoActivity.getUserUseCase = jointTripInfoActivityComponent.parentComponent.cityRepositoryProvider.get();
                jointTripInfoActivity.legacyLoginDataHolder = jointTripInfoActivityComponent.parentComponent.provider345.get();
                jointTripInfoActivity.dialogManager = jointTripInfoActivityComponent.parentComponent.connectivityMonitorProvider.get();
                jointTripInfoActivity.clock = jointTripInfoActivityComponent.parentComponent.featureTogglesProvider.get();
                jointTripInfoActivity.eventTracker = jointTripInfoActivityComponent.parentComponent.configStoreProvider.get();
                jointTripInfoActivityComponent.parentComponent.provider363.get();
                jointTripInfoActivity.baseActivityAnalytics = jointTripInfoActivityComponent.parentComponent.newUserSession();
                jointTripInfoActivity.defaultDialogAnalytics = jointTripInfoActivityComponent.parentComponent.newAppStateStore();
                // presenter comes from the screen component's view model factory. The remaining
                // screen fields are built here or taken from parentComponent.
                jointTripInfoActivity.presenter = jointTripInfoActivityComponent.jointTripInfoViewModelFactoryProvider.get();
                jointTripInfoActivity.analytics = new JointTripAnalytics(jointTripInfoActivityComponent.parentComponent.analyticsProvider.get());
                // configStoreProvider.get() was already called for eventTracker in the shared
                // block. This second call gives the use case the same object only if the provider
                // returns one instance.
                jointTripInfoActivity.getDoubleSystemParameterUseCase = new GetDoubleSystemParameterUseCase(jointTripInfoActivityComponent.parentComponent.configStoreProvider.get());
                // The same screen-component method that the address search branch uses for its
                // routeDrawer.
                jointTripInfoActivity.routeDrawer = jointTripInfoActivityComponent.createRouteDrawer();
                // Created here with no arguments. It takes nothing from any component.
                jointTripInfoActivity.mapInflater = new MapInflater();
                // newAppStateStore is called a second time and its result dropped.
                // defaultDialogAnalytics keeps the object returned by the first call a few lines
                // above.
                jointTripInfoActivityComponent.parentComponent.newAppStateStore();
                break;
        }
    }

    /**
     * No field is written for DebtDetailsActivity. The flag is still set before the component
     * check, so a component of the wrong type throws ClassCastException on the first call only,
     * and later calls return at the guard.
     */
    private void injectDebtDetails(Context context) {
        DebtDetailsActivity debtDetailsActivity = (DebtDetailsActivity) target;
        if (debtDetailsActivity.injected) return;
        debtDetailsActivity.injected = true;
        // No fields to set; only the component type is checked
        DebtDetailsActivity_GeneratedInjector.class.cast(debtDetailsActivity.generatedComponent());
    }

    /**
     * Decor screen: the shared block, the icon controller and tracker pair, a lazy pair built on
     * two providers, then the decor repository.
     */
    private void injectDecor(Context context) {
        DecorActivity decorActivity = (DecorActivity) target;
        if (decorActivity.injected) return;
        decorActivity.injected = true;
        // The component cast happens after the flag is set, as in every other branch.
        var decorActivityComponent = (AppComponent2) DecorActivity_GeneratedInjector.class.cast(decorActivity.generatedComponent());
        decorActivity.sessionInfo = decorActivityComponent.parentComponent.accountSessionProvider.get();
        decorActivity.buildConfiguration = decorActivityComponent.parentComponent.environmentProvider.get();
        decorActivity.socketMessagesInteractor = decorActivityComponent.parentComponent.appState.get();
        decorActivity.memoryCache = decorActivityComponent.parentComponent.activeOrderHolderProvider.get();
        decorActivity.viewModelHolder = decorActivityComponent.parentComponent.requestContextProvider.get();
        decorActivity.preferencesStore = decorActivityComponent.parentComponent.appPreferencesProvider.get();
        decorActivity.locationCenter = decorActivityComponent.parentComponent.locationServiceProvider.get();
        decorActivity.debugManager = decorActivityComponent.parentComponent.debugSettingsProvider.get();
        decorActivity.stringManager = decorActivityComponent.parentComponent.resourceTextsProvider.get();
        decorActivity.imageLoader = decorActivityComponent.parentComponent.imageLoaderProvider.get();
        decorActivity.appLaunchManager = decorActivityComponent.parentComponent.startupJobProvider.get();
        decorActivity.isDarkThemeUseCase = decorActivityComponent.parentComponent.contextEmptyLayoutBinding();
        decorActivityComponent.parentComponent.ioDispatcherProvider.get();
        decorActivity.getUserUseCase = decorActivityComponent.parentComponent.cityRepositoryProvider.get();
        decorActivity.legacyLoginDataHolder = decorActivityComponent.parentComponent.provider345.get();
        decorActivity.dialogManager = decorActivityComponent.parentComponent.connectivityMonitorProvider.get();
        decorActivity.clock = decorActivityComponent.parentComponent.featureTogglesProvider.get();
        decorActivity.eventTracker = decorActivityComponent.parentComponent.configStoreProvider.get();
        // Resolved and dropped at the same point in the shared block as everywhere else.
        decorActivityComponent.parentComponent.provider363.get();
        decorActivity.baseActivityAnalytics = decorActivityComponent.parentComponent.newUserSession();
        decorActivity.defaultDialogAnalytics = decorActivityComponent.parentComponent.newAppStateStore();
        // The same pair as on the app icon screen, appIconControllerProvider and an
        // AppEventTracker created with false, stored here under appLauncherIconManager and
        // launcherIconsFeature.
        decorActivity.appLauncherIconManager = decorActivityComponent.parentComponent.appIconControllerProvider.get();
        decorActivity.launcherIconsFeature = new AppEventTracker(decorActivityComponent.parentComponent.analyticsProvider.get(), false);
        // Wraps environmentProvider and appPreferencesProvider themselves. The lazy pair
        // resolves from those providers, separately from the buildConfiguration and preferencesStore
        // fields set above. The 13 is passed as given.
        decorActivity.getThemeUseCase = new DataSourceRepository(LocationSource.of(decorActivityComponent.parentComponent.environmentProvider), LocationSource.of(decorActivityComponent.parentComponent.appPreferencesProvider), 13);
        // Set last. It comes from decorRepositoryProvider after getThemeUseCase has wrapped its
        // two providers.
        decorActivity.themeController = decorActivityComponent.parentComponent.decorRepositoryProvider.get();
    }

    /**
     * Edit favorite address: the shared block plus one address formatter.
     */
    private void injectEditFavoriteAddress(Context context) {
        EditFavoriteAddressActivity editFavoriteAddressActivity = (EditFavoriteAddressActivity) target;
        if (editFavoriteAddressActivity.injected) return;
        editFavoriteAddressActivity.injected = true;
        var editFavoriteAddressActivityComponent = (AppComponent2) EditFavoriteAddressActivity_GeneratedInjector.class.cast(editFavoriteAddressActivity.generatedComponent());
        editFavoriteAddressActivity.sessionInfo = editFavoriteAddressActivityComponent.parentComponent.accountSessionProvider.get();
        editFavoriteAddressActivity.buildConfiguration = editFavoriteAddressActivityComponent.parentComponent.environmentProvider.get();
        editFavoriteAddressActivity.socketMessagesInteractor = editFavoriteAddressActivityComponent.parentComponent.appState.get();
        editFavoriteAddressActivity.memoryCache = editFavoriteAddressActivityComponent.parentComponent.activeOrderHolderProvider.get();
        editFavoriteAddressActivity.viewModelHolder = editFavoriteAddressActivityComponent.parentComponent.requestContextProvider.get();
        editFavoriteAddressActivity.preferencesStore = editFavoriteAddressActivityComponent.parentComponent.appPreferencesProvider.get();
        editFavoriteAddressActivity.locationCenter = editFavoriteAddressActivityComponent.parentComponent.locationServiceProvider.get();
        editFavoriteAddressActivity.debugManager = editFavoriteAddressActivityComponent.parentComponent.debugSettingsProvider.get();
        editFavoriteAddressActivity.stringManager = editFavoriteAddressActivityComponent.parentComponent.resourceTextsProvider.get();
        editFavoriteAddressActivity.imageLoader = editFavoriteAddressActivityComponent.parentComponent.imageLoaderProvider.get();
        editFavoriteAddressActivity.appLaunchManager = editFavoriteAddressActivityComponent.parentComponent.startupJobProvider.get();
        editFavoriteAddressActivity.isDarkThemeUseCase = editFavoriteAddressActivityComponent.parentComponent.contextEmptyLayoutBinding();
        editFavoriteAddressActivityComponent.parentComponent.ioDispatcherProvider.get();
        editFavoriteAddressActivity.getUserUseCase = editFavoriteAddressActivityComponent.parentComponent.cityRepositoryProvider.get();
        editFavoriteAddressActivity.legacyLoginDataHolder = editFavoriteAddressActivityComponent.parentComponent.provider345.get();
        editFavoriteAddressActivity.dialogManager = editFavoriteAddressActivityComponent.parentComponent.connectivityMonitorProvider.get();
        editFavoriteAddressActivity.clock = editFavoriteAddressActivityComponent.parentComponent.featureTogglesProvider.get();
        editFavoriteAddressActivity.eventTracker = editFavoriteAddressActivityComponent.parentComponent.configStoreProvider.get();
        editFavoriteAddressActivityComponent.parentComponent.provider363.get();
        editFavoriteAddressActivity.baseActivityAnalytics = editFavoriteAddressActivityComponent.parentComponent.newUserSession();
        editFavoriteAddressActivity.defaultDialogAnalytics = editFavoriteAddressActivityComponent.parentComponent.newAppStateStore();
        // createAddressFormatter is a method call on parentComponent. The edit trip branch calls
        // it separately for its own favoriteAnalytics.
        editFavoriteAddressActivity.favoriteAnalytics = editFavoriteAddressActivityComponent.parentComponent.createAddressFormatter();
    }

    /**
     * Edit trip: the shared block, then a TripEditInteractor, an address formatter and the trip
     * state store.
     */
    private void injectEditTrip(Context context) {
        EditTripActivity editTripActivity = (EditTripActivity) target;
        if (editTripActivity.injected) return;
        editTripActivity.injected = true;
        var editTripActivityComponent = (AppComponent2) EditTripActivity_GeneratedInjector.class.cast(editTripActivity.generatedComponent());
        editTripActivity.sessionInfo = editTripActivityComponent.parentComponent.accountSessionProvider.get();
        editTripActivity.buildConfiguration = editTripActivityComponent.parentComponent.environmentProvider.get();
        editTripActivity.socketMessagesInteractor = editTripActivityComponent.parentComponent.appState.get();
        editTripActivity.memoryCache = editTripActivityComponent.parentComponent.activeOrderHolderProvider.get();
        editTripActivity.viewModelHolder = editTripActivityComponent.parentComponent.requestContextProvider.get();
        editTripActivity.preferencesStore = editTripActivityComponent.parentComponent.appPreferencesProvider.get();
        editTripActivity.locationCenter = editTripActivityComponent.parentComponent.locationServiceProvider.get();
        editTripActivity.debugManager = editTripActivityComponent.parentComponent.debugSettingsProvider.get();
        editTripActivity.stringManager = editTripActivityComponent.parentComponent.resourceTextsProvider.get();
        editTripActivity.imageLoader = editTripActivityComponent.parentComponent.imageLoaderProvider.get();
        editTripActivity.appLaunchManager = editTripActivityComponent.parentComponent.startupJobProvider.get();
        editTripActivity.isDarkThemeUseCase = editTripActivityComponent.parentComponent.contextEmptyLayoutBinding();
        editTripActivityComponent.parentComponent.ioDispatcherProvider.get();
        editTripActivity.getUserUseCase = editTripActivityComponent.parentComponent.cityRepositoryProvider.get();
        editTripActivity.legacyLoginDataHolder = editTripActivityComponent.parentComponent.provider345.get();
        editTripActivity.dialogManager = editTripActivityComponent.parentComponent.connectivityMonitorProvider.get();
        editTripActivity.clock = editTripActivityComponent.parentComponent.featureTogglesProvider.get();
        editTripActivity.eventTracker = editTripActivityComponent.parentComponent.configStoreProvider.get();
        editTripActivityComponent.parentComponent.provider363.get();
        editTripActivity.baseActivityAnalytics = editTripActivityComponent.parentComponent.newUserSession();
        editTripActivity.defaultDialogAnalytics = editTripActivityComponent.parentComponent.newAppStateStore();
        // The tracker and price formatter are fetched just for this object. createPriceFormatter
        // also supplies the uidProvider for ConfirmDriverAnalytics and the third OptionsInteractor
        // argument, each through its own call.
        editTripActivity.analytics = new TripEditInteractor(editTripActivityComponent.parentComponent.analyticsProvider.get(), editTripActivityComponent.parentComponent.createPriceFormatter());
        // The same address formatter call used by the edit favorite address screen, stored under
        // the same field name.
        editTripActivity.favoriteAnalytics = editTripActivityComponent.parentComponent.createAddressFormatter();
        // navigator is the last value resolved, from tripStateStoreProvider on parentComponent.
        editTripActivity.navigator = editTripActivityComponent.parentComponent.tripStateStoreProvider.get();
    }

    /**
     * Extended car tariffs: only the shared block. The screen component is read only to reach
     * parentComponent.
     */
    private void injectExtendedCarTariffs(Context context) {
        ExtendedCarTariffsActivity extendedCarTariffsActivity = (ExtendedCarTariffsActivity) target;
        if (extendedCarTariffsActivity.injected) return;
        extendedCarTariffsActivity.injected = true;
        // Named activityComponent here. It is the same AppComponent2 cast as in every other
        // branch.
        var activityComponent = (AppComponent2) ExtendedCarTariffsActivity_GeneratedInjector.class.cast(extendedCarTariffsActivity.generatedComponent());
        extendedCarTariffsActivity.sessionInfo = activityComponent.parentComponent.accountSessionProvider.get();
        extendedCarTariffsActivity.buildConfiguration = activityComponent.parentComponent.environmentProvider.get();
        extendedCarTariffsActivity.socketMessagesInteractor = activityComponent.parentComponent.appState.get();
        extendedCarTariffsActivity.memoryCache = activityComponent.parentComponent.activeOrderHolderProvider.get();
        extendedCarTariffsActivity.viewModelHolder = activityComponent.parentComponent.requestContextProvider.get();
        extendedCarTariffsActivity.preferencesStore = activityComponent.parentComponent.appPreferencesProvider.get();
        extendedCarTariffsActivity.locationCenter = activityComponent.parentComponent.locationServiceProvider.get();
        extendedCarTariffsActivity.debugManager = activityComponent.parentComponent.debugSettingsProvider.get();
        extendedCarTariffsActivity.stringManager = activityComponent.parentComponent.resourceTextsProvider.get();
        extendedCarTariffsActivity.imageLoader = activityComponent.parentComponent.imageLoaderProvider.get();
        extendedCarTariffsActivity.appLaunchManager = activityComponent.parentComponent.startupJobProvider.get();
        extendedCarTariffsActivity.isDarkThemeUseCase = activityComponent.parentComponent.contextEmptyLayoutBinding();
        activityComponent.parentComponent.ioDispatcherProvider.get();
        extendedCarTariffsActivity.getUserUseCase = activityComponent.parentComponent.cityRepositoryProvider.get();
        extendedCarTariffsActivity.legacyLoginDataHolder = activityComponent.parentComponent.provider345.get();
        extendedCarTariffsActivity.dialogManager = activityComponent.parentComponent.connectivityMonitorProvider.get();
        extendedCarTariffsActivity.clock = activityComponent.parentComponent.featureTogglesProvider.get();
        extendedCarTariffsActivity.eventTracker = activityComponent.parentComponent.configStoreProvider.get();
        activityComponent.parentComponent.provider363.get();
        extendedCarTariffsActivity.baseActivityAnalytics = activityComponent.parentComponent.newUserSession();
        extendedCarTariffsActivity.defaultDialogAnalytics = activityComponent.parentComponent.newAppStateStore();
    }

    /**
     * Feedback: the shared block, then a PromoCodeAnalytics as on the CPF screen, then the
     * feedback component's view model factory.
     */
    private void injectFeedBack(Context context) {
        FeedBackActivity feedBackActivity = (FeedBackActivity) target;
        if (feedBackActivity.injected) return;
        feedBackActivity.injected = true;
        var feedBackActivityComponent = (AppComponent2) FeedBackActivity_GeneratedInjector.class.cast(feedBackActivity.generatedComponent());
        feedBackActivity.sessionInfo = feedBackActivityComponent.parentComponent.accountSessionProvider.get();
        feedBackActivity.buildConfiguration = feedBackActivityComponent.parentComponent.environmentProvider.get();
        feedBackActivity.socketMessagesInteractor = feedBackActivityComponent.parentComponent.appState.get();
        feedBackActivity.memoryCache = feedBackActivityComponent.parentComponent.activeOrderHolderProvider.get();
        feedBackActivity.viewModelHolder = feedBackActivityComponent.parentComponent.requestContextProvider.get();
        feedBackActivity.preferencesStore = feedBackActivityComponent.parentComponent.appPreferencesProvider.get();
        feedBackActivity.locationCenter = feedBackActivityComponent.parentComponent.locationServiceProvider.get();
        feedBackActivity.debugManager = feedBackActivityComponent.parentComponent.debugSettingsProvider.get();
        feedBackActivity.stringManager = feedBackActivityComponent.parentComponent.resourceTextsProvider.get();
        feedBackActivity.imageLoader = feedBackActivityComponent.parentComponent.imageLoaderProvider.get();
        feedBackActivity.appLaunchManager = feedBackActivityComponent.parentComponent.startupJobProvider.get();
        feedBackActivity.isDarkThemeUseCase = feedBackActivityComponent.parentComponent.contextEmptyLayoutBinding();
        feedBackActivityComponent.parentComponent.ioDispatcherProvider.get();
        feedBackActivity.getUserUseCase = feedBackActivityComponent.parentComponent.cityRepositoryProvider.get();
        feedBackActivity.legacyLoginDataHolder = feedBackActivityComponent.parentComponent.provider345.get();
        feedBackActivity.dialogManager = feedBackActivityComponent.parentComponent.connectivityMonitorProvider.get();
        feedBackActivity.clock = feedBackActivityComponent.parentComponent.featureTogglesProvider.get();
        feedBackActivity.eventTracker = feedBackActivityComponent.parentComponent.configStoreProvider.get();
        feedBackActivityComponent.parentComponent.provider363.get();
        feedBackActivity.baseActivityAnalytics = feedBackActivityComponent.parentComponent.newUserSession();
        feedBackActivity.defaultDialogAnalytics = feedBackActivityComponent.parentComponent.newAppStateStore();
        // A new PromoCodeAnalytics for this activity, around its own analyticsProvider.get()
        // result.
        feedBackActivity.promoCodeAnalytics = new PromoCodeAnalytics(feedBackActivityComponent.parentComponent.analyticsProvider.get());
        // The only value taken from the feedback component itself. It is resolved after the
        // analytics wrapper.
        feedBackActivity.viewModelFactory = feedBackActivityComponent.feedBackViewModelFactoryProvider.get();
    }

    /**
     * Hidden activation: the store factory from its own component first, then the shared block
     * through BaseActivityFields.inject, the same order as the About screen.
     */
    private void injectHiddenActivation(Context context) {
        HiddenActivationActivity hiddenActivationActivity = (HiddenActivationActivity) target;
        if (hiddenActivationActivity.injected) return;
        hiddenActivationActivity.injected = true;
        var hiddenActivationActivityComponent = (AppComponent2) HiddenActivationActivity_GeneratedInjector.class.cast(hiddenActivationActivity.generatedComponent());
        // Resolved before BaseActivityFields.inject runs, so anything the helper reads from the
        // activity already sees storeFactory.
        hiddenActivationActivity.storeFactory = hiddenActivationActivityComponent.hiddenActivationViewModelFactoryProvider.get();
        // the shared block, which BaseActivity's start reads
        BaseActivityFields.inject(hiddenActivationActivity, hiddenActivationActivityComponent.parentComponent);
    }

    /**
     * Hosts: only the shared block, like BindTripActivity and ExtendedCarTariffsActivity.
     */
    private void injectHosts(Context context) {
        HostsActivity hostsActivity = (HostsActivity) target;
        if (hostsActivity.injected) return;
        hostsActivity.injected = true;
        var hostsActivityComponent = (AppComponent2) HostsActivity_GeneratedInjector.class.cast(hostsActivity.generatedComponent());
        hostsActivity.sessionInfo = hostsActivityComponent.parentComponent.accountSessionProvider.get();
        hostsActivity.buildConfiguration = hostsActivityComponent.parentComponent.environmentProvider.get();
        hostsActivity.socketMessagesInteractor = hostsActivityComponent.parentComponent.appState.get();
        hostsActivity.memoryCache = hostsActivityComponent.parentComponent.activeOrderHolderProvider.get();
        hostsActivity.viewModelHolder = hostsActivityComponent.parentComponent.requestContextProvider.get();
        hostsActivity.preferencesStore = hostsActivityComponent.parentComponent.appPreferencesProvider.get();
        hostsActivity.locationCenter = hostsActivityComponent.parentComponent.locationServiceProvider.get();
        hostsActivity.debugManager = hostsActivityComponent.parentComponent.debugSettingsProvider.get();
        hostsActivity.stringManager = hostsActivityComponent.parentComponent.resourceTextsProvider.get();
        hostsActivity.imageLoader = hostsActivityComponent.parentComponent.imageLoaderProvider.get();
        hostsActivity.appLaunchManager = hostsActivityComponent.parentComponent.startupJobProvider.get();
        hostsActivity.isDarkThemeUseCase = hostsActivityComponent.parentComponent.contextEmptyLayoutBinding();
        hostsActivityComponent.parentComponent.ioDispatcherProvider.get();
        hostsActivity.getUserUseCase = hostsActivityComponent.parentComponent.cityRepositoryProvider.get();
        hostsActivity.legacyLoginDataHolder = hostsActivityComponent.parentComponent.provider345.get();
        hostsActivity.dialogManager = hostsActivityComponent.parentComponent.connectivityMonitorProvider.get();
        hostsActivity.clock = hostsActivityComponent.parentComponent.featureTogglesProvider.get();
        hostsActivity.eventTracker = hostsActivityComponent.parentComponent.configStoreProvider.get();
        hostsActivityComponent.parentComponent.provider363.get();
        hostsActivity.baseActivityAnalytics = hostsActivityComponent.parentComponent.newUserSession();
        hostsActivity.defaultDialogAnalytics = hostsActivityComponent.parentComponent.newAppStateStore();
    }

    /**
     * HtmlActivity gets the same treatment as DebtDetailsActivity. After the first call sets the
     * flag, later calls return before the component is even requested.
     */
    private void injectHtml(Context context) {
        HtmlActivity htmlActivity = (HtmlActivity) target;
        if (htmlActivity.injected) return;
        htmlActivity.injected = true;
        // No fields to set; only the component type is checked
        HtmlActivity_GeneratedInjector.class.cast(htmlActivity.generatedComponent());
    }

    /**
     * Inbox skips the shared block. It sets a store factory from its own component, the image
     * loader from parentComponent, and a new item factory.
     */
    private void injectInbox(Context context) {
        InboxActivity inboxActivity = (InboxActivity) target;
        if (inboxActivity.injected) return;
        inboxActivity.injected = true;
        var inboxActivityComponent = (AppComponent2) InboxActivity_GeneratedInjector.class.cast(inboxActivity.generatedComponent());
        inboxActivity.storeFactory = inboxActivityComponent.inboxViewModelFactoryProvider.get();
        inboxActivity.imageLoader = inboxActivityComponent.parentComponent.imageLoaderProvider.get();
        // A new InboxItemFactory for each activity, built with the constant 16, kept as written.
        inboxActivity.itemFactory = new InboxItemFactory(16);
    }

    /**
     * Joint trip: only the shared block. The screen fields the default branch gives
     * JointTripInfoActivity, such as presenter, routeDrawer and mapInflater, are not written for
     * this activity.
     */
    private void injectJointTrip(Context context) {
        JointTripActivity jointTripActivity = (JointTripActivity) target;
        if (jointTripActivity.injected) return;
        jointTripActivity.injected = true;
        var jointTripActivityComponent = (AppComponent2) JointTripActivity_GeneratedInjector.class.cast(jointTripActivity.generatedComponent());
        jointTripActivity.sessionInfo = jointTripActivityComponent.parentComponent.accountSessionProvider.get();
        jointTripActivity.buildConfiguration = jointTripActivityComponent.parentComponent.environmentProvider.get();
        jointTripActivity.socketMessagesInteractor = jointTripActivityComponent.parentComponent.appState.get();
        jointTripActivity.memoryCache = jointTripActivityComponent.parentComponent.activeOrderHolderProvider.get();
        jointTripActivity.viewModelHolder = jointTripActivityComponent.parentComponent.requestContextProvider.get();
        jointTripActivity.preferencesStore = jointTripActivityComponent.parentComponent.appPreferencesProvider.get();
        jointTripActivity.locationCenter = jointTripActivityComponent.parentComponent.locationServiceProvider.get();
        jointTripActivity.debugManager = jointTripActivityComponent.parentComponent.debugSettingsProvider.get();
        jointTripActivity.stringManager = jointTripActivityComponent.parentComponent.resourceTextsProvider.get();
        jointTripActivity.imageLoader = jointTripActivityComponent.parentComponent.imageLoaderProvider.get();
        jointTripActivity.appLaunchManager = jointTripActivityComponent.parentComponent.startupJobProvider.get();
        jointTripActivity.isDarkThemeUseCase = jointTripActivityComponent.parentComponent.contextEmptyLayoutBinding();
        jointTripActivityComponent.parentComponent.ioDispatcherProvider.get();
        jointTripActivity.getUserUseCase = jointTripActivityComponent.parentComponent.cityRepositoryProvider.get();
        jointTripActivity.legacyLoginDataHolder = jointTripActivityComponent.parentComponent.provider345.get();
        jointTripActivity.dialogManager = jointTripActivityComponent.parentComponent.connectivityMonitorProvider.get();
        jointTripActivity.clock = jointTripActivityComponent.parentComponent.featureTogglesProvider.get();
        jointTripActivity.eventTracker = jointTripActivityComponent.parentComponent.configStoreProvider.get();
        jointTripActivityComponent.parentComponent.provider363.get();
        jointTripActivity.baseActivityAnalytics = jointTripActivityComponent.parentComponent.newUserSession();
        // The last shared field. Nothing after it is set for JointTripActivity, so the method ends
        // where the shared block ends.
        jointTripActivity.defaultDialogAnalytics = jointTripActivityComponent.parentComponent.newAppStateStore();
    }
}
