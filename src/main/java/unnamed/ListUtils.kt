package unnamed

/** HideRunnable 28's list helper. */
object ListUtils {
    /** The list without its null entries; a null list gives an empty one. */
    fun <T> compact(list: List<T?>?): List<T> = list.orEmpty().filterNotNull()
}
