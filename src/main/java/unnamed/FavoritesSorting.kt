package unnamed

/**
 * FavoritesAdapter.insertSectionHeaders' sort key (written from its use, KeySelector(10), compared by
 * SelectorComparator(selector, 3) of TariffsPanelNames.kt): templates ordered by their type, so each
 * type's group is contiguous before the header rows go in.
 */
class KeySelector(@JvmField val kind: Int) : (Any?) -> Int? {
    /** Kind 10: a template's type. */
    override fun invoke(item: Any?): Int? = (item as Template?)?.type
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
