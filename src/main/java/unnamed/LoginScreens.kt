/*
 * Builds the two sign-in step fragments, packing each step's values into a Bundle under fixed
 * "extra..." keys that becomes the fragment's arguments before it is shown. The keys must match
 * those the fragments read back, or a renamed key leaves the step seeing nothing. Null values are
 * stored as null entries, so a reader gets null rather than a missing key.
 */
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
        // A null list writes no key at all, while an empty list writes an empty one. Elements that
        // are not Parcelable are dropped silently, so a list of three with one such item arrives
        // with two.
        sendCodeTypes?.let { types -> args.putParcelableArrayList("extraSendCodeTypes", ArrayList(types.filterIsInstance<Parcelable>())) }
        args.putString("extraPhone", phone)
        args.putParcelable("extraLastFirebaseError", lastError)
        return LoginPhoneFragment().apply { arguments = args }
    }

    /** The code step (LoginCodeFragment) with what the phone step handed over. */
    fun createCodeFragment(
        phone: String,
        user: Parcelable?,
        country: CountryInfo?,
        promoCode: String?,
        cachedAuthKey: String,
        sendCodeType: DeliveryOption,
        sendCodeTypes: List<DeliveryOption>,
        codeResponse: Parcelable?,
        redirectToActivity: Boolean,
        lastError: AuthCodeErrorUI?,
    ): Fragment {
        val args = Bundle()
        args.putString("extraPhone", phone)
        args.putParcelable("extraUser", user)
        // Only phone formats that are PhoneFormatParcelDto survive the copy into the DTO; a null
        // country is stored as null.
        args.putParcelable("extraCountry", country?.let {
            CountryInfoDto(it.code, it.mcc, it.name, it.phoneFormats.filterIsInstance<PhoneFormatParcelDto>())
        })
        args.putString("extraPromoCode", promoCode)
        args.putString("extraCachedAuthKey", cachedAuthKey)
        args.putParcelable("extraSendCodeType", sendCodeType)
        // The list is copied because the Bundle takes an ArrayList.
        args.putParcelableArrayList("extraSendCodeTypes", ArrayList(sendCodeTypes))
        args.putParcelable("extraCodeResponse", codeResponse)
        args.putBoolean("extraRedirectToActivity", redirectToActivity)
        args.putParcelable("extraLastFirebaseError", lastError)
        return LoginCodeFragment().apply { arguments = args }
    }
}
