package unnamed

/**
 * The route request's sources (BackgroundWorkCoroutine kind 5: posts the route through [apiClient]
 * to the URL [urlProvider] builds): the app's network router and host resolver, as the graph's other
 * remote sources pair them (AppComponent.routeRepository()).
 */
class RouteRepository(@JvmField val apiClient: Lazy<Any?>, @JvmField val urlProvider: Lazy<Any?>)
