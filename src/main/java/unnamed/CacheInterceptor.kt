package unnamed

/** The cache interceptor binding (SP id 51) over its ResponseCache; no request set of the graph holds it. */
class CacheInterceptor(val cache: Any?)
