package unnamed

/** The value DependencyFactory2 kind 14 hands PushHandler (SP 74); nothing reads a member of it. */
object DefaultStrategy
