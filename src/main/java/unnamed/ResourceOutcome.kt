package unnamed

/** What looking up a string gives: a local resource, a server value, or [ResourceSentinels.EMPTY]. */
interface ResourceOutcome

/** A string found among the app's resources. */
interface ResourceResult : ResourceOutcome

/** A string the server gave. */
interface RemoteContract : ResourceOutcome

object ResourceSentinels {
    @JvmField val EMPTY: ResourceOutcome = object : ResourceOutcome {
        override fun toString() = "Empty"
    }
}
