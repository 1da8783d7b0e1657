package unnamed

/** A screen that edits the profile (GenderPanel's host): its editor of the profile's fields. */
interface ProfileScreen {
    fun profileEditor(): ProfileEditor
}

/** Marks a profile field ([key], such as "sex") as set or not. */
interface ProfileEditor {
    fun setFieldState(key: String, value: Boolean)
}
