package unnamed

/**
 * The driver chat's remote side as ScreenViewModelFactory 13 hands it to DriverChatViewModel (its apiClient):
 * two ApiClients over AppComponent.chatSourceA and the ticket repository. The view model reads only
 * [callService]: the call-request service chatSourceA provides.
 */
class ChatSourceBundle(
    @JvmField val apiClient: ApiClient,
    @JvmField val apiClient2: ApiClient,
    @JvmField val navigator: TicketRepository,
) {
    val callService: ChatCallService get() = apiClient.dependency.value as ChatCallService
}
