package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list adapters: their rows are ItemViewHolders, which the adapters create by
 * (viewType, parent).
 */
abstract class BaseAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    abstract fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        onCreateViewHolder(viewType, parent)
}
