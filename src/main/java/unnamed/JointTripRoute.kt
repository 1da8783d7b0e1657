/*
 * Holds a joint trip route: a track URL plus lists of points and geometry points read from JSON
 * keys, compared and hashed by value and passed between components as a Parcelable. writeToParcel
 * writes the URL, then for each list a presence flag followed by its size and each element's own
 * parcel data. CREATOR, built by JointTripRouteCreator, has to read the fields back in exactly
 * this order and format.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import unnamed.IndexedParcelCreator as JointTripRouteCreator

/**
 * Takes ArrayLists but exposes them as read-only Lists without copying them.
 */
class JointTripRoute(
    trackUrl: String?,
    points: ArrayList<JointTripPoint>?,
    geometry: ArrayList<JointTripGeometryPoint>?,
) : Parcelable {

    @field:SerializedName("TrackUrl")
    val trackUrl: String? = trackUrl

    @field:SerializedName("Points")
    val points: List<JointTripPoint>? = points

    @field:SerializedName("Geometry")
    val geometry: List<JointTripGeometryPoint>? = geometry

    /**
     * Gives a route whose three fields are all null.
     */
    constructor() : this(null, null, null)

    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is JointTripRoute) {
            return false
        } else {
            val route: JointTripRoute = other
            if (this.trackUrl != route.trackUrl) {
                return false
            } else if (this.points != route.points) {
                return false
            } else {
                // Lists compare element by element, so two routes with equal points in the same
                // order are equal.
                return this.geometry == route.geometry
            }
        }
    }

    override fun hashCode(): Int {
        var result = (trackUrl?.hashCode() ?: 0) * 31
        result = (result + (points?.hashCode() ?: 0)) * 31
        return result + (geometry?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "JointTripRoute(trackUrl=$trackUrl, points=$points, geometry=$geometry)"
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.trackUrl)
        val points = this.points
        // Example: null points write just 0; two points write 1, then 2, then each point's data.
        if (points == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(points.size)
            for (point in points) {
                point.writeToParcel(dest, flags)
            }
        }

        val geometry = this.geometry
        if (geometry == null) {
            dest.writeInt(0)
            // Returns right away because nothing is written after geometry.
            return
        }
        dest.writeInt(1)
        dest.writeInt(geometry.size)
        for (geometryPoint in geometry) {
            geometryPoint.writeToParcel(dest, flags)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<JointTripRoute> =
            JointTripRouteCreator(18) as Parcelable.Creator<JointTripRoute>
    }
}
