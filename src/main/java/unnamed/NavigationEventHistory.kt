/*
 * Holds a list of navigation entries and the position of the current one, checked on construction.
 */
package unnamed

/**
 * Represents the history of navigation events.
 */
data class NavigationEventHistory(
    /**
     * Index of the current event or '-1' if [mergedHistory] is empty.
     */
    val currentIndex: Int,

    val mergedHistory: List<Any?>,
) {
    /**
     * Empty history: index -1 with no entries.
     */
    constructor() : this(-1, emptyList())

    init {
        // For example (0, [a]) passes, but (1, [a]) or (-1, [a]) makes require throw
        // IllegalArgumentException.
        require(
            (currentIndex == -1 && mergedHistory.isEmpty()) ||
                (mergedHistory.isNotEmpty() && currentIndex in mergedHistory.indices),
        ) {
            "Invalid 'NavigationEventHistory' state: " +
                " 'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). " +
                "Received: currentIndex = '$currentIndex', bounds = '${mergedHistory.indices}'."
        }
    }
}
