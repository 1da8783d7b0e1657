/*
 * ProfileFragment's showFillNameDialog, which nothing in the tree calls and whose read (FillNameCallback)
 * exists nowhere (DECISION 2), moved here verbatim. Left out of the build.
 */
package unnamed

class ProfileFragmentLeftOut {
    /**
     * Opens the fill-name bottom sheet with the current name parts, only while the name panel is
     * shown.
     */
    fun showFillNameDialog(data: CountryCodeData) {
        // onViewCreated makes fioPanel VISIBLE, so this check passes only after the view is set
        // up; binding must already exist or this line throws.
        if (binding.fioPanel.visibility != View.VISIBLE) {
            return
        }

        // The parts are passed on with second before first, both to the factory and to the
        // callback, which receives the same four values the sheet is built with.
        val first = data.first
        val second = data.second
        val third = data.third
        val fourth = data.flag

        val activity = getActivity()
        // A null activity still lets the sheet open; it is skipped only when an existing activity
        // is finishing.
        if (activity == null || !activity.isFinishing) {
            ensureContext()

            val fragment: BaseBottomSheetDialogFragment = FillNameDialogFactory.newInstance(
                getString(R.string.FillName),
                second,
                first,
                third,
                fourth,
                getString(R.string.Ok),
                FillNameCallback(
                    this,
                    second,
                    first,
                    third,
                    fourth
                )
            )
            // Shown on parentFragmentManager, so the sheet belongs to the same manager that holds
            // this fragment.
            fragment.showFragment(
                parentFragmentManager,
                "FRAGMENT_DIALOG_TAG"
            )
        }
    }
}
