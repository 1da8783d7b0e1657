package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priravik.priravik.feature.main.favorites.FavoritesFragment

/** The favorites list's pull to refresh (kind 17): the rider's templates are read again. */
class RefreshAction(private val fragment: FavoritesFragment, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.refreshFavorites()
    }
}

/** What FavoritesFragment runs at each ON_START (kind 0): the list is read again, so favorites saved in the editor show. */
class StartAction(private val fragment: FavoritesFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.viewModel.refreshFavorites()
        return Unit
    }
}
