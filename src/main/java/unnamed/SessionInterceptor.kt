package unnamed

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor (SP id 17): tags each request with the app's id and version, and tracks a
 * failed request as "network_error" (with whether the device was online).
 */
class SessionInterceptor(
    private val context: Context,
    private val featureToggles: Any?,
    private val connectivityMonitor: Any?,
    private val analytics: Any?,
    private val environment: Any?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val app = environment as AppEnvironment
        val request = chain.request().newBuilder()
            .header("X-App-Id", app.getAppId())
            .header("X-App-Version", app.getVersionName())
            .build()
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            val online = (connectivityMonitor as ConnectivityMonitor).isConnected()
            (analytics as AnalyticsTracker).track(AnalyticsEvent("network_error", mapOf("online" to online, "path" to request.url.encodedPath)))
            throw e
        }
    }
}
