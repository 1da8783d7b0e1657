package unnamed

/** SwitchingProvider id 6: AppEnvironment is its only reader, and reads no member of it. */
class SessionStorage
