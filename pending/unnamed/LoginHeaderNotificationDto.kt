package unnamed

/**
 * JSON keys are capitalised; both fields default to null when absent.
 */
data class LoginHeaderNotificationDto(
    @JsonField("Notification")
    val notification: CallbackRef? = null,
    @JsonField("Url")
    val url: String? = null,
)
