/*
 * LoginApiService.processOnIo/loadOnIo/updateOnIo, moved verbatim (DECISION 2): nothing calls them,
 * and IoTask, IoCall and ServiceInput stand nowhere. Left out of the build.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginApiServiceLeftOut {
    suspend fun processOnIo(input: ServiceInput): Any? =
        withContext(Dispatchers.IO, IoTask(input, this, null, 20))

    suspend fun loadOnIo(): Any? =
        withContext(Dispatchers.IO, IoCall(this, null, 1))

    suspend fun updateOnIo(): Any? =
        withContext(Dispatchers.IO, IoTask(this, null, 21))
}
