/*
 * Models a joint-trip driver that Gson reads from capitalized JSON keys, with nested photo, rating
 * and vehicle records, all Parcelable so they can pass between Android components. Its clone also
 * replaces each non-null nested record with a new instance, so the copy does not share those
 * records with the original.
 */
package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class JointTripDriver(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Photo")
    val photo: JointTripDriverPhoto? = null,
    @SerializedName("Rating")
    val rating: JointTripDriverRating? = null,
    @SerializedName("Auto")
    val auto: JointTripDriverAuto? = null,
) : Parcelable, Cloneable {
    /** The car block (SharedHelper's plateOf reads its vehicle's plates). */
    @kotlinx.parcelize.IgnoredOnParcel
    @SerializedName("VehicleBlock")
    var vehicleBlock: VehicleBlock? = null
        private set

    class VehicleBlock(val vehicle: Vehicle?)

    // Nested values are cloned as well
    public override fun clone(): JointTripDriver = copy(
        photo = photo?.clone(),
        rating = rating?.clone(),
        auto = auto?.clone()
    ).also { it.vehicleBlock = vehicleBlock }

    @Parcelize
    data class JointTripDriverPhoto(
        @SerializedName("Source")
        val source: String? = null,
        @SerializedName("Preview")
        val preview: String? = null
    ) : Parcelable, Cloneable {
        // A plain copy() is enough because both fields are immutable Strings.
        public override fun clone(): JointTripDriverPhoto = copy()
    }

    @Parcelize
    data class JointTripDriverRating(
        @SerializedName("Value")
        val value: Double? = null,
    ) : Parcelable, Cloneable {
        public override fun clone(): JointTripDriverRating = copy()
    }

    @Parcelize
    data class JointTripDriverAuto(
        @SerializedName("PlateNumber")
        val plateNumber: Plate? = null
    ) : Parcelable, Cloneable {
        /**
         * The copy keeps the same Plate reference, because Plate itself is not cloned.
         */
        public override fun clone(): JointTripDriverAuto = copy()
    }
}
