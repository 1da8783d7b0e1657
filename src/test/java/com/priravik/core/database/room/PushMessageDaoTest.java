/*
 * Checks the push message DAO against a fresh in-memory Room database. Three rows of different
 * ages are stored, two with a lifetime of 2 and one with none. Retry counts are keyed by the
 * second field and set. A row is saved again, then both cleanups run. A lifetime of 2 drops a
 * 3-day-old row but keeps a 1-day-old one. A null lifetime keeps even a 90-day-old row.
 */
package com.priravik.core.database.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PushMessageEntity;

/** Stored pushes expire after their lifetime; retry counts live apart from the rows and go with them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageDaoTest {

    @Test
    public void expiresByLifetimeAndKeepsRetryCounts() {
        // allowMainThreadQueries lets the test call the DAO on its own thread.
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        PushMessageDao dao = db.pushMessageDao();
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        dao.insertAll(List.of(
                new PushMessageEntity("old", "m1", now - 3 * day, 2, "{}"),
                new PushMessageEntity("fresh", "m2", now - day, 2, "{}"),
                new PushMessageEntity("forever", "m3", now - 90 * day, null, "{}")));
        dao.markAsRetry("m1", 1);
        dao.markAsRetry("m2", 2);
        // A later save of the same message replaces its row, not its count
        dao.insertAll(List.of(new PushMessageEntity("fresh", "m2", now - day, 2, "{}")));
        assertEquals(2, dao.countRetries("m2").getCount());

        dao.processExpiredMessages();
        dao.processReceivedTooManyTimesMessages();

        assertNull(dao.findByUuid("old"));
        assertNotNull(dao.findByUuid("fresh"));
        assertNotNull(dao.findByUuid("forever"));
        // countRetries gives null once a count is gone; m1's count left with its expired row.
        assertNull(dao.countRetries("m1"));
        // A count of 2 does not make processReceivedTooManyTimesMessages drop m2.
        assertEquals(2, dao.countRetries("m2").getCount());
        db.close();
    }
}
