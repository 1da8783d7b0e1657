package unnamed

/** The joint-trips tip sheet's host (its parent fragment): "select time" opens the time choice. */
interface TipJointsListener {
    fun openTimeSelection()
}
