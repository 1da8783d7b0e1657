package unnamed

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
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

    /** the city's service login and secret (SuspendActionContinuation 5 reads them); nothing sets them yet. */
    @IgnoredOnParcel
    lateinit var credentials: CityCredentials

    fun hasCredentials(): Boolean = ::credentials.isInitialized
}

/** a city's service credentials (SuspendActionContinuation 5). */
class CityCredentials(val login: String?, val secret: String?)
