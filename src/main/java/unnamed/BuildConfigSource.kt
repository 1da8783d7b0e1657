package unnamed

/**
 * The config values the build ships (SP id 3), read before the user's (SP id 4). The first commit
 * sets none, so the map starts empty.
 */
class BuildConfigSource : HashMap<String, Any?>(), RankedItem {
    override val rank: Int get() = 0

    // Its values ship with the build: there is nothing to load.
    override suspend fun process() = Unit
}
