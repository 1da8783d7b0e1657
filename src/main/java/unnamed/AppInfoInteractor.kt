package unnamed

/** The app's build info with the server's switches (AppComponent.appInfoInteractor()); nothing reads its members. */
class AppInfoInteractor(context: android.content.Context, appInfo: AppInfoProvider, systemParameters: GetBooleanSystemParameterUseCase)
