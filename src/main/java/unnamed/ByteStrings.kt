package unnamed

/**
 * The navigator object an injector hands a screen, by kind (AuthorizationFragment.inject: 16).
 * No screen in the tree reads a member of it.
 */
class ByteStrings(@JvmField val kind: Int)
