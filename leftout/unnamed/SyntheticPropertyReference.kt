/*
 * Property reference that returns itself as its own reflected form when isSynthetic is set, and
 * defers to the base class otherwise; getReflected, compute and toString all branch on that flag.
 */
package unnamed

import kotlin.jvm.internal.CallableReference as CallableReferenceBase

/** The reflected form of a property reference (kotlin.reflect). */
typealias ReflectedProperty = kotlin.reflect.KProperty<Any?>

abstract class SyntheticPropertyReference : CallableReferenceBase, ReflectedProperty {
    val isSynthetic: Boolean

    /**
     * Only the lowest bit of flags reaches the base constructor, as a boolean: flags 3 and 1 both
     * pass true, while 2 passes false.
     */
    constructor(
        receiver: Any?,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int
    ) : super(receiver, owner, name, signature, (flags and 1) == 1) {
        isSynthetic = (flags and 2) == 2
    }

    constructor() : super() {
        isSynthetic = false
    }

    override fun getReflected(): ReflectedProperty? {
        if (!isSynthetic) {
            return super.getReflected() as ReflectedProperty
        }
        Errors.fail("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980")
        return null
    }

    override fun compute(): ReflectedProperty {
        if (isSynthetic) {
            return this
        }
        return super.compute() as ReflectedProperty
    }

    /**
     * Two references are equal when owner, name, signature and bound receiver all match, without
     * computing reflection first; any other KProperty is compared with compute().
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is SyntheticPropertyReference) {
            return owner == other.owner &&
                name == other.name &&
                signature == other.signature &&
                boundReceiver == other.boundReceiver
        }
        if (other is kotlin.reflect.KProperty<*>) {
            return other == compute()
        }
        return false
    }

    /**
     * boundReceiver is left out of the hash, so references that equals treats as equal still hash
     * alike.
     */
    override fun hashCode(): Int {
        return (owner.hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode()
    }

    override fun toString(): String {
        val callable = compute()
        // If compute yields a different object, its text is used; otherwise the fixed fallback
        // naming the property.
        if (callable !== this) {
            return callable.toString()
        }
        return "property $name (Kotlin reflection is not available)"
    }
}
