package unnamed

import android.os.Parcelable

/** The code step's data that back hands to the phone step (OtpFragmentCallback 3 builds it, 21 opens the step). */
data class VerificationRequest(
    val loginData: Parcelable?,
    val phone: String?,
    val loginMode: CountryInfoDto?,
    val promocode: String?,
    val deliveryOptions: List<*>?,
    val deliveryMethod: AuthCodeErrorUI?,
)

/** The method the code went by, as the phone step's last attempt: its type alone (inferred). */
fun SendCodeType.toDeliveryMethod() = AuthCodeErrorUI(name, "", null)

/** A promo code's check as the code screen reports it (OtpFragmentCallback 19): success and the server's message. */
class PromoCodeResult(val success: Boolean, val message: String?)

/** A message with one OK button, which runs [onClose]. */
fun messageDialog(context: android.content.Context, message: String, onClose: () -> Unit) =
    DialogFactory.create { it.message(message); it.buttons.positive(context.getString(com.pyaterochka.client.R.string.Ok), onClose) }

/** The promo code's message read: the code screen goes on as it was (nothing more to do). */
fun LoginCodeFragment.onPromoCodeMessageClosed() = Unit

/** A PIN stored as PinCodeViewModel stores one (the SHA-256 of its digits, in the credentials' preferences); a failure is the result's. */
fun android.content.Context.saveUnsynchronized(pin: String?): kotlin.Result<Unit> = runCatching {
    val store = ((applicationContext as ComponentHolder).getComponent() as AppComponent).credentialsStore.get()
    val digest = java.security.MessageDigest.getInstance("SHA-256").digest(pin!!.map { (it - '0').toByte() }.toByteArray())
    (store.lazyPreferences.value as CredentialsPreferences).preferences().put(PreferenceKey("pin"), java.util.Base64.getEncoder().encodeToString(digest))
}

/** The sign-in state loaded again (as runLoginCoroutine 0/1 does at the start). */
suspend fun com.priravik.priravik.feature.login.LoginActivity.restoreSession() = loginViewModel.load()

/** OtpFragmentCallback 23's snackbar, filled by its case 16. */
fun LoginCodeFragment.showSnackbar(fill: OtpFragmentCallback) = showSnackbar { fill(it) }
