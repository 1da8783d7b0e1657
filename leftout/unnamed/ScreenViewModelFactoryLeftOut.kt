/*
 * ScreenViewModelFactory cases 14 and 0, built by no file (no ScreenViewModelFactory(…, n)) (DECISION 2). Lines unchanged. Case 19 (PriravikCarriersPanel) is back in ScreenViewModelFactory (s16/carriers), the else (WebViewFragment) since s17/weblink.
 */
package unnamed

class ScreenViewModelFactoryLeftOut {
            14 -> {
                val any = target as SelectionFragment
                val viewModelFactory = any.viewModelFactory
                // An empty Bundle stands in for absent arguments.
                val arguments = any.arguments ?: Bundle()
                val source = LocationSource.of(viewModelFactory.scope.wrapper.appComponent.routerProvider)
                val networkRequestFactory = RemoteDataSource(source, 3)

                SelectionViewModel(
                    networkRequestFactory,
                    arguments,
                )
            }

            0 -> {
                // The cast is the first step, so a wrong target fails before any dependency is
                // fetched.
                val any = target as AddressMapSearchFragment
                val searchViewModelFactory = any.searchViewModelFactory
                // A missing arguments bundle is replaced by an empty one, so the view model never
                // receives null. Kinds 4, 12, 13, 16, 18 and the fallback branch pass arguments
                // through unchanged and may hand on null.
                val arguments = any.arguments ?: Bundle()
                val scope = searchViewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val featureFlags = component.provider345.get()
                val navigator = component.orderCoordinatorProvider.get()
                val tariffGroupRepository = component.tripRepositoryProvider.get()
                val provider = wrapper.createRouteService()
                val scope2 = wrapper.parentComponent
                val credentialsStore = component.credentialsStore.get()
                val networkRequestFactory = RemoteDataSource3(LocationSource.of(scope2.remoteApiSource), 5)
                val mapDataSource = component.mapDataSource.get()
                val callbackDispatcher = CallbackDispatcher3(scope2.router.get(), scope2.featureFlags.get())
                val driverFlow = wrapper.createDriverFlow()
                val locationTracker = wrapper.createLocationTracker()
                val stringResolver = component.stringResolver.get()
                val sessionStore = component.logScope.get()
                val locationCenter = component.locationCenterProvider.get()

                AddressMapSearchViewModel(
                    featureFlags,
                    navigator,
                    tariffGroupRepository,
                    provider,
                    credentialsStore,
                    networkRequestFactory,
                    mapDataSource,
                    callbackDispatcher,
                    driverFlow,
                    locationTracker,
                    stringResolver,
                    sessionStore,
                    locationCenter,
                    arguments,
                )
            }

}
