package unnamed

/**
 * Keeps AuthResult values through BaseStore, adding no members of its own.
 */
class AuthResultStore : BaseStore<AuthResult>()
