package unnamed

/** Told once a notification has been posted. */
fun interface NotificationCallback {
    suspend fun onShown()
}
