package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.priravik.priravik.feature.login.LoginActivity

/**
 * Results of the screens sign-in opens: kind 0 the country choice (CitiesActivity, opened from the
 * phone step), after which the phone step starts again with what was typed, in the chosen city's country, for that city; kind 1 identity
 * confirmation, after which sign-in finishes with its result.
 */
class LoginResultCallback(private val activity: LoginActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (kind == 0) {
            if (result.resultCode == Activity.RESULT_OK) {
                val viewModel = activity.loginViewModel
                val country = BundleUtils.getParcelable(result.data?.extras, "extraCountry", CountryInfoDto::class.java)
                // The chosen city goes on as the user the code step signs in with (extraUser): its Hello carries the city.
                val user = BundleUtils.getParcelable(result.data?.extras, "extraCity", UserLocation::class.java)?.let { AuthRequest("", 0, "", "", it, "", false, false) }
                activity.showFragment(user, country, false, viewModel.enteredText, null, viewModel.phone, false, null)
            }
        } else {
            activity.startResultJob(result.resultCode, result.data, true)
        }
    }
}
