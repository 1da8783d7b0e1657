package unnamed

/** A profile photo upload's state (UploadPassportManager.events); [tag] is the photo being uploaded. */
sealed class UploadState {
    abstract val tag: Any?
}

class UploadStarted(override val tag: Any?) : UploadState()

/** [fileId] is the uploaded file's id that the profile stores. */
class UploadSucceeded(on: Any?, val userMessage: String, response: String) : UploadState() {
    override val tag: Any? = on
    val fileId: String? = response
}

class UploadFailed(val error: Exception, on: Any?) : UploadState() {
    override val tag: Any? = on
}
