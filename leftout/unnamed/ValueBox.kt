/*
 * A holder whose equality and hash follow the wrapped value, and which prints a wrapped
 * ValueDescription as itself.
 */
package unnamed

class ValueBox(val value: Any?) {
    override fun equals(other: Any?): Boolean {
        return other is ValueBox && value == other.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return (value as? ValueDescription)?.toString() ?: "Value($value)"
    }

    companion object
}
