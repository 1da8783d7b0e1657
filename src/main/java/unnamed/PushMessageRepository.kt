/*
 * Persists push payloads as JSON rows through a lazily created DAO and parses them back by uuid or
 * token. It also feeds messages to resend into a buffered channel, and retryUnsentMessages checks
 * the per-key retry count before saveMessage writes the row.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.core.database.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel

internal class PushMessageRepository(private val database: AppDatabase) {

    val channel: Channel<PushPayload>
    private val dao by lazy { database.pushMessageDao() }

    init {
        val ch = Channel<PushPayload>(10)
        channel = ch
    }

    /**
     * A missing row or unparsable JSON yields null, and parse exceptions are logged rather than
     * thrown.
     */
    suspend fun sendPushByUuid(uuid: String): PushPayload? {
        val entity: PushMessageEntity? = dao.findByUuid(uuid)
        val text: String? = entity?.pushMessageJson
        kotlin.runCatching { GsonHelper.gson.fromJson<PushPayload>(text, object : TypeToken<PushPayload>() {}.type) }
            .onFailure { GsonHelper.logError(it) }
            .getOrNull()
            .let { return it }
    }

    /**
     * Same as sendPushByUuid, but the stored JSON is read as a list.
     */
    suspend fun sendPushByToken(token: String): List<PushPayload>? {
        val entity: PushMessageEntity? = dao.findByToken(token)
        val text: String? = entity?.pushMessageJson
        kotlin.runCatching { GsonHelper.gson.fromJson<List<PushPayload>>(text, object : TypeToken<List<PushPayload>>() {}.type) }
            .onFailure { GsonHelper.logError(it) }
            .getOrNull()
            .let { return it }
    }

    suspend fun deleteMessages(messageId: String) {
        dao.deleteMessages(listOf(messageId))
    }

    suspend fun deleteAll() {
        dao.deleteAll()
    }

    suspend fun retryUnsentMessages(message: PushPayload, sendToQueue: Boolean = false) {
        val maxRetries = message.settings?.maxRetries
        // A null or non-positive maxRetries skips counting, so the message is saved. With
        // maxRetries 3, a count of 2 is raised to 3 and saved, while a count of 3 returns without
        // saving.
        if (maxRetries != null && maxRetries > 0) {
            val retryCount = dao.countRetries(message.messageKey ?: "")?.count ?: 0
            // The message has already been retried as often as allowed
            if (retryCount >= maxRetries) {
                return
            }

            dao.markAsRetry(message.messageKey ?: "", retryCount.inc())
        }

        saveMessage(message)

        if (sendToQueue) {

            // Sent only after the row is written. With ten messages buffered and none received,
            // this suspends.
            channel.send(message)
        }
    }

    suspend fun saveMessage(message: PushPayload) = kotlin.runCatching {
        val pushMessageDao = dao
        val uuid = message.uuid
        val str = uuid ?: ""
        val messageId = message.messageId
        val message2 = message.deliveryTimestamp
        val settings = message.settings
        val entity = PushMessageEntity(str,
            messageId,
            message2,
            settings?.lifetimeDays,
            GsonHelper.toJson(message)
        )
        pushMessageDao.insertAll(listOf(entity))
    }.onFailure { logError(it) }

    /** RemoteGateway's store reads (updateAll, kind 7): run on this dispatcher. */
    val dispatcher = Dispatchers.IO

    /** Every stored message; rows whose JSON does not parse are logged and skipped. */
    suspend fun loadMessages(): List<PushPayload> = dao.getAll().mapNotNull { parse(it) }

    /** Deletes the stored messages whose id is among [ids]. */
    suspend fun deleteByIds(ids: List<String?>) {
        dao.deleteMessages(dao.getAll().filter { parse(it)?.id in ids }.map { it.uuid })
    }

    private fun parse(entity: PushMessageEntity): PushPayload? =
        kotlin.runCatching { GsonHelper.gson.fromJson<PushPayload>(entity.pushMessageJson, object : TypeToken<PushPayload>() {}.type) }
            .onFailure { GsonHelper.logError(it) }
            .getOrNull()

    /** updateAll's save of a changed message: saveMessage. */
    suspend fun saveCallback(message: PushPayload) = saveMessage(message)

    suspend fun processQueue() {
        dao.processExpiredMessages()
        dao.processReceivedTooManyTimesMessages()
    }
}
