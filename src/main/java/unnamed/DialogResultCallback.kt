package unnamed

/**
 * The birthday dialog's result listener as the profile form builds it (ProfileFormLambda:
 * DialogResultCallback(1, fragment, field)): SharedHelper, whose BirthdayPickerListener side
 * writes the picked date into the required-profile field.
 */
typealias DialogResultCallback = SharedHelper
