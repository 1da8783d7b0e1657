package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds a named place with lat/lon, its numeric ids and datacenter GUID.
 */
@Parcelize
data class UserLocation(
    val datacenterGuid: String,
    @JvmField val id: Int,
    val placeId: Int,
    val name: String,
    @JvmField val lat: Double,
    @JvmField val lon: Double
) : Parcelable {
    /** The sign-in's name for [id] (HelloSender: the city the user signs in to). */
    val userId: Int get() = id
}
