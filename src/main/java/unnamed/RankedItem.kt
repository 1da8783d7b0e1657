package unnamed

/**
 * A config source as SuspendingItemProcessor (SP 284, after the login) runs it: [rank] is its place
 * in the config source set (SP 2 lists the build's source first, the user's second), [process] its
 * load (inferred).
 */
interface RankedItem {
    val rank: Int

    suspend fun process()
}

/** Lower rank first. */
class RankComparator : Comparator<RankedItem> {
    override fun compare(a: RankedItem, b: RankedItem): Int = a.rank.compareTo(b.rank)
}
