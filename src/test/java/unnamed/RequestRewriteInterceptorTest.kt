/*
 * Checks that RequestRewriteInterceptor rewrites a plain-HTTP host probe to HTTPS, and leaves it
 * alone once AllowHttpFlag is true.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestRewriteInterceptorTest {

    @After
    fun clearFlag() = DebugSettings.set(AllowHttpFlag, null)

    @Test
    fun hostProbeGoesOverHttpsUnlessPlainHttpIsAllowed() = runBlocking {
        val interceptor = RequestRewriteInterceptor(dagger.Lazy { DebugSettings() }, 0)
        val probe = Request2(HttpMethod.GET, "http://127.0.0.1:8080/Services/Public.svc/" + ServiceSuffixes.publicSvc.value)

        // The assertion shows that publicSvc ends the path as GetHost and that only http becomes
        // https, while host, port and path stay.
        assertEquals("https://127.0.0.1:8080/Services/Public.svc/GetHost", interceptor.intercept(probe).url)
        // Only the scheme changes, not the scheme's text in the host.
        assertEquals("https://httpgate.example/Services/Public.svc/GetHost",
            interceptor.intercept(Request2(HttpMethod.GET, "http://httpgate.example/Services/Public.svc/GetHost")).url)
        DebugSettings.set(AllowHttpFlag, true)
        assertEquals(probe.url, interceptor.intercept(probe).url)
    }
}
