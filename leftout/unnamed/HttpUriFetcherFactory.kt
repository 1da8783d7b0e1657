/*
 * Creates an HttpUriFetcher, passing along the shared client and cache, only for URIs whose scheme
 * is exactly "http" or "https". Any other scheme, including "HTTP" or a null scheme, gets null.
 */
package unnamed

import android.net.Uri

public class HttpUriFetcherFactory(
    val httpClient: LazyValue2,
    val cacheStore: LazyValue2,
) : UriFetcherFactory<Uri> {

    override fun create(data: Uri, options: ImageOptions): UriFetcher? {
        return if (data.scheme == "http" || data.scheme == "https"){
            HttpUriFetcher(data.toString(), options, httpClient, cacheStore)
        }
        else {
            null
        }
    }
}
