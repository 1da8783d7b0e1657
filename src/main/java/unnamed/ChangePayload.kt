package unnamed

/** RoutePointAdapter's partial-bind payload: Update animates an active row's content change. */
sealed interface ChangePayload {
    object Update : ChangePayload
}
