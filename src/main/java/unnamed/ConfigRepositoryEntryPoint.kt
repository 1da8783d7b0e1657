package unnamed

/** Entry point of the app component that TicketMessagesAdapter reads the config store through. */
interface ConfigRepositoryEntryPoint {
    fun getConfigRepository(): CredentialsStore
}
