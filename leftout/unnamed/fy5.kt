/*
 * Wraps a Java Class as a uz0, taking its equality, hash and text from that class.
 */
package unnamed

class fy5(val jClass: Class<*>) : uz0 {

    override fun a(): Class<*> = jClass

    override fun equals(other: Any?): Boolean = other is fy5 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
