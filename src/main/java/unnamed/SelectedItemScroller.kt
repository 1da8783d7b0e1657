/*
 * Runnable that, when the fragment's z() holds and the panel's recycler view is visible, passes
 * the selected item's position to that view's n0, reading the favorites adapter for kind 0 and the
 * services adapter for any other kind; a null adapter or a negative position does nothing.
 */
package unnamed

import android.view.View

import com.priravik.priravik.feature.order_service.OrderServiceFragment

class SelectedItemScroller(val fragment: OrderServiceFragment, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (fragment.z() && fragment.binding.panel.recyclerView.visibility == View.VISIBLE) {
                    val adapter = fragment.favoritesAdapter
                    if (adapter != null) {
                        val selected = adapter.selectedItem
                        // With no favorite selected, position 0 is used, even when the list is
                        // empty.
                        val index = if (selected != null) adapter.items.indexOf(selected) else 0
                        if (index >= 0) {
                            fragment.binding.panel.recyclerView.n0(index)
                        }
                    }
                }
            }
            else -> {
                if (fragment.z() && fragment.binding.panel.recyclerView.visibility == View.VISIBLE) {
                    val adapter = fragment.servicesAdapter
                    if (adapter != null) {
                        val index = adapter.items.indexOf(adapter.selectedItem)
                        if (index >= 0) {
                            fragment.binding.panel.recyclerView.n0(index)
                        }
                    }
                }
            }
        }
    }
}

/*
 * The service screen's names under the ones read above: the tariff list of its footer panel, each
 * adapter's selection and rows. z() (guess) is whether the fragment is still added when the
 * delayed scroll runs; n0 (guess) scrolls the list to the position.
 */
private fun OrderServiceFragment.z() = isAdded
private val FragmentOrderServiceBinding.panel get() = footerPanel
private val OrderFooterPanelBinding.recyclerView get() = rvTariffs
private fun androidx.recyclerview.widget.RecyclerView.n0(position: Int) = smoothScrollToPosition(position)
private val OptionsAdapter.selectedItem get() = selectedCategory
private val OptionsAdapter.items get() = categories
private val TariffCategoryAdapter.selectedItem get() = selectedCategory
