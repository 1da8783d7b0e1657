package unnamed;

/**
 * The app-wide fields every BaseActivity screen's injection fills (the block the injectors write out per
 * screen, e.g. ActivityInjector's AdditionalOptionsActivity), for the screens whose injection sets only
 * their own fields or none (AboutActivity, NotificationActionActivity, NetworkDiagnosticsActivity, OnboardingActivity,
 * SelectLanguageActivity, BiometricLoginActivity, CancelReasonsActivity, CategoriesActivity, HiddenActivationActivity, UnbindBankCardPollActivity): BaseActivity2's
 * onStart reads socketMessagesInteractor.
 */
public final class BaseActivityFields {
    private BaseActivityFields() {
    }

    public static void inject(BaseActivity activity, AppComponent component) {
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
        activity.getUserUseCase = component.cityRepositoryProvider.get();
        activity.legacyLoginDataHolder = component.provider345.get();
        activity.dialogManager = component.connectivityMonitorProvider.get();
        activity.clock = component.featureTogglesProvider.get();
        activity.eventTracker = component.configStoreProvider.get();
        activity.baseActivityAnalytics = component.newUserSession();
        activity.defaultDialogAnalytics = component.newAppStateStore();
    }
}
