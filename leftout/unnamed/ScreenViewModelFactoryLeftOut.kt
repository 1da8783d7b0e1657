/*
 * ScreenViewModelFactory case 14, built by no file (no ScreenViewModelFactory(…, 14)); SelectionFragment and SelectionViewModel exist nowhere (DECISION 2). Lines unchanged.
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

}
