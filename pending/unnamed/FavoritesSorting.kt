package unnamed

/**
 * FavoritesAdapter.insertSectionHeaders' sort (written from its use, KeySelector(10) and
 * SelectorComparator(selector, 3)): templates ordered by their type, so each type's group is
 * contiguous before the header rows go in.
 */
class KeySelector(@JvmField val kind: Int) : (Any?) -> Int? {
    /** Kind 10: a template's type. */
    override fun invoke(item: Any?): Int? = (item as Template?)?.type
}

/** Compares two items by [selector]'s key, nulls first (kotlin's compareBy). */
class SelectorComparator(private val selector: KeySelector, @JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int = compareValues(selector(first), selector(second))
}

/** The short label of a favourite's marker (FavoritesAdapter): initials of its title's first two words (inferred). */
object TitleAbbreviator {
    @JvmStatic
    fun abbreviate(title: String): String {
        val words = title.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        return when {
            words.isEmpty() -> ""
            words.size == 1 -> words[0].take(2)
            else -> "${words[0][0]}${words[1][0]}"
        }
    }
}
