package unnamed

import java.util.HashSet

/**
 * Default items, selected keys and comment; commenting is off unless set.
 */
internal data class ReviewTripState(
    val defItems: List<Any?>,
    val defSelectedKeys: HashSet<*>?,
    val defComment: String?,
    val isCommentEnabled: Boolean = false
)
