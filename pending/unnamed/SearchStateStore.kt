package unnamed

/**
 * A BaseStore typed to FeedbackItem that adds nothing of its own.
 */
class SearchStateStore : BaseStore<FeedbackItem>() {
}
