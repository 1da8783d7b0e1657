package unnamed

/**
 * The required-profile form's pending edits (AppComponent.formProvider; the form's handlers add
 * them): DataSourceRepository 23 applies them in order to a copy of the profile before it is
 * sent, and removes the ones it applied once the backend accepts it. Callers lock on this object.
 */
class DraftEditors : Holder {
    val editors: MutableList<(Profile) -> Profile?> = ArrayList()
}
