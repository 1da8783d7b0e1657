package unnamed

/** CachedRepository's two lazy values, whatever its type: index 0 is its local source's value (db), any other its remote source's (loader), built on first read. */
class CachedRepositoryDependencies(private val owner: CachedRepository, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = if (index == 0) owner.localSource.get() else owner.remoteSource.get()
}
