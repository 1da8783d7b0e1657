package unnamed

/**
 * OptionsListView's selected option ids. Its callers hand the selection in as strings, while an option
 * row's id (VisibilityHolder.id) is an Int: the list keeps the string form and takes Int ids in it.
 */
class OptionIdList : ArrayList<String>() {
    fun indexOf(id: Int?): Int = indexOf(id.toString())

    fun add(id: Int?): Boolean = add(id.toString())

    fun remove(id: Int?): Boolean = remove(id.toString())

    fun contains(id: Int?): Boolean = contains(id.toString())
}

/** An options-list row's item: the option (VisibilityResolver.resolveSimpleVisibility's receiver). */
typealias SimpleItem = VisibilityHolder
