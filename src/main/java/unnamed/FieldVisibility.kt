package unnamed

/** An order option's visibility for the order (CoroutineTripLoader 6 counts only visible, filled options). */
object FieldVisibility {
    @JvmStatic
    fun resolve(field: VisibilityHolder, order: VisibilityQuery?): VisibilityState = field.resolveVisibility(order)
}

/** The option's value under the name CoroutineTripLoader 6 reads. */
fun VisibilityHolder.getValue(): String? = value
