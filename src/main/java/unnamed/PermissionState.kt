package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the chat filter, MessageFilter (id 267), read there as AddressSearchBinding (SP id 268):
 * the chat screen in front, whose new-message pushes are not shown again; no first-commit class found.
 */
class PermissionState {
    val state = Screen()

    /** current: the open chat, null while no chat screen shows. */
    class Screen {
        val current = MutableStateFlow<Chat?>(null)
    }

    /** An open chat; routeId is a support ticket's id, null for the driver chat. */
    data class Chat(val routeId: Long?)
}
