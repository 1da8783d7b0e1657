/*
 * Fetches a response body in two suspending steps: the host resolver turns the request parameters
 * into a URL, then the network router runs a GET with retry and the response body is returned.
 * Both dependencies are lazy, so neither is created before the first fetch. Between suspensions
 * the frame keeps the label plus the headers, router and method needed after the first step, and
 * these are cleared before the second step starts.
 */
package unnamed

/** Resolves the request URL for a query and executes it through the network router. */
class ResponseFetcher(
    requestProvider: DependencySource,
    requesterProvider: DependencySource,
) {

    /**
     * Resolves to the host resolver on first read; fetch expects it to be a HostResolverImpl.
     */
    @JvmField
    val hostResolver: LazyRef = Lazies.of(ProviderCall(requestProvider, 11))

    @JvmField
    val networkRouter: LazyRef = Lazies.of(ProviderCall(requesterProvider, 12))

    fun fetch(requestParams: String?, completion: ResumableFrame?): Any? {
        // Reuse the caller's frame when it is being resumed, otherwise start a new one
        val frame: FetchContinuation = if (completion is FetchContinuation && (completion.label and Int.MIN_VALUE) != 0) {
            // Subtracting Int.MIN_VALUE clears the resume flag in the sign bit and leaves the
            // plain state number, 1 or 2.
            completion.label = completion.label - Int.MIN_VALUE
            completion
        } else {
            FetchContinuation(this, completion)
        }
        var result = frame.result
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        val state = frame.label
        val router: NetworkRouter
        val method: HttpMethod
        val headers: LinkedHashMap<Any?, Any?>
        if (state != 0) {
            if (state != 1) {
                // State 2: the request has finished and result holds the HTTP response.
                if (state == 2) {
                    ResultChecks.throwOnFailure(result)
                    return (result as HttpResponse).body
                }
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // State 1: restores the values saved before the resolver suspended.
            method = frame.method
            router = frame.router
            headers = frame.headers
            ResultChecks.throwOnFailure(result)
        } else {
            // The GET request is built with an empty header map.
            headers = InlineHelpers.newMapAfterResult(result)
            router = networkRouter.value as NetworkRouter
            val resolver = hostResolver.value as HostResolver
            frame.headers = headers
            frame.router = router
            method = HttpMethod.GET
            frame.method = method
            frame.label = 1
            // The cast fails with ClassCastException unless the resolver is a HostResolverImpl.
            result = (resolver as HostResolverImpl).queryHostCandidate(requestParams, frame)
            if (result === suspended) {
                return suspended
            }
        }
        // The URL arrives either straight from the resolver or as the result of a resume in state
        // 1.
        val url = result as String
        val request = Request2(method, url, headers, null, null, null, 56)
        // The saved values are no longer needed once the request exists, so the frame stops
        // holding them before the second suspension.
        frame.headers = null
        frame.router = null
        frame.method = null
        frame.label = 2
        // If this suspends, the resume comes back with label 2 and returns the body from there.
        result = router.executeWithRetry(request, 0, frame)
        if (result === suspended) {
            return suspended
        }
        return (result as HttpResponse).body
    }
}
