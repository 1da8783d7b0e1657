package unnamed

data class PushUnauthorizedUser(
    val title: String,
    val text: String,
    val imageUrl: String,
    val buttons: List<MessageButton>,
    val delayHours: Int,

)
