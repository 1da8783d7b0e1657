package unnamed

import com.google.gson.reflect.TypeToken

/** The remote-config notification for a signed-out user (NOTIFICATION_FOR_UNAUTHORIZED_USER), as JSON. */
data class NotificationDto(
    val title: String? = null,
    val text: String? = null,
    val footer: String? = null,
    val buttons: List<DialogButton>? = null,
    val priority: Int? = null,
)

class NotificationDtoType : TypeToken<NotificationDto>()
