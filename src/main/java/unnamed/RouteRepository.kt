package unnamed

/** The route repository the graph hands on (AppComponent.routeRepository(); ScreenViewModelFactory's route fetcher). */
class RouteRepository
