package unnamed

import com.priravik.core.database.room.PushMessageDao

/** The push inbox table (SP id 242, over the database's push message DAO); no first-commit class found. */
class ContactsLocalSource(private val dao: PushMessageDao) {
    fun insert(entity: PushMessageEntity) {
        dao.insertAll(listOf(entity))
    }

    fun clear() {
        dao.deleteAll()
    }

    fun find(uuid: String): PushMessageEntity? = dao.findByUuid(uuid)
}
