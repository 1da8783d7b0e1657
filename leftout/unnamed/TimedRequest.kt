/*
 * Queries the source database for an entry matching the filter and time, returning its guid and
 * timestamp, or null when nothing matches.
 */
package unnamed

class TimedRequest(
    val source: RequestDao) {
    suspend fun execute(time: Long, filter: String): TimedEntry? {
        val result = QueryRunner.execute(source.database, true, false,
            EntryQuery(filter, time)
        )
        return if (result != null) {
            TimedEntry(result.guid, result.timestamp)
        } else {
            null
        }
    }
}
