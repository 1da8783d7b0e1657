/*
 * Bundles unrelated remote and local operations behind one class whose integer kind picks the
 * lazily resolved dependency held in delegate. Each method casts that delegate to the type it
 * needs, so a method works only for kinds whose delegate has that type; any other kind throws
 * ClassCastException on first use. Results come back as Success or Failure, VerifyStatus, or plain
 * values. Work on the push-message store runs on that store's dispatcher through withContext and
 * the task classes at the end.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup
import unnamed.LoginResponseDto
import unnamed.LinkHandler
import unnamed.EventBus
import unnamed.SettingKeyFactory.Companion.toMessageEnvelope

class RemoteGateway(
    provider: LocationSource,
    @JvmField val kind: Int,
) {

    // The dependency resolved lazily depends on which kind of gateway this is.
    @JvmField
    val delegate: Lazy<Any?> = when (kind) {
        // Kinds 2 and 5, 4 and 7, and 12 and 14 resolve the same lookup, and any kind outside 0 to
        // 14 falls back to kind 0's factory; nothing is resolved until a method first reads value.
        0 -> lazy(ProviderFactory(provider, 0))
        1 -> lazy(ProviderFactory(provider, 2))
        2 -> lazy(DependencyLookup(provider, 21))
        3 -> lazy(DependencyLookup(provider, 23))
        4 -> lazy(DependencyLookup(provider, 9))
        5 -> lazy(DependencyLookup(provider, 21))
        6 -> lazy(DependencyLookup(provider, 3))
        7 -> lazy(DependencyLookup(provider, 9))
        8 -> lazy(DependencyLookup(provider, 5))
        9 -> lazy(ServiceProvider(provider, 18))
        10 -> lazy(DependencyLookup(provider, 1))
        11 -> lazy(DependencyLookup(provider, 12))
        12 -> lazy(DependencyLookup(provider, 26))
        13 -> lazy(DependencyLookup(provider, 11))
        14 -> lazy(DependencyLookup(provider, 26))
        else -> lazy(ProviderFactory(provider, 0))
    }

    fun loadCurrent(): PriceInfo? {
        // Reads the task flow's current value without suspending; a null response gives null.
        val response = (delegate.value as TaskRunner).task.asStateFlow().value as PriceResponse?
        return if (response != null) createPriceInfo(response.amount, response.currency) else null
    }

    suspend fun verifyResult(code: String): Any {
        return when (kind) {
            1 -> {
                val verifier = delegate.value as VerifierImpl
                // The check runs on the verifier's own dispatcher; only success == true counts,
                // and a null message becomes an empty string.
                val response = withContext(verifier.dispatcher, VerifyCodeTask(verifier, code, null, 13))
                if (response != null && response.success == true) {
                    Success(response.message.orEmpty())
                } else {
                    Failure(Exception(response?.message.orEmpty()))
                }
            }
            else -> {
                // A missing success flag counts as false, and a null response gives
                // VerifyStatus(false, null).
                val response = (delegate.value as EmailVerifier).verifyResult(code)
                if (response != null) {
                    VerifyStatus(response.success ?: false, response.code)
                } else {
                    VerifyStatus(false, null)
                }
            }
        }
    }

    /** The outgoing-call check (PhoneAuthViewModel.checkOutgoingCall): whether the call for [authKey] confirmed the number; the delegate is the sign-in API (inferred). */
    suspend fun checkAvailability(authKey: String): OutgoingCallCheck =
        OutgoingCallCheck(runCatching { (delegate.value as AuthApi).sendRequestWithHeaders("", mapOf("authKey" to authKey), false, null).isSuccessful() }.getOrDefault(false))

    suspend fun requestWithResult(authType: Int, token: Long?): CalculationResult {
        val response = (delegate.value as RemoteApi).request(authType, token)
        // A null response or a success flag that is not true both give Failure, whose exception
        // message is null when no message came back.
        return if (response != null && response.success == true) {
            Success(response)
        } else {
            Failure(Exception(response?.message))
        }
    }

    suspend fun submitRequest(id: Long, text: String?): CalculationResult {
        // Kind 0 calls submit and every other kind submitAlt; any non-null response is a Success.
        val response = when (kind) {
            0 -> (delegate.value as EventBus).submit(id, text)
            else -> (delegate.value as EventBus).submitAlt(id, text)
        }
        return if (response != null) {
            Success(response)
        } else {
            Failure(null)
        }
    }

    fun importJson(json: String?) {
        if (json.isNullOrBlank()) return
        try {
            // The decoded bytes are read as UTF-8, parsed into a LoginResponseDto and saved
            // through the LinkHandler; any exception in these steps is logged and swallowed, so
            // callers never see a failure.
            val text = String(TextDecoder.decode(TextDecoder.DEFAULT, json), Charsets.UTF_8)
            val dto = Gson().fromJson(text, TypeToken.get(LoginResponseDto::class.java)) as LoginResponseDto
            (delegate.value as LinkHandler).save(dto)
        } catch (throwable: Exception) {
            logError(throwable)
        }
    }

    suspend fun updateAll(ids: List<String>) {
        // Ids are handled one after another; ids with no stored message are skipped, and each
        // found one is saved back as a copy marked read.
        for (id in ids) {
            val repository = delegate.value as PushMessageRepository
            val entry = withContext(repository.dispatcher, LoadMessageTask(repository, id, null, 1))
            if (entry != null) {
                (delegate.value as PushMessageRepository).saveCallback(entry.copy(isRead = true))
            }
        }
    }

    /**
     * Returns a NetResult; kind 7 the stored messages younger than 90 days.
     */
    suspend fun loadRecentEntries(): Any {
        return when (kind) {
            7 -> {
                // Gathers the ids the filter below drops, so they can be deleted in one call
                // afterwards.
                val expiredIds = CopyOnWriteArrayList<String?>()
                val repository = delegate.value as PushMessageRepository
                // 90 days in milliseconds
                val maxAge = 7776000000L
                val entries = withContext(repository.dispatcher, LoadMessagesTask(repository, null, 23))
                val messages = entries.map { toMessageEnvelope(it) }
                val recent = messages.filter { message ->
                    val age = (System.currentTimeMillis() - message.createdAt).coerceAtLeast(0L)
                    val isRecent = age < maxAge
                    if (!isRecent) {
                        expiredIds.add(message.id)
                    }
                    isRecent
                }
                // Deletion runs only when something expired; kind 7 then returns the recent
                // envelopes as a plain list, not wrapped in Success.
                if (expiredIds.isNotEmpty()) {
                    val store = delegate.value as PushMessageRepository
                    withContext(store.dispatcher, DeleteMessagesTask(store, expiredIds, null, 7))
                }
                recent
            }
            else -> {
                // Missing title, subtitle or description fields become empty strings; a null
                // response gives Failure(null).
                val response = (delegate.value as RemoteApi).fetchProfile()
                if (response != null) {
                    Success(
                        DetailsInfo(
                            title = response.title.orEmpty(),
                            subtitle = response.subtitle.orEmpty(),
                            description = response.description.orEmpty()
                        )
                    )
                } else {
                    Failure(null)
                }
            }
        }
    }
}

/*
 * updateAll's and kind 7's reads of their store (PushMessageRepository: the stored pushes), each run on the store's
 * dispatcher: one message by id, all of them, and the deletion of some by id.
 */
internal class LoadMessageTask(private val repository: PushMessageRepository, private val id: String, completion: Any?, kind: Int) :
    suspend (CoroutineScope) -> PushPayload? {
    /**
     * Loads every stored message and returns the first with a matching id, or null if none
     * matches.
     */
    override suspend fun invoke(scope: CoroutineScope): PushPayload? = repository.loadMessages().firstOrNull { it.id == id }
}

internal class LoadMessagesTask(private val repository: PushMessageRepository, completion: Any?, kind: Int) :
    suspend (CoroutineScope) -> List<PushPayload> {
    override suspend fun invoke(scope: CoroutineScope): List<PushPayload> = repository.loadMessages()
}

internal class DeleteMessagesTask(private val repository: PushMessageRepository, private val ids: List<String?>, completion: Any?, kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.deleteByIds(ids)
}
