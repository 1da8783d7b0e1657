package unnamed

/** A load's outcome as FeedBackViewModel.loadTickets reads it: Success with the data, or Failure. */
sealed class SessionState<out T> {
    data class Success<out T>(val data: T) : SessionState<T>()

    object Failure : SessionState<Nothing>()
}
