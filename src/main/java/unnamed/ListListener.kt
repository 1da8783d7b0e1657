package unnamed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * A screen list's scroll watcher, by kind (the RecyclerView form of ScrollChangeListener). 3: the
 * wallet top-up types list (KasproWalletTopUpTypesListFragment), 6: the required profile fields
 * (RequiredProfileFragment): the hosting screen (a ToolbarOwner) shows its toolbar shadow only while
 * the list is scrolled away from the top. Other kinds do nothing here.
 */
class ListListener(private val target: Any, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            3, 6 -> ((target as Fragment).activity as? ToolbarOwner)
                ?.setContentAlpha(if (recyclerView.canScrollVertically(-1)) 1f else 0f)
        }
    }
}

/** KasproWalletTopUpTypesListFragment's name for it. */
typealias RecyclerViewListener = ListListener
