/*
 * Holds one label as Gson reads it from the JSON keys Text, Color, Size, X and Y, and carries it
 * between Android components as a Parcelable. The getters expose the private fields. writeToParcel
 * and CREATOR must stay in the same field order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One label painted on a plate picture (CommonUtils.renderLabeledBitmap): text, colour, size and position. */
data class PaintingPiece(
    @SerializedName("Text") private val text: String?,
    @SerializedName("Color") private val color: String?,
    @SerializedName("Size") private val size: Int?,
    @SerializedName("X") private val x: Int?,
    @SerializedName("Y") private val y: Int?,
) : Parcelable {

    fun getText() = text

    fun getColor() = color

    fun getSize() = size

    fun getX() = x

    fun getY() = y

    /**
     * Both strings go first, then the three numbers through writeValue, which records a null as
     * well as a value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(color)
        parcel.writeValue(size)
        parcel.writeValue(x)
        parcel.writeValue(y)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaintingPiece> {
        /**
         * The arguments are text, color, size, x, y, in write order. Each readValue cast to Int?
         * gives back null where null was written, and reordering the reads would shift every
         * field.
         */
        override fun createFromParcel(parcel: Parcel) = PaintingPiece(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
        )

        override fun newArray(size: Int): Array<PaintingPiece?> = arrayOfNulls(size)
    }
}
