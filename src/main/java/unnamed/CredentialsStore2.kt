package unnamed

/**
 * The phone step's code request that ScreenViewModelFactory 11 builds over the graph's API client and
 * host resolver (AppComponent.loginSourceA/B): AuthApiClient over them, as SwitchingProvider 339 builds it.
 */
class CredentialsStore2(api: LocationSource, host: LocationSource) :
    PhoneFormatterProvider(AuthApiClient({ api.get() as NetworkRouter }, { host.get() as HostResolver }))
