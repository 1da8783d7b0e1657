package unnamed

/** Told when an option row of an options list is checked or unchecked (OptionsListView). */
fun interface OptionChangedListener {
    fun invoke(option: VisibilityHolder, selected: Boolean)
}

/** Whether both lists hold the same items, in any order; a null list counts as empty. */
fun <T> List<T>?.hasSameItems(other: List<T>?): Boolean {
    val items = this.orEmpty()
    val others = other.orEmpty()
    return items.size == others.size && items.containsAll(others) && others.containsAll(items)
}
