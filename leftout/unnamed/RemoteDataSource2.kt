/*
 * Maps between CacheEntity rows and CacheEntry values around runDatabaseBlock calls on the DAO's
 * database. Reads cast the block's result back to entities and convert them, and the write
 * converts entries to entities first.
 */
package unnamed

class RemoteDataSource2(private val api: CacheDao) {

    suspend fun fetchOne(s: String): CacheEntry? {
        val entity = runDatabaseBlock(api.database, true, false, SingleArgBlock(s, 19)) as CacheEntity?
        return entity?.let { CacheEntry(it.key, it.value) }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchAll(): List<CacheEntry>? =
        (runDatabaseBlock(api.database, true, false, IndexedBlock(27)) as List<CacheEntity>?)
            ?.map { gk: CacheEntity -> CacheEntry(gk.key, gk.value) }

    suspend fun saveAll(ids: List<CacheEntry>): Any? {
        val entities = ids.map { CacheEntity(it.key, it.value) }
        val dao = api
        // The flags passed here are the reverse of those used by both reads.
        return runDatabaseBlock(dao.database, false, true, DualArgBlock(20, dao, entities))
    }
}
