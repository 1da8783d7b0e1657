/*
 * Models a media type as a type and subtype, with a parameter list held as the parent's value and
 * a content string. Type and subtype compare without regard to case. matches treats its argument
 * as a pattern that may use "*" wildcards. withParameter never mutates: it returns this or a new
 * instance with the parameter added.
 */
package unnamed

import java.util.ArrayList
import java.util.Locale

class MediaType(
    val type: String,
    val subtype: String,
    content: String,
    parameters: List<MediaTypeParameter>,
) : MultiStateHolder(
    content,
    value = parameters
) {

    /**
     * Builds content as "type/subtype", so ("text", "plain") gives "text/plain", with no
     * parameters in it.
     */
    constructor(type: String, subtype: String, parameters: List<MediaTypeParameter>) :
        this(type, subtype, type + '/'.toString() + subtype, parameters)

    companion object {
        val WILDCARD = MediaType("*", "*", emptyList())
    }

    /**
     * Parameter lists are compared with list equality, so their order matters, and content is not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MediaType) {
            val mediaType = other as MediaType
            return type.equals(mediaType.type, ignoreCase = true) &&
                    subtype.equals(mediaType.subtype, ignoreCase = true) &&
                    value == mediaType.value
        }
        return false
    }

    /**
     * Lowercasing with Locale.ROOT makes types and subtypes that differ only in case hash alike.
     */
    override fun hashCode(): Int {
        var result = type.lowercase(Locale.ROOT).hashCode()
        result += 31 * result + subtype.lowercase(Locale.ROOT).hashCode()
        result += 31 * value.hashCode()
        return result
    }

    fun matches(mediaType: MediaType): Boolean {
        val mediaType2: String = mediaType.type
        val mediaType3: String = mediaType.subtype
        if (!((mediaType2 == "*" || mediaType2.equals(
                type,
                ignoreCase = true
            )
                    ) && (mediaType3 == "*" || mediaType3.equals(
                subtype,
                ignoreCase = true
            )
                    ) &&
                    mediaType.value.all { parameter ->
                        val a: String = parameter.attribute
                        val b: String =
                            parameter.attrValue
                        if (a == "*") {
                            if (b == "*") {
                                return@all true
                            }
                            // An attribute of "*" with a concrete value matches when any parameter
                            // of this carries that value, whatever its name.
                            value.any { parameter2 ->
                                parameter2.attrValue.equals(
                                    b,
                                    ignoreCase = true
                                )
                            }
                        } else {
                            val c = parameter(a)
                            // A concrete value must equal c ignoring case, while "*" only requires
                            // c to be non-null.
                            if (b != "*") c.equals(
                                b,
                                ignoreCase = true
                            ) else c != null
                        }
                    }
                    )) {
            return false
        }
        return true
    }

    /**
     * Returns this when the same attribute and value pair, ignoring case, already exists.
     * Otherwise it appends the pair to a copy and keeps content unchanged.
     */
    fun withParameter(s: String, s2: String): MediaType {
        val list: List<MediaTypeParameter> = value
        when (list.size) {
            1 -> {
                val c: MediaTypeParameter = value.get(0)
                if (c.attribute.equals(s, ignoreCase = true) && c.attrValue.equals(
                        s2,
                        ignoreCase = true
                    )
                ) {
                    return this
                }
            }

            0 -> {
                val arrayList: MutableList<MediaTypeParameter> =
                    ArrayList(value.size + 1)
                arrayList.addAll(value)
                arrayList.add(MediaTypeParameter(s, s2))
                return MediaType(type, subtype, content, arrayList)
            }

            else -> if (list.any { parameter ->
                    parameter.attribute.equals(
                        s,
                        ignoreCase = true
                    ) && parameter.attrValue.equals(
                        s2,
                        ignoreCase = true
                    )
                }) {
                return this
            }
        }
        // Reached when the existing parameters include no matching pair.
        val arrayList2: MutableList<MediaTypeParameter> = ArrayList(
            value.size + 1
        )
        arrayList2.addAll(value)
        arrayList2.add(MediaTypeParameter(s, s2))
        return MediaType(type, subtype, content, arrayList2)
    }
}
