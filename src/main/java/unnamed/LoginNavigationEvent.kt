package unnamed

import android.os.Parcelable

/**
 * The phone step's hand-over to the code step (PhoneAuthViewModel2.sendCodeEvent): the cached auth
 * key, the user and country it started with, the phone and promo code, the chosen way to send the
 * code and all offered, what the code request answered, and the last phone-check error.
 */
data class LoginNavigationEvent(
    val sessionToken: String,
    val authRequest: Parcelable?,
    val country: CountryInfo?,
    val phone: String,
    val promoCode: String?,
    val deliveryOption: DeliveryOption,
    val sendCodeTypes: List<DeliveryOption>,
    val extraInfo: Parcelable?,
    val errorUi: AuthCodeErrorUI?,
)
