package unnamed

/** The response cache of CacheInterceptor (SP id 52); nothing reads or fills it yet. */
class ResponseCache
