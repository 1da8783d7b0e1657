package unnamed

/** A category of cancel reasons (reasonsAdapter): its name and title, and its reasons. */
data class Tag(val name: String, @JvmField val title: String, @JvmField val reasons: List<Entry>) {
    companion object {
        @JvmField
        val DIFF_CALLBACK = DiffCallbacks(6)
    }
}

/** One cancel reason in a category: the cancel type id, its text, and whether it is the chosen one. */
data class Entry(val id: Int, val text: String, val selected: Boolean)
