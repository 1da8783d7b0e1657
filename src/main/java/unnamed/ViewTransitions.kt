package unnamed

/** Shared-element transition names: the photo screen's (ViewPhotoActivity.VIEW_PHOTO_VIEW_TRANSITION). */
object ViewTransitions {
    @JvmField val names = arrayOf("view_photo_view_transition")
}
