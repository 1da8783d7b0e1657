package unnamed

/**
 * Cache and network loads are separate suspend methods; each answers whether it went through.
 */
interface DataSource {
    suspend fun loadFromCache(): Boolean

    suspend fun loadFromNetwork(): Boolean

    /** The load ResultContinuation4 re-enters. */
    suspend fun load(id: Long): Any?
}
