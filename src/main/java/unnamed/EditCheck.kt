package unnamed

/** A check the edit-text sheet runs on its input before saving (EditTextConfig.inputChecks). */
enum class EditCheck { NOT_EMPTY, VALID_EMAIL }
