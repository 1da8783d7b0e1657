/*
 * Date entry for Diff-based list comparison, where content matches only when dates are equal.
 */
package unnamed

data class DateValue(val date: DateData) : Diff {
    override fun isSameAsReverse(other: Diff): Boolean {
        // Ignores the date, so any two DateValue entries count as the same item.
        return other is DateValue
    }

    override fun isSameAs(other: Diff): Boolean {
        return this == other
    }

    override fun toString(): String {
        return "Date(date=$date)"
    }
}
