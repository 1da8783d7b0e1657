/*
 * Carries an activated promo read from JSON, with an optional nested share block, and passes it
 * between components as a Parcelable. writeToParcel writes a fixed sequence: three strings, the id
 * behind a presence flag, three more strings, then the share block behind its own flag with its
 * fields inline. The creators must read back in exactly this order, or every later field shifts.
 * Equality and hashing cover all eight fields, and SharePromo compares by its three texts.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class ActivatedPromo(
    @SerializedName("ButtonTitle") private var buttonTitle: String?,
    @SerializedName("ButtonUrl") private var buttonUrl: String?,
    @SerializedName("Description") private var description: String?,
    @SerializedName("Id") private var id: Int?,
    @SerializedName("Name") private var name: String?,
    @SerializedName("Picture") private var picture: String?,
    @SerializedName("PicturePreview") private var picturePreview: String?,
    @SerializedName("SharePromo") private var sharePromo: SharePromo?
) : Parcelable {

    fun getId(): Int? {
        return id
    }

    /**
     * 0 means no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivatedPromo) return false

        if (buttonTitle != other.buttonTitle) return false
        if (buttonUrl != other.buttonUrl) return false
        if (description != other.description) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (picture != other.picture) return false
        if (picturePreview != other.picturePreview) return false
        if (sharePromo != other.sharePromo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buttonTitle?.hashCode() ?: 0
        result = 31 * result + (buttonUrl?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (picture?.hashCode() ?: 0)
        result = 31 * result + (picturePreview?.hashCode() ?: 0)
        result = 31 * result + (sharePromo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActivatedPromo(buttonTitle=$buttonTitle, buttonUrl=$buttonUrl, description=$description, id=$id, name=$name, picture=$picture, picturePreview=$picturePreview, sharePromo=$sharePromo)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(buttonTitle)
        dest.writeString(buttonUrl)
        dest.writeString(description)
        // Copied to a local because the property is a var, so the null check can smart-cast.
        val id = this.id
        // writeInt cannot hold null, so a flag comes first. For example, id 42 writes 1 then 42,
        // and a null id writes only 0.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeString(name)
        dest.writeString(picture)
        dest.writeString(picturePreview)
        // A flag of 1 is followed directly by the nested fields in the same parcel, with no
        // separate Parcelable wrapper.
        if (sharePromo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sharePromo?.writeToParcel(dest, flags)
        }
    }

    class SharePromo(
        @SerializedName("ShareButtonText") private var shareButtonText: String?,
        @SerializedName("ShareText") private var shareText: String?,
        @SerializedName("ShareUrl") private var shareUrl: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SharePromo) return false

            if (shareButtonText != other.shareButtonText) return false
            if (shareText != other.shareText) return false
            if (shareUrl != other.shareUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = shareButtonText?.hashCode() ?: 0
            result = 31 * result + (shareText?.hashCode() ?: 0)
            result = 31 * result + (shareUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SharePromo(shareButtonText=$shareButtonText, shareText=$shareText, shareUrl=$shareUrl)"
        }

        /**
         * Three strings in fixed order; writeString accepts null values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(shareButtonText)
            dest.writeString(shareText)
            dest.writeString(shareUrl)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as the static field that Parcelable lookup requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SharePromo> = SharePromoCreator()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivatedPromo> = ActivatedPromoCreator()
    }
}
