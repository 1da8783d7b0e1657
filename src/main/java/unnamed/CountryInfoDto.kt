package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A country as the sign-in screens hand it on in "extraCountry": code, MCC, name and phone
 * formats (SettingKeyFactory.toCountryInfo reads it back as a CountryInfo).
 */
@Parcelize
data class CountryInfoDto(
    val id: String?,
    val name: String?,
    val description: String?,
    val items: List<PhoneFormatParcelDto?>?,
) : Parcelable
