package unnamed

import android.content.Intent
import androidx.core.os.bundleOf
import com.priravik.priravik.feature.login.LoginActivity

// The names continueAfterLogin calls on the sign-in screen and the identity status.

fun LoginActivity.getLoginViewModel(): LoginViewModel = loginViewModel

/** The indicator on or off. */
fun LoginActivity.showProgress(show: Boolean) {
    if (show) showProgress(null) else hideProgress()
}

/** Goes on with the login (startResultJob), skipping the identity check when [skipIdentityCheck]. */
fun LoginActivity.completeLogin(resultCode: Int?, nextIntent: Intent?, skipIdentityCheck: Boolean) =
    startResultJob(resultCode, nextIntent, skipIdentityCheck)

fun IdentityRequirements.needsVerification(): Boolean = required

/** The confirm-identity screen when the requirement offers ways of confirming; else the CPF screen. */
val IdentityRequirements.useConfirmIdentity: Boolean get() = details != null

/** BackgroundWorkCoroutine 1's name for the result job (startResultJob). */
fun LoginActivity.finishWithResult(resultCode: Int?, nextIntent: Intent?, skipIdentityCheck: Boolean) =
    startResultJob(resultCode, nextIntent, skipIdentityCheck)

/** A sign-in step ends with [result] in the required profile's form (EXTRA_RESULT: "success", "skip"), which BackgroundWorkCoroutine 1 goes on from. */
fun LoginActivity.endSignIn(result: String) =
    supportFragmentManager.setFragmentResult("EXTRA_RESULT", bundleOf("EXTRA_RESULT" to result))

/**
 * Signed in (the code step's mainScreenEvent): a first PIN is offered (pinCodeEvent) when the app's USE_BIOMETRICS
 * says OPTIONAL (PinCodeViewModel.lazyDependency) and the rider has none and didn't skip it; else sign-in ends.
 */
fun LoginActivity.onSignedIn() {
    val user = dataViewModel.userRepository.getCredentials()
    if (dataViewModel.lazyDependency.value == BiometricsMode.OPTIONAL && user.pin.isBlank() && !user.skipPin) {
        loginViewModel.pinCodeEvent.setValue(Unit)
    } else {
        endSignIn("success")
    }
}
