/*
 * Runs one fragment task chosen by variant. 0 sets up the country, telling it whether Google Play
 * services are available; any other value requests a phone hint and launches it.
 */
package unnamed

class PhoneHintFragmentJob(
    private val variant: Int,
    private val fragment: LoginPhoneFragment
) {
    suspend fun run() {
        when (variant) {
            0 -> {
                fragment.viewModel.initializeCountry(
                    AppUtils.isGooglePlayServicesAvailable(fragment.requireContext())
                )
            }
            else -> {
                val hintWrapper = fragment.phoneHintWrapper
                // requireContext throws when the fragment is not attached.
                val context = fragment.requireContext()

                val hintRequest = hintWrapper.requestHint(context)
                fragment.activityLauncher.launch(hintRequest)
            }
        }
    }
}
