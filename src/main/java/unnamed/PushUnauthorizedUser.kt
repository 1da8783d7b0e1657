package unnamed

data class PushUnauthorizedUser(
    val header: String,
    val message: String,
    val imageUrl: String,
    val buttons: List<ButtonData>,
    val delayHours: Int,

)
