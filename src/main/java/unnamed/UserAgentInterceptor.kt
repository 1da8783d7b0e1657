package unnamed

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/** Network interceptor (SP id 15): sets the device's User-Agent on each request. */
class UserAgentInterceptor(private val debugSettings: LocationSource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val agent = System.getProperty("http.agent") ?: "Android ${Build.VERSION.RELEASE}; ${Build.MODEL}"
        return chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build())
    }
}
