package unnamed

/** Who the favourites list reports to (FavoritesAdapter.callbacks): the screen it shows on, as payload. */
interface FavoritesCallbacks {
    val payload: Any?
}

/**
 * The favourites screen's callbacks as FavoritesChangeObserver hands them to the adapter (its
 * ViewModelFactoryHelper(fragment, 16), an import alias there: that name stands for other types elsewhere).
 */
class FavoritesScreenCallbacks(override val payload: Any?, @JvmField val kind: Int) : FavoritesCallbacks
