/*
 * Carries the message being replied to and writes its id, name and text into a Parcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 *  Данные по сообщению, на которое открыли окно ответа
 */
data class ReplyTo(
    val messageId: Long,
    val name: String,
    val message: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = MultiParcelCreator(10)
    }

    override fun describeContents() = 0
    /**
     * The fields go in the order id, name, message, and the reader must take them back in that
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(messageId)
        parcel.writeString(name)
        parcel.writeString(message)
    }
}
