/*
 * Describes a primitive value by the name a and kind b, which a() and e() return. It reports zero
 * elements, so every element accessor fails through b(). Equality and hash combine both fields.
 */
package unnamed

public class na6(
    val a: String,
    val b: ma6
) : a57 {
    override fun a(): String = a

    override fun e(): hr3 = b

    override fun f(): Int = 0

    override fun equals(other: Any?): Boolean =
        other is na6 && a == other.a && b == other.b

    /**
     * Both fields feed the hash, so two descriptors equal under equals always hash alike.
     */
    override fun hashCode(): Int = a.hashCode() + 31 * b.hashCode()
    override fun toString(): String = "PrimitiveDescriptor($a)"

    // A primitive descriptor has no elements, so every element accessor fails here.
    fun b() : Nothing {
        throw IllegalStateException("Primitive descriptor $a does not have elements")
    }

    override fun h(index: Int): List<Annotation> {
        b()
    }

    override fun d(name: String): Int {
        b()
    }

    override fun g(index: Int): String {
        b()
    }
    override fun i(index: Int): a57 {
        b()
    }
}
