package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** Records each request and its answer in the DebugRequestStore (SP id 13) while HTTP logging is on. */
class DebugRequestInterceptor(private val store: LocationSource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val took = (System.nanoTime() - start) / 1_000_000
        (store.value as DebugRequestStore).add(DebugRequestStore.Entry(request.method, request.url.toString(), response.code, took))
        return response
    }
}
