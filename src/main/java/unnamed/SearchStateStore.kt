package unnamed

import com.google.gson.reflect.TypeToken

/**
 * A TypeToken typed to FeedbackItem that adds nothing of its own.
 */
class SearchStateStore : TypeToken<FeedbackItem>() {
}
