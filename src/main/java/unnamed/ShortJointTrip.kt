/*
 * Models a short joint trip read from JSON through Gson's SerializedName keys. It holds eleven
 * nullable serialized fields plus two transient runtime fields, the clock timeSync and extras.
 * writeToParcel writes each nullable value behind a 0/1 presence flag, and CREATOR reads them back
 * in the same order, so the two must always change together. buildStatusText builds display text
 * from statusCode, details.status, the waiting deadline and the synced clock, and adds the
 * driver's plate when one is known. clone deep-copies the nested objects but shares timeSync and
 * extras with the copy, while equals and hashCode look only at the eleven serialized fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import com.priravik.priravik.struct.TripExtras
import com.priravik.tools.StringExtension
import kotlinx.parcelize.parcelableCreator
import unnamed.JointTripDriver as Driver

class ShortJointTrip : Trip, Parcelable, Cloneable {

    /**
     * Every serialized field is nullable because any key may be absent from the JSON; the Trip
     * getters below turn missing numbers into -1 or 0.
     */
    @SerializedName("Id")
    private val id: Long?
    @SerializedName("Date")
    private val date: String?
    @SerializedName("StatusCode")
    private var statusCode: String?
    @SerializedName("StatusShort")
    private val statusShort: String?
    @SerializedName("WaitingDeadline")
    private val waitingDeadline: Long?
    @SerializedName("Points")
    private val points: List<JointTripPoint>?
    @SerializedName("Details")
    private val details: JointTripInfoDetails?
    @SerializedName("ClientInfoShort")
    private val clientInfo: ClientInfoShort?
    @SerializedName("DateCreateTimeStamp")
    private val dateCreateTimeStamp: Long?
    @SerializedName("PriceDetails")
    private val priceDetails: PriceDetails?
    @SerializedName("Driver")
    private val driver: Driver?

    @Transient
    @JvmField
    var timeSync: TimeSync? = null
    /**
     * Being transient keeps both timeSync and extras out of JSON; neither is written to the parcel
     * or used by equals and hashCode, so both are null after unparcelling until set again.
     */
    @Transient
    @JvmField
    var extras: TripExtras? = null
    // OrderRepository stamps the joint trip's clock and its stored extras under these names.
    var accountInfo: TimeSync?
        get() = timeSync
        set(value) { timeSync = value }
    /**
     * Has no storage of its own: it reads and writes extras, just as accountInfo reads and writes
     * timeSync.
     */
    var cancellation: TripExtras?
        get() = extras
        set(value) { extras = value }

    /**
     * Fixes the Trip type as SHORT_JOINT_TRIP for every instance built here, whatever its data.
     */
    constructor(
            id: Long?,
            date: String?,
            statusCode: String?,
            statusShort: String?,
            waitingDeadline: Long?,
            points: List<JointTripPoint>?,
            details: JointTripInfoDetails?,
            clientInfo: ClientInfoShort?,
            dateCreateTimeStamp: Long?,
            priceDetails: PriceDetails?,
            driver: Driver?) : super(TripType.SHORT_JOINT_TRIP) {
        // Every field is assigned exactly as given; nothing is checked or defaulted here.
        this.id = id
        this.date = date
        this.statusCode = statusCode
        this.statusShort = statusShort
        this.waitingDeadline = waitingDeadline
        this.points = points
        this.details = details
        this.clientInfo = clientInfo
        this.dateCreateTimeStamp = dateCreateTimeStamp
        this.priceDetails = priceDetails
        this.driver = driver
    }

    /**
     * Gives an instance with every field null; getTripId then returns -1 and the timestamp getters
     * return 0.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null)

    override fun setTripStatusCode(oldStatusCode: String?) {
        statusCode = "WAIT_CLIENT"
    }

    /**
     * Lists the eleven serialized fields in declaration order and leaves out timeSync and extras.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ShortJointTrip(")
        sb.append("id=").append(id)
        sb.append(", date=").append(date)
        sb.append(", statusCode=").append(statusCode)
        sb.append(", statusShort=").append(statusShort)
        sb.append(", waitingDeadline=").append(waitingDeadline)
        sb.append(", points=").append(points)
        sb.append(", details=").append(details)
        sb.append(", clientInfo=").append(clientInfo)
        sb.append(", dateCreateTimeStamp=").append(dateCreateTimeStamp)
        sb.append(", priceDetails=").append(priceDetails)
        sb.append(", driver=").append(driver)
        sb.append(")")
        return sb.toString()
    }

    /**
     * A missing id is reported as -1.
     */
    override fun getTripId(): Long = id ?: -1

    /**
     * A missing creation timestamp is reported as 0.
     */
    override fun getCreatedTimestamp(): Long = dateCreateTimeStamp
            ?: 0

    fun getStatusShort() = statusShort

    override fun getTripStatusCode(): String? = statusCode

    fun getDate(): String? = date

    fun getDetails(): JointTripInfoDetails? = details

    fun getPriceDetails(): PriceDetails? = priceDetails

    /**
     * Treated as seconds: buildStatusText multiplies waitingDeadline by 1000 before comparing it
     * with the clock in milliseconds.
     */
    override fun getDeadlineTimestamp(): Long = waitingDeadline ?: 0

    fun getPoints(): List<JointTripPoint>? = points

    fun getDriver(): Driver? = driver

    /**
     * Only DRIVER_SET gets a countdown, with details.status used as the time mask. Every other
     * status shows details.status as it is.
     */
    fun buildStatusText(context: Context, paintingDrawable: Bitmap?): SpannableString {
        var status: String? = null

        if ("DRIVER_SET" == statusCode) {
            // Without a timeSync the current time is 0, and a current time of 0 forces delta to 0
            // two lines down.
            val curTimeInMs = if (timeSync != null) timeSync!!.currentTimeMillis() else 0L
            // Example: a deadline of 500 s becomes 500,000 ms, and with the clock at 440,000 ms
            // the delta is 60,000 ms.
            val deadlineInMs = (waitingDeadline ?: 0L) * 1000
            // A deadline already in the past gives a negative delta, which is passed on unchanged.
            val delta = if (curTimeInMs != 0L) deadlineInMs - curTimeInMs else 0L

            val maskedTime = details?.status

            // If details or its status is missing, status stays null and the text below falls back
            // to an empty string.
            if (maskedTime != null) {
                // The clock's timeShift, or 0 when there is no timeSync, goes to the formatter
                // together with the delta.
                status = TripTextFormatter.formatStatus(maskedTime, timeSync?.timeShift ?: 0, delta)
            }
        } else {
            status = details?.status
        }

        // The plate layout is used only if the driver, its auto and its plateNumber are all
        // present; otherwise the HTML path below is taken.
        val plate = driver?.auto?.plateNumber
        if (plate != null) {
            val mask = plate.pictureUrl
            val pieces = plate.paintingPieces

            val tripTextFormatter = TripTextFormatter
            // The plate's pictureUrl and paintingPieces are wrapped in a Plate, and a null status
            // is passed as an empty string.
            val text = tripTextFormatter.buildPlateText(context, status ?: "", paintingDrawable, Plate(mask, pieces))
            // Returns early when the plate text converts; otherwise control falls through to the
            // HTML path.
            SpannableString.valueOf(text)?.let { return it }
        }

        // The status, or an empty string, goes through StringExtension.fromHtml, and the result is
        // asserted non-null.
        val text = StringExtension.fromHtml(status ?: "")!!

        return SpannableString.valueOf(text)
    }

    /**
     * Only CLOSED_OK and CLOSED_CANCEL count as closed; any other code, including null, does not.
     */
    override fun isTripClosed(): Boolean =
            statusCode == "CLOSED_OK" || statusCode == "CLOSED_CANCEL"

    /**
     * Four codes count as waiting; null or any other code gives false.
     */
    override fun isDriverWaitStatus(): Boolean =
            statusCode == "DRIVER_WAIT" || statusCode == "DRIVER_WAIT_ARE" || statusCode == "COURIER_ORIGIN" || statusCode == "COURIER_DEST"

    public override fun clone(): Any {

        // The cloned points are handed to the copy, so it does not share the original list.
        val clonedPointsList: List<JointTripPoint> = ArrayList()
        // Each point is cloned one by one, and a null points list stays null in the copy rather
        // than becoming empty.
        points?.let { points ->
            for (point in points) {
                (clonedPointsList as ArrayList<JointTripPoint>).add(point.clone())
            }
        }
        // The copy keeps the id as it is, including a missing one.
        val copy = ShortJointTrip(
                id,
                date,
                statusCode,
                statusShort,
                waitingDeadline,
                if (points != null) clonedPointsList else null,
                details?.clone(),
                clientInfo?.clone(),
                dateCreateTimeStamp,
                priceDetails?.clone(),
                driver?.clone()
        )
        // The clock and extras are assigned by reference, so the copy and the original share the
        // same TimeSync and TripExtras objects.
        copy.timeSync = this.timeSync
        copy.extras = this.extras
        return copy
    }

    /**
     * Returning 0 sets no flag bits, so the parcel is described as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable value is preceded by an int flag, 0 for null and 1 for present: id 42
        // writes 1 and then 42L, while a null id writes only 0.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        // Strings are written without a flag because Parcel.writeString accepts null directly.
        dest.writeString(date)
        dest.writeString(statusCode)
        dest.writeString(statusShort)
        if (waitingDeadline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(waitingDeadline)
        }
        if (points == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size comes before the points so that the reader knows how many to read back; a
            // list of 3 writes 1, then 3, then three points.
            dest.writeInt(points.size)
            for (p in points) {
                p.writeToParcel(dest, flags)
            }
        }
        if (details == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            details.writeToParcel(dest, flags)
        }
        if (clientInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            clientInfo.writeToParcel(dest, flags)
        }
        if (dateCreateTimeStamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(dateCreateTimeStamp)
        }
        if (priceDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            priceDetails.writeToParcel(dest, flags)
        }
        if (driver == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            driver.writeToParcel(dest, flags)
        }

    }

    /**
     * Compares the eleven serialized fields, so two trips that differ only in timeSync or extras
     * are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ShortJointTrip) return false

        if (id != o.id) return false
        if (date != o.date) return false
        if (statusCode != o.statusCode) return false
        if (statusShort != o.statusShort) return false
        if (waitingDeadline != o.waitingDeadline) return false
        // Uses list equality, so the points must match element by element and in order.
        if (points != o.points) return false
        if (details != o.details) return false
        if (clientInfo != o.clientInfo) return false
        if (dateCreateTimeStamp != o.dateCreateTimeStamp) return false
        if (priceDetails != o.priceDetails) return false
        if (driver != o.driver) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, folding with 31 and counting a null as 0,
        // so equal trips get equal hashes.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + (statusShort?.hashCode() ?: 0)
        result = 31 * result + (waitingDeadline?.hashCode() ?: 0)
        result = 31 * result + (points?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + (clientInfo?.hashCode() ?: 0)
        result = 31 * result + (dateCreateTimeStamp?.hashCode()
                ?: 0)
        result = 31 * result + (priceDetails?.hashCode() ?: 0)
        result = 31 * result + (driver?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * Reads back what writeToParcel wrote; the flags and fields must be read in exactly the
         * order they were written.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShortJointTrip> = object : Parcelable.Creator<ShortJointTrip> {
            override fun createFromParcel(`in`: Parcel): ShortJointTrip {
                val id: Long? = if (`in`.readInt() == 0) {
                    null
                } else {
                    `in`.readLong()
                }
                val date = `in`.readString()
                val statusCode = `in`.readString()
                val statusShort = `in`.readString()
                val waitingDeadline: Long? = if (`in`.readInt() == 0) {
                    null
                } else {
                    `in`.readLong()
                }
                var points: MutableList<JointTripPoint>? = null
                if (`in`.readInt() != 0) {
                    // The written size presizes the list and bounds the loop, and a size of 0
                    // gives an empty but non-null list.
                    val size = `in`.readInt()
                    points = ArrayList(size)
                    for (i in 0 until size) {
                        points.add(JointTripPoint.CREATOR.createFromParcel(`in`))
                    }
                }
                val details = if (`in`.readInt() == 0) {
                    null
                } else {
                    JointTripInfoDetails.CREATOR.createFromParcel(`in`) as JointTripInfoDetails
                }
                val clientInfo = if (`in`.readInt() == 0) {
                    null
                } else {
                    ClientInfoShort.CREATOR.createFromParcel(`in`)
                }
                val dateCreateTimeStamp: Long? = if (`in`.readInt() == 0) {
                    null
                } else {
                    `in`.readLong()
                }
                val priceDetails = if (`in`.readInt() == 0) {
                    null
                } else {
                    PriceDetails.CREATOR.createFromParcel(`in`)
                }
                val driver = if (`in`.readInt() == 0) {
                    null
                } else {
                    // The driver is rebuilt through parcelableCreator, which looks up the CREATOR
                    // of the Driver type.
                    parcelableCreator<Driver>().createFromParcel(`in`)
                }
                // The rebuilt trip has timeSync and extras set to null, since neither one is
                // parcelled.
                return ShortJointTrip(id, date, statusCode, statusShort, waitingDeadline,
                        points, details, clientInfo, dateCreateTimeStamp, priceDetails, driver)
            }

            // Returns an array of the requested size that holds only nulls.
            override fun newArray(size: Int): Array<ShortJointTrip?> {
                return arrayOfNulls(size)
            }
        }
    }

}
