/*
 * ActivityInjector case 9 (BiometricLoginActivity), moved verbatim (DECISION 2): nothing builds ActivityInjector(.., 9)
 * (the screen is a Hilt entry point), and biometricAuthenticator/biometricAuthenticatorProvider exist nowhere. Out of the build.
 */
package unnamed;

final class ActivityInjectorLeftOut {
            case 9:
                // Receives the shared block plus a biometric authenticator.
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
                biometricActivity.biometricAuthenticator = biometricActivityComponent.parentComponent.biometricAuthenticatorProvider.get();
                break;
}
