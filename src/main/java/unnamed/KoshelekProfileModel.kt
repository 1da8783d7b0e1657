package unnamed

/**
 * The wallet profile FeedBackViewModel's profile state holds: nothing in the tree
 * posts one or reads a member of it, so it carries none.
 */
class KoshelekProfileModel
