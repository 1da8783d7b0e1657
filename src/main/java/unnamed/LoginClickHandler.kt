/*
 * Handles clicks on the login phone screen, with the branch chosen by kind. Kind 0 stores the
 * selected country, logs country analytics and opens the city picker after copying the entered
 * phone and text onto the login view model. Kind 1 forwards the click to the primary input field.
 * Any other kind logs the typed phone number.
 */
package unnamed

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.priravik.feature.widget.PhoneEditText

class LoginClickHandler(
    val fragment: LoginPhoneFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val country = fragment.viewModel.priorityCountry.value
                val loginAnalytics = fragment.loginAnalytics
                loginAnalytics.selectedCountry = country
                loginAnalytics.tracker.track(
                    AnalyticsEvent(4, "bCountryLogin", mapOf("country" to (country?.code ?: "")))
                )
                val loginActivity = fragment.loginActivity
                // Without a login activity, only the country analytics are recorded and no picker
                // opens.
                if (loginActivity != null) {
                    val interPhone = (fragment.binding.secondaryButton as PhoneEditText).getInterPhone().resultPhone
                    (fragment.binding.secondaryButton as PhoneEditText).getPhonePrefix()
                    val text = (fragment.binding.tertiaryButton as TextInputEditText).text?.toString()
                    loginActivity.loginAnalytics.tracker.track(AnalyticsEvent(6, "tCountryLogin", null))
                    loginActivity.loginViewModel.phone = interPhone
                    loginActivity.loginViewModel.enteredText = text
                    val phoneFormats = country?.phoneFormats
                    // A country with at least one phone format opens the picker with city change
                    // allowed and the country moved to the top. Null or empty formats turn both
                    // off.
                    val hasPhoneFormats = !(phoneFormats == null || phoneFormats.isEmpty())
                    loginActivity.launcherPrimary.launch(
                        ActivityHelpers.createCitiesIntent(loginActivity, country?.mcc, changeCity = hasPhoneFormats, moveCountryToTop = hasPhoneFormats)
                    )
                }
            }
            1 -> (fragment.binding.primaryButton as TextInputEditText).performClick()
            else -> {
                val loginPhoneAnalytics = fragment.loginAnalytics
                val phone = (fragment.binding.secondaryButton as PhoneEditText).text.toString()
                loginPhoneAnalytics.tracker.track(
                    AnalyticsEvent("bPhone", mapOf("phone" to phone), true)
                )
            }
        }
    }
}
