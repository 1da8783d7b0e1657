package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

/** Builds the steps of sign-in with the arguments they read. */
object LoginScreens {
    /** The phone step (LoginPhoneFragment); every value is optional and read back by PhoneAuthViewModel2. */
    fun createFragment(
        user: Parcelable?,
        country: CountryInfoDto?,
        firstCountry: Boolean,
        promoCode: String?,
        sendCodeTypes: List<*>?,
        phone: String?,
        lastError: AuthCodeErrorUI?,
    ): Fragment {
        val args = Bundle()
        args.putParcelable("extraUser", user)
        args.putParcelable("extraCountry", country)
        args.putBoolean("extraFirstCountry", firstCountry)
        args.putString("extraPromoCode", promoCode)
        sendCodeTypes?.let { types -> args.putParcelableArrayList("extraSendCodeTypes", ArrayList(types.filterIsInstance<Parcelable>())) }
        args.putString("extraPhone", phone)
        args.putParcelable("extraLastFirebaseError", lastError)
        return LoginPhoneFragment().apply { arguments = args }
    }
}
