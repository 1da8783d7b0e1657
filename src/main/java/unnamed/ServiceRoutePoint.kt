/*
 * Describes a route point by its title and a flag, and passes it as a Parcelable. The parcel holds
 * the title string, then the flag written as an int. Equality and hashing cover both fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ServiceRoutePoint(val title: String?, val removeRealPoint: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceRoutePoint) return false
        if (title != other.title) return false
        if (removeRealPoint != other.removeRealPoint) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + removeRealPoint.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServiceRoutePoint(title=$title, removeRealPoint=$removeRealPoint)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // The Boolean is written as 1 for true and 0 for false.
        dest.writeInt(if (removeRealPoint) 1 else 0)
    }

    companion object {
        /**
         * Exposed as a static field through JvmField, as the Parcelable contract requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceRoutePoint> = CreatorFactory(1) as Parcelable.Creator<ServiceRoutePoint>
    }
}
