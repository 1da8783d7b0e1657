/*
 * Reflection WildcardType that holds at most one upper and one lower bound. A null upper bound is
 * reported as Object, and a null lower bound as an empty array. equals and hashCode go through
 * those accessors, so an instance matches any WildcardType implementation with the same bounds.
 * unbounded is the shared plain "?" instance.
 */
package unnamed

import java.lang.reflect.Type
import java.lang.reflect.WildcardType

public class WildcardTypeImpl(@JvmField val upperBound: Type?,
                              @JvmField val lowerBound: Type?) : WildcardType, Type {

    override fun getUpperBounds(): Array<Type> = arrayOf(upperBound ?: Any::class.java)

    override fun getLowerBounds(): Array<Type> = if (lowerBound != null) arrayOf(lowerBound) else arrayOf()

    /**
     * A lower bound takes priority: (String, Number) prints "? super" with Number, and (Object,
     * null) prints "?".
     */
    override fun getTypeName(): String = if (lowerBound != null) {
        "? super ${TypeUtils.typeToString(lowerBound)}"
    }
    else if (upperBound == null || upperBound == Any::class.java) {
        "?"
    }
    else {
        "? extends ${TypeUtils.typeToString(upperBound)}"
    }

    public override fun equals(other: Any?): Boolean {
        // Because the accessors are compared, WildcardTypeImpl(null, null) equals
        // WildcardTypeImpl(Object, null).
        return other is WildcardType
                && upperBounds.contentEquals(other.upperBounds)
                && lowerBounds.contentEquals(other.lowerBounds)
    }

    public override fun hashCode(): Int {
        // Built from the same arrays as equals, so equal instances hash alike.
        return upperBounds.contentHashCode() xor lowerBounds.contentHashCode()
    }

    public override fun toString(): String = typeName

    public companion object {
        @JvmField
        public val unbounded: WildcardTypeImpl = WildcardTypeImpl(null, null)
    }
}

/** A type's name as gson's $Gson$Types.typeToString gives it: a class by its name, any other type by toString(). */
private object TypeUtils {
    fun typeToString(type: Type?): String = if (type is Class<*>) type.name else type.toString()
}
