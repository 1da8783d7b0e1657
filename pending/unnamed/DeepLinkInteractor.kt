package unnamed

/** The deep link handler's parser (SP id 351, AppComponent.deepLinkInteractor()); nothing reads its members. */
class DeepLinkInteractor(
    theme: IsDarkThemeUseCase,
    locationDeps: LocationTaskDeps,
    logScope: LogScope,
    deepLinkStore: DeepLinkStore,
)
