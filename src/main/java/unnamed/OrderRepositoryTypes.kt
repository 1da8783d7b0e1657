package unnamed

/**
 * OrderRepository's per-kind store (loadCachedSearch, loadTripByCode, markLastSeen): no line gives its SQL or table,
 * and no job reads it, so a plain interface (inferred from the names).
 */
interface TripSearchDao {
    suspend fun loadItem(kind: Any): Any?

    fun findByCode(code: String?): Trip?

    fun markSeen(kind: Any, value: Any)
}
