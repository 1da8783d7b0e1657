package unnamed

/** A start-up step that prepares its dependencies off the main thread (DelegatedLoader). */
interface AsyncInitializer {
    suspend fun initialize()
}
