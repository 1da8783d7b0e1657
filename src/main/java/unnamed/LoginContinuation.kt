package unnamed

import android.content.Intent
import com.priravik.priravik.feature.login.LoginActivity

// s8-chat (DECISION (A), inferred): the names continueAfterLogin calls on the sign-in screen and the identity status.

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
