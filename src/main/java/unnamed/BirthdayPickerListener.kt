package unnamed

/** Told what became of a birthday field's date picker (SharedHelper over RequiredProfileFragment). */
interface BirthdayPickerListener {
    fun onBirthdayCleared()

    fun onBirthdaySet(day: Int, month: Int, year: Int)

    fun onBirthdayDismissed()
}
