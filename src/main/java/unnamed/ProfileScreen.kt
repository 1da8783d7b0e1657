package unnamed

/** A screen that edits the profile (GenderPanel's host): its editor of the profile's fields. */
interface ProfileScreen {
    fun profileEditor(): ProfileEditor
}

/** The profile's editing screen (ProfileFragment): marks a profile field ([key], such as "sex") as set or not; its strings (DispatchLambda 13). */
interface ProfileEditor {
    fun setFieldState(key: String, value: Boolean)

    fun strings(): ResourceProvider
}
