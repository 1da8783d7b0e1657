/*
 * Holds a parcelable node of at most two levels: a type code, a label, optional detail and tag, an
 * immutable list of non-null items, and an optional parent that must not have a parent of its own.
 * A child with no tag or items of its own takes its parent's. equals compares every field,
 * hashCode leaves items out, and writeToParcel nests the parent inside the child's parcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

class TreeNode(
    typeCode: Int,
    label: String,
    detail: String?,
    tag: String?,
    items: ArrayList<Any?>?,
    parent: TreeNode?
) : ParcelableBase(0) {

    init {
        // Runs before any field is set, so it checks the constructor argument; a parent that has
        // its own parent throws IllegalArgumentException.
        require(!(parent != null && parent.parent != null))
    }

    @JvmField
    val typeCode: Int = typeCode

    @JvmField
    val label: String = label

    @JvmField
    val detail: String? = detail

    @JvmField
    val tag: String? = tag ?: parent?.tag

    @JvmField
    val items: ImmutableSeq

    @JvmField
    val parent: TreeNode? = parent

    init {
        // Without own items the parent's are used, else an empty list
        val source: Collection<Any?> = items ?: parent?.items ?: ArraySeq.EMPTY
        val elements = source.toTypedArray()
        for (i in elements.indices) {
            if (elements[i] == null) {
                // Capacity fits "at index " (nine characters) plus the index digits, e.g. 11 for
                // index 12; any null element stops construction.
                val length = i.toString().length
                ErrorHelper.throwNullPointer(HashCombiner.indexMessage(i, "at index ", StringBuilder(length + 9)))
            }
        }
        this.items = if (elements.isEmpty()) ArraySeq.EMPTY else ArraySeq(elements.size, elements)
    }

    override fun equals(other: Any?): Boolean {
        if (other is TreeNode) {
            if (typeCode == other.typeCode &&
                label == other.label &&
                detail == other.detail &&
                tag == other.tag &&
                parent == other.parent &&
                items == other.items
            ) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Leaving items out still keeps the equals/hashCode contract, since equal nodes agree on
        // every hashed field.
        return Objects.hash(typeCode, label, detail, tag, parent)
    }

    override fun toString(): String {
        val label = label
        val detail = detail
        val sb = StringBuilder(label.length + 18 + (detail?.length ?: 0))
        sb.append(typeCode)
        sb.append("/")
        sb.append(label)
        if (detail != null) {
            sb.append("[")
            // A detail that repeats the label shows only the rest: typeCode 3, label "abc", detail
            // "abcdef" gives "3/abc[def]", and a tag adds "/" and its hash in hex.
            if (detail.startsWith(label)) {
                sb.append(detail, label.length, detail.length)
            } else {
                sb.append(detail)
            }
            sb.append("]")
        }
        val tag = tag
        if (tag != null) {
            sb.append("/")
            sb.append(Integer.toHexString(tag.hashCode()))
        }
        return sb.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = Parcelables.beginObject(20293, dest)
        Parcelables.writeHeader(dest, 1, 4)
        dest.writeInt(typeCode)
        Parcelables.writeString(dest, 3, label)
        Parcelables.writeString(dest, 4, detail)
        Parcelables.writeString(dest, 6, tag)
        Parcelables.writeParcelable(dest, 7, parent, flags)
        Parcelables.writeList(dest, 8, items)
        Parcelables.finishObject(start, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TreeNode> = ParcelCreator(27)

        init {
            android.os.Process.myUid()
            android.os.Process.myPid()
        }
    }
}
