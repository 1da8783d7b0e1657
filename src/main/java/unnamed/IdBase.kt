package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The kinds of profile field, keyed as the server names them (AppUtils2.profileFieldOf); callers
 * also call it ProfileField or KeyedType. Members parcel as the single int 1.
 */
abstract class IdBase(val key: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}

object PhoneField : IdBase("phone")

object PatronymicField : IdBase("patronymic")

object GenderField : IdBase("gender")

object IdentityCardField : IdBase("identityCard")

object BirthDateField : IdBase("birthDate")

object EmailSubscriptionField : IdBase("emailSubscription")

/** Any key profileFieldOf doesn't know. */
object OtherField : IdBase("other")
