package unnamed

/**
 * What the fill-name sheet reports to the profile screen (ProfileFragment.showFillNameDialog): the
 * parts it was opened with, and on submit the typed surname, name and patronymic (the order the
 * sheet is built in: surname first), which the screen's view model saves.
 */
class FillNameCallback(
    private val fragment: ProfileFragment,
    val name: FioField?,
    val surname: FioField?,
    val patronymic: FioField?,
    val withoutPatronymic: Boolean,
) : SubmitDismissCallback {
    override fun onSubmit(first: String, second: String, third: String, flag: Boolean) {
        fragment.viewModel.saveName(first, second, third, flag)
    }
}
