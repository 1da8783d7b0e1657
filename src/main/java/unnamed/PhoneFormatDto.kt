/*
 * Holds one phone number format read from JSON under the keys named in its annotations. It has a
 * prefix, a type, a regular expression with its replacement, and a list of masks. Every field is
 * nullable, and equality and hashing cover all five.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PhoneFormatDto(
    prefix: String?,
    type: String?,
    regExp: String?,
    masks: List<String>?,
    regExpReplace: String?
) {
    @SerializedName("Masks")
    private var masks: List<String>? = masks

    @SerializedName("Prefix")
    private var prefix: String? = prefix

    @SerializedName("Type")
    private var type: String? = type

    @SerializedName("RegExp")
    private var regExp: String? = regExp

    @SerializedName("RegExpReplace")
    private var regExpReplace: String? = regExpReplace

    /**
     * Leaves every field null.
     */
    constructor() : this(null, null, null, null, null)

    fun getMasks(): List<String>? {
        return masks
    }

    /**
     * The largest count of '#' in any single mask. For example, masks "+7 ###" and "(###)
     * ###-##-##" give 3 and 10, so 10. A null or empty list gives 0.
     */
    val maxHashCount: Int
        get() = masks?.let {
            val max = it.maxOfOrNull { s -> s.count { c -> c == '#' } }
            max ?: 0
        } ?: 0

    fun getPrefix(): String? {
        return prefix
    }

    fun getRegExp(): String? {
        return regExp
    }

    fun getRegExpReplace(): String? {
        return regExpReplace
    }

    fun getType(): String? {
        return type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneFormatDto) return false

        if (masks != other.masks) return false
        if (prefix != other.prefix) return false
        if (type != other.type) return false
        if (regExp != other.regExp) return false
        if (regExpReplace != other.regExpReplace) return false

        return true
    }

    override fun hashCode(): Int {
        var result = masks?.hashCode() ?: 0
        result = 31 * result + (prefix?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (regExp?.hashCode() ?: 0)
        result = 31 * result + (regExpReplace?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhoneFormatDto(masks=$masks, prefix=$prefix, type=$type, regExp=$regExp, regExpReplace=$regExpReplace)"
    }
}
