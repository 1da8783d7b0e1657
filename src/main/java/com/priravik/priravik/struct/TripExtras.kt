/*
 * Describes one trip as the server reports it, mapping JSON keys onto mostly read-only nullable
 * fields on top of the common reply base. Derived properties turn the status code and client
 * status into flags and a display message. The display message also needs timeSync, which is set
 * from outside after parsing. equals, hashCode and the parcel writer all cover the same thirteen
 * constructor fields, and the parcel puts a presence flag before each nullable value.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import unnamed.ClientInfoShort
import unnamed.ClientInfoStatus
import unnamed.JointTripDriver as Driver
import unnamed.IndexedParcelCreator as IndexedCreator
import unnamed.JointTripRoute
import unnamed.PriceDetails
import unnamed.RequiredProfileField
import unnamed.TimeSync
import unnamed.JointTripInfoDetails
import unnamed.TripTextFormatter

/**
 * PriceDetails also accepts the PriceBySeat key; canEnter is private and read through getCanEnter,
 * where null means false.
 */
class TripExtras(
    @SerializedName("Id")
    val id: Long? = null,
    @SerializedName("StatusCode")
    val statusCode: String? = null,
    @SerializedName("WaitingDeadline")
    val waitingDeadline: Long? = null,

    @SerializedName("Route")
    val route: JointTripRoute? = null,
    @SerializedName("PriceDetails", alternate = ["PriceBySeat"])
    val priceDetails: PriceDetails? = null,
    @SerializedName("Driver")
    val driver: Driver? = null,
    @SerializedName("FreeSeats")
    val freeSeats: Int? = null,
    @SerializedName("ClientInfoDetails")
        val clientInfo: ClientInfoShort? = null,
    @SerializedName("Details")
    val details: JointTripInfoDetails? = null,
    @SerializedName("AllowChatToDriver")
    val allowChatToDriver: Boolean? = null,
    @SerializedName("AllowCallToDriver")
    val allowCallToDriver: Boolean? = null,
    @SerializedName("ProfileRequiredFields")
    var profileRequiredFields: ArrayList<RequiredProfileField>? = null,

    @SerializedName("CanEnter")
    private var canEnter: Boolean? = null

): SuccessMessageResponse(), Parcelable {
    // TicketNavigationLambda reads the trip's id so.
    val tripId get() = id
    // The trip's pickup address (SideEffectSuspendLambda 1: the first camera move's label; key inferred).
    @SerializedName("Address")
    var address: unnamed.TripAddress? = null
    /**
     * Not part of the JSON mapping, equality or the parcel, so it stays null after parsing or
     * unparceling until a caller assigns it.
     */
    @Transient
    var timeSync: TimeSync? = null

    override fun describeContents() = 0

    val isDriverAccepted: Boolean
        get() {
            // True only when the code is DRIVER_SET or DRIVER_SET_PRE and the client status also
            // equals ACCEPTED's value; isClientAccepted checks the second part alone.
            return (statusCode == "DRIVER_SET" || statusCode == "DRIVER_SET_PRE")
                    && clientInfo?.status == ClientInfoStatus.ACCEPTED.value
        }

    fun getCanEnter() = canEnter ?: false

    val isClosed: Boolean
        get() {
            return statusCode == "CLOSED_OK" || statusCode == "CLOSED_CANCEL"
        }

    val isDoing: Boolean
        get() {
            return statusCode == "DOING"
        }

    val statusMessage: String?
        get() {
            // Only DRIVER_SET passes details.status through TripTextFormatter with timing values;
            // every other code, DRIVER_SET_PRE included, returns details.status unchanged, and a
            // null details or status gives null in both branches.
            return if ("DRIVER_SET" == statusCode) {
                // With no timeSync the server time is 0, and the third argument is then forced to
                // 0 instead of the raw scaled deadline.
                val nowServerMs = timeSync?.currentTimeMillis() ?: 0L
                val deadline = waitingDeadline ?: 0L
                details?.status?.let {
                    // The third argument is waitingDeadline times 1000 minus server time: a
                    // deadline of 1000 with server time 900000 gives 100000; a null deadline
                    // counts as 0, giving a negative value once server time is known.
                    TripTextFormatter.formatStatus(
                        it,
                        timeSync?.timeShift ?: 0,
                        if (nowServerMs == 0L) 0L else deadline*1000 - nowServerMs
                    )
                }
            } else {
                details?.status
            }
        }

    val isClientAccepted: Boolean
        get() {
            return clientInfo?.status == ClientInfoStatus.ACCEPTED.value
        }


    /**
     * Compares every constructor field, including the private canEnter, but not timeSync or the
     * inherited reply fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripExtras) return false
        if (id != other.id) return false
        if (statusCode != other.statusCode) return false
        if (waitingDeadline != other.waitingDeadline) return false
        if (route != other.route) return false
        if (priceDetails != other.priceDetails) return false
        if (driver != other.driver) return false
        if (freeSeats != other.freeSeats) return false
        if (clientInfo != other.clientInfo) return false
        if (details != other.details) return false
        if (allowChatToDriver != other.allowChatToDriver) return false
        if (allowCallToDriver != other.allowCallToDriver) return false
        if (profileRequiredFields != other.profileRequiredFields) return false
        if (canEnter != other.canEnter) return false
        return true
    }

    /**
     * Folds the same fields as equals with multiplier 31, counting nulls as 0; freeSeats adds its
     * Int value directly, so equal objects always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + (waitingDeadline?.hashCode() ?: 0)
        result = 31 * result + (route?.hashCode() ?: 0)
        result = 31 * result + (priceDetails?.hashCode() ?: 0)
        result = 31 * result + (driver?.hashCode() ?: 0)
        result = 31 * result + (freeSeats ?: 0)
        result = 31 * result + (clientInfo?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + (allowChatToDriver?.hashCode() ?: 0)
        result = 31 * result + (allowCallToDriver?.hashCode() ?: 0)
        result = 31 * result + (profileRequiredFields?.hashCode() ?: 0)
        result = 31 * result + (canEnter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JointTripInfo(id=$id, statusCode=$statusCode, waitingDeadline=$waitingDeadline, route=$route, priceDetails=$priceDetails, driver=$driver, freeSeats=$freeSeats, clientInfo=$clientInfo, details=$details, allowChatToDriver=$allowChatToDriver, allowCallToDriver=$allowCallToDriver, profileRequiredFields=$profileRequiredFields, canEnter=$canEnter)"
    }

    /**
     * Each nullable field goes out as int 0 when null, or int 1 followed by its value; statusCode
     * relies on writeString storing null itself. For example, freeSeats 3 writes 1, 3 and a null
     * freeSeats writes 0; the CREATOR must read back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(statusCode)
        if (waitingDeadline == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeLong(waitingDeadline)
        }
        if (route == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            route.writeToParcel(parcel, flags)
        }
        if (priceDetails == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            priceDetails.writeToParcel(parcel, flags)
        }
        if (driver == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            driver.writeToParcel(parcel, flags)
        }
        if (freeSeats == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(freeSeats)
        }
        if (clientInfo == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            clientInfo.writeToParcel(parcel, flags)
        }
        if (details == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            details.writeToParcel(parcel, flags)
        }
        // Booleans go out as a presence flag, then 1 or 0, so true writes 1, 1 and false writes 1,
        // 0.
        if (allowChatToDriver == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowChatToDriver) 1 else 0)
        }
        if (allowCallToDriver == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowCallToDriver) 1 else 0)
        }
        // Writes the flag, then the element count, then each element through its own
        // writeToParcel; a reader needs the count to know how many elements follow.
        if (profileRequiredFields == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(profileRequiredFields?.size ?: 0)
            profileRequiredFields?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (canEnter == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(if (canEnter == true) 1 else 0)
        }
    }

    companion object {
        @JvmField val CREATOR = IndexedCreator(14)
    }

    // a joint trip is an intercity order ("openintercityorder"): its id is the order id (CallbackDispatcher4 6).
    fun orderId() = id
}
