/*
 * One creator rebuilds objects of several parcelable classes, with kind choosing the class in both
 * createFromParcel and newArray. Each branch must read in the same order and types the class wrote
 * them, since a Parcel carries no field names and one wrong read shifts every later one. An
 * unknown kind throws when reading but gets an untyped array from newArray.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.priravik.priravik.struct.JointTripsCountResponse
import com.priravik.priravik.struct.MakeOrderResponse

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 7 OrderToken, 16 IdentityCardPhotoId, 18 JointTripRoute, 19 JointTripsCountResponse, 24 RequiredProfileInfo, 27 MakeOrderResponse, 29 RemovePoint. (Kind 28 AnalyticsBundle joins as
 * its class comes in; the struct responses call this creator IndexedCreator, with kinds 3, 14, 20 to come; JointTripRoute calls it JointTripRouteCreator.)
 */
class IndexedParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        7 -> {
            // The int is read only to move past it, and the shared instance is returned.
            parcel.readInt()
            OrderToken.INSTANCE
        }
        16 -> {
            parcel.readInt()
            IdentityCardPhotoId.IDENTITY_CARD_PHOTO
        }
        // Each list is written as a presence flag, where 0 means null, then a count: flag 1 with
        // count 3 reads three points.
        18 -> JointTripRoute(
            parcel.readString(),
            if (parcel.readInt() == 0) null else ArrayList(List(parcel.readInt()) { JointTripPoint.CREATOR.createFromParcel(parcel) }),
            if (parcel.readInt() == 0) null else ArrayList(List(parcel.readInt()) { JointTripGeometryPoint.CREATOR.createFromParcel(parcel) })
        )
        19 -> JointTripsCountResponse(if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString())
        24 -> {
            // The reads go showBackButton, placeOfCheck, title, fields, though the constructor
            // takes showBackButton last. A null string throws at the !!.
            val showBackButton = parcel.readInt() != 0
            val placeOfCheck = parcel.readString()!!
            val title = parcel.readString()!!
            val fields = List(parcel.readInt()) { RequiredProfileField.CREATOR.createFromParcel(parcel) }
            RequiredProfileInfo(placeOfCheck, title, fields, showBackButton)
        }
        27 -> MakeOrderResponse(if (parcel.readInt() == 0) null else parcel.readLong())
        29 -> RemovePoint(parcel.readInt())
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        7 -> arrayOfNulls<OrderToken>(size)
        16 -> arrayOfNulls<IdentityCardPhotoId>(size)
        18 -> arrayOfNulls<JointTripRoute>(size)
        19 -> arrayOfNulls<JointTripsCountResponse>(size)
        24 -> arrayOfNulls<RequiredProfileInfo>(size)
        27 -> arrayOfNulls<MakeOrderResponse>(size)
        29 -> arrayOfNulls<RemovePoint>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>
}
