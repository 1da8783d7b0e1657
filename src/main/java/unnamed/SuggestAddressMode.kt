package unnamed

/**
 * How the address suggestion finds the user (Settings.suggestAddress; LocationFetchCoroutine reads
 * it): the accuracy in metres a fix needs, the distance from the last fix that counts as a move,
 * and how many seconds a fix stays recent.
 */
data class SuggestAddressMode(val accuracy: Float, val minDistance: Float, val maxAgeSeconds: Int)
