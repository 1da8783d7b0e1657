package unnamed

import unnamed.RequiredProfileField.ProfileFieldType

/**
 * The required-profile form's editors (ScreenViewModelFactory 16, inferred from their names): each
 * adds its edit to the shared [form] (AppComponent.formProvider), which DataSourceRepository 23
 * applies to the profile it sends. kind is the factory's (0, 1); it picks nothing here.
 */
open class FormEditor(private val form: DraftEditors, val kind: Int) {
    /** A field's new value; fields the profile has no place for are left out. */
    fun set(type: ProfileFieldType?, value: String) {
        val editor: (Profile) -> Profile? = { it.withField(type, value) }
        synchronized(form) { form.editors.add(editor) }
    }

    /** An uploaded photo's file id (the upload events, SuspendActionContinuation 28); other types are left out. */
    fun setPhoto(type: IdBase?, fileId: String) {
        val editor: (Profile) -> Profile? = {
            when (type) {
                is PortraitPhotoId -> it.copy(portraitPhotoId = fileId)
                is IdentityCardPhotoId -> it.copy(identityCardPhotoId = fileId)
                else -> null
            }
        }
        synchronized(form) { form.editors.add(editor) }
    }
}

/** A text field's edits. */
class TextWatcher(form: DraftEditors, kind: Int) : FormEditor(form, kind)

/** A field's value when it loses focus. */
class FocusHandler(form: DraftEditors, kind: Int) : FormEditor(form, kind)

/** A value picked from a list (gender, birth date). */
class ItemHandler(form: DraftEditors, kind: Int) : FormEditor(form, kind)

/** A field's value as mapped from another form (a picker's). */
class ValueMapper(form: DraftEditors, kind: Int) : FormEditor(form, kind)

private fun Profile.withField(type: ProfileFieldType?, value: String): Profile? = when (type) {
    ProfileFieldType.NAME -> copy(name = value)
    ProfileFieldType.SURNAME -> copy(surname = value)
    ProfileFieldType.PATRONYMIC -> copy(patronymic = value)
    ProfileFieldType.GENDER -> copy(sex = value)
    ProfileFieldType.IDENTITY_CARD -> copy(identityCard = value)
    ProfileFieldType.BIRTH -> copy(birth = value)
    ProfileFieldType.EMAIL -> copy(email = value)
    ProfileFieldType.EMAIL_SUBSCRIPTION -> copy(emailSubscription = value.toIntOrNull())
    else -> null
}
