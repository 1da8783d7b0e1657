package unnamed

/** Told what became of a birthday field's date picker (SharedHelper over RequiredProfileFragment). */
interface BirthdayPickerListener {
    fun onBirthdayCleared()

    fun onBirthdaySet(day: Int, month: Int, year: Int)

    fun onBirthdayDismissed()
}

/** The birthday dialog's names for the same calls (CallbackHub): closed without a date. */
fun BirthdayPickerListener.onDismissed() = onBirthdayDismissed()

/** A date picked, given year first (CallbackHub). */
fun BirthdayPickerListener.onDatePicked(year: Int, month: Int, day: Int) = onBirthdaySet(day, month, year)
