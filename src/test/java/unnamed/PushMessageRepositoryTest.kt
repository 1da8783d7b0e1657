/*
 * Stores a push in an in-memory Room database through PushMessageRepository, reads it back by uuid
 * and checks its queue channel, then repeats the send after deleting it to see that it is stopped.
 */
package unnamed

import androidx.room.Room
import com.priravik.core.database.room.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A push is stored as JSON and read back by uuid; resends stop at the message's maxRetries. */
@RunWith(RobolectricTestRunner::class)
class PushMessageRepositoryTest {

    @Test
    fun storesAndStopsAtMaxRetries() = runBlocking {
        // allowMainThreadQueries lets Room run the queries on the test thread that runBlocking
        // uses.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val repo = PushMessageRepository(db)
        val push = PushPayload(uuid = "u1", messageId = "m1", messageKey = "k1", text = "hi",
            settings = PushPayload.Settings(maxRetries = 1, lifetimeDays = 2))

        repo.retryUnsentMessages(push, sendToQueue = true)
        assertEquals(push, repo.sendPushByUuid("u1"))
        // tryReceive does not suspend, and getOrNull is null when nothing is queued.
        assertEquals(push, repo.channel.tryReceive().getOrNull())

        repo.deleteMessages("u1")
        repo.retryUnsentMessages(push, sendToQueue = true)
        // With maxRetries = 1, the second send of the same push stores and queues nothing.
        assertNull(repo.sendPushByUuid("u1"))
        assertNull(repo.channel.tryReceive().getOrNull())
    }
}
