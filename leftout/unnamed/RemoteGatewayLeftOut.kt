/*
 * The members and kinds of RemoteGateway that nothing in the tree calls or constructs, moved here
 * verbatim so that the kinds the project builds (0, 1, 2, 3, 4, 5, 8, 9, 11, 13) compile: loadCurrent,
 * verifyResult and updateAll (no caller) and loadRecentEntries' kind 7 (the recent-message list,
 * built by no file; the rest of the method is back in RemoteGateway; requestWithResult is back since s19/start), over types this tree
 * does not hold (price flow, verifiers, the message store and its tasks). Left out of the build
 * (see the README's list of pending files).
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup as CacheProvider
import unnamed.DependencyLookup as CodeProvider
import unnamed.DependencyLookup as ErrorProvider
import unnamed.DependencyLookup as ListProvider
import unnamed.DependencyLookup as OffsetProvider
import unnamed.DependencyLookup as RetryProvider
import unnamed.DependencyLookup as ThrottleProvider
import unnamed.DependencyLookup as TimeoutProvider

internal class RemoteGatewayLeftOut(val delegate: Lazy<Any?>, val kind: Int) {
    /**
     * This reads the flow's current value without suspending and returns null while it holds null.
     */
    fun loadCurrent(): PriceInfo? {
        val response = (delegate.value as TaskRunner).task.asStateFlow().value as PriceResponse?
        return if (response != null) createPriceInfo(response.amount, response.currency) else null
    }

    /**
     * Kind 1 returns NetResult<String>. Other kinds return VerifyStatus, where a null success
     * means false.
     */
    suspend fun verifyResult(code: String): Any {
        return when (kind) {
            1 -> {
                val verifier = delegate.value as VerifierImpl
                val response = withContext(verifier.dispatcher, VerifyCodeTask(verifier, code, null, 13))
                if (response != null && response.success == true) {
                    Success(response.message.orEmpty())
                } else {
                    Failure(Exception(response?.message.orEmpty()))
                }
            }
            else -> {
                val response = (delegate.value as EmailVerifier).verifyResult(code)
                if (response != null) {
                    VerifyStatus(response.success ?: false, response.code)
                } else {
                    VerifyStatus(false, null)
                }
            }
        }
    }

    suspend fun updateAll(ids: List<String>) {
        // Ids are handled one at a time. Ids with no stored entry are skipped, and only the read
        // flag changes.
        for (id in ids) {
            val repository = delegate.value as OrderChangeState
            val entry = withContext(repository.dispatcher, LoadMessageTask(repository, id, null, 1))
            if (entry != null) {
                (delegate.value as OrderChangeState).saveCallback(entry.copy(read = true))
            }
        }
    }

    // RemoteGateway.loadRecentEntries kind 7 (the recent-message list; kind 7 is built by no file): the rest of the method stands in RemoteGateway.
            7 -> {
                val expiredIds = CopyOnWriteArrayList<String>()
                val repository = delegate.value as OrderChangeState
                // 90 days in milliseconds
                val maxAge = 7776000000L
                val entries = withContext(repository.dispatcher, LoadMessagesTask(repository, null, 23))
                val messages = entries.map { toMessageEnvelope(it) }
                // This filter also collects the ids of messages 90 days old or older. A future
                // createdAt gives age 0, so that message is kept.
                val recent = messages.filter { message ->
                    val age = (System.currentTimeMillis() - message.createdAt).coerceAtLeast(0L)
                    val isRecent = age < maxAge
                    if (!isRecent) {
                        expiredIds.add(message.id)
                    }
                    isRecent
                }
                // Expired messages are deleted from storage only when there are some. The returned
                // list already excludes them.
                if (expiredIds.isNotEmpty()) {
                    val store = delegate.value as OrderChangeState
                    withContext(store.dispatcher, DeleteMessagesTask(store, expiredIds, null, 7))
                }
                recent
            }
}
