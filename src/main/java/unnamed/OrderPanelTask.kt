/*
 * Runnable that performs one action on an OrderPanelFragment, picked by an action code fixed at
 * construction. Action 0 puts a new OrderMapFragment into the map container and registers a layout
 * listener. Actions 1 and 2 navigate, and action 3 hides the bottom panel. Action 4 and every
 * other code scroll the visible tariff list to the selected category, using newTariffsAdapter or
 * categoriesAdapter. Action 2, action 4 and the remaining codes do nothing unless the fragment's
 * view is active.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.pyaterochka.client.R
import com.priravik.priravik.feature.order.OrderPanelFragment

/** The panel is usable only while attached to a live activity (InjectableFragment.isActivityReady). */
private fun OrderPanelFragment.isViewActive() = isActivityReady()

class OrderPanelTask(val fragment: OrderPanelFragment, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val suspendActionRunner = MapViewModelOwner(fragment)
                val transaction = fragment.childFragmentManager.beginTransaction()
                val orderMapFragment = OrderMapFragment()
                // The holder is assigned before the transaction is committed, so it is in place
                // before the map fragment is attached.
                orderMapFragment.viewModelFactoryHolder = suspendActionRunner
                fragment.rentCarAgreementFragment = orderMapFragment
                transaction.replace(R.id.flMapContainer, orderMapFragment, OrderMapFragment::class.simpleName)
                // The replace goes through even after the state has been saved, but it can be lost
                // when that state is restored.
                transaction.commitAllowingStateLoss()
                // A GlobalLayoutAction with code 4 is registered to run on the map container's
                // global layout passes.
                fragment.binding.flMapContainer.viewTreeObserver
                    .addOnGlobalLayoutListener(GlobalLayoutAction(fragment, 4))
            }

            1 -> {
                val navController = fragment.findNavController()
                val currentDestination = navController.currentDestination
                // Navigation only starts from navigation_order, so a second run after leaving that
                // destination does not navigate again.
                if (currentDestination != null && currentDestination.id == R.id.navigation_order) {
                    navController.navigate(R.id.action_to_preparation_order, null, null)
                }
            }

            2 -> if (fragment.isViewActive()) {
                val analytics = fragment.analytics
                // The analytics' last screen and address history are reset before the
                // order-service screen opens.
                analytics.lastScreen = ""
                analytics.addresses = null
                analytics.previousFrom = null
                analytics.previousTo = null
                fragment.findNavController().navigate(R.id.navigation_order_service, null, null)
            }

            3 -> fragment.hideBottomPanel()

            4 -> if (fragment.isViewActive()) {
                val binding = fragment.binding
                // Tariffs are reported as shown, and the list scrolled, only while the list is
                // visible.
                if (binding.rvCategories.visibility == View.VISIBLE) {
                    fragment.analytics.onTariffsShown()
                    val tariffCategoriesAdapter = fragment.newTariffsAdapter
                    if (tariffCategoriesAdapter != null) {
                        val selectedCategory = tariffCategoriesAdapter.selectedCategory
                        // Without a selection the list is scrolled to the first position.
                        val index = if (selectedCategory != null) tariffCategoriesAdapter.categories.indexOf(selectedCategory) else 0
                        // indexOf gives -1 when the selected category is not in categories, and
                        // then no scroll happens.
                        if (index >= 0) {
                            binding.rvCategories.smoothScrollToPosition(index)
                        }
                    }
                }
            }

            else -> if (fragment.isViewActive()) {
                val binding = fragment.binding
                if (binding.rvCategories.visibility == View.VISIBLE) {
                    fragment.analytics.onTariffsShown()
                    val categoriesAdapter = fragment.categoriesAdapter
                    if (categoriesAdapter != null) {
                        val index = categoriesAdapter.items.indexOf(categoriesAdapter.selectedCategory)
                        if (index >= 0) {
                            binding.rvCategories.smoothScrollToPosition(index)
                        }
                    }
                }
            }
        }
    }
}
