package unnamed

/**
 * AppComponent.deepLinkInteractor(), the first half of DeepLinkHandler (SwitchingProvider id 351).
 * No caller reads a member of it.
 */
class DeepLinkInteractor(
    isDarkTheme: IsDarkThemeUseCase,
    locationDeps: LocationTaskDeps,
    debugSettings: LogScope,
    preferences: DeepLinkStore,
)
