package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The country/city list's scroll watcher (CountriesCitiesFragment, kind 0): the search bar's shadow
 * shows only while the list is scrolled away from the top, as ListListener does for the other
 * screens' toolbars (inferred).
 */
class CountriesCitiesScrollListener(private val fragment: CountriesCitiesFragment, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.binding.toolbarRoot.toolbarShadow.visibility =
            if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
    }
}
