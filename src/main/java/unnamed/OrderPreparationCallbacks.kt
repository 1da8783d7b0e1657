package unnamed

import android.content.Intent
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.feature.order.preparation.ui.categories.CategoriesActivity
import kotlinx.coroutines.launch

/**
 * The order preparation screen's callbacks, by kind (written from OrderPreparationFragment's
 * uses; inferred from the views they sit on): 0 the footer ("all services") and 5 the banner open the
 * categories screen, as the store's OpenCategories news does; 1 the "from" panel's action and 7 its
 * title edit the first route point, 6 the "where to" card the second (EditRoutePoint, as the news
 * does); 2 a category tile opens the categories screen; 3 a tariff row (ViewTypeAdapter's tariff
 * categories) asks where to go; 4 the status bar's height pads the scrolling content.
 */
class OrderPreparationCallbacks(
    private val fragment: OrderPreparationFragment,
    private val kind: Int,
) : (Any?) -> Unit, TariffCategoryListener {

    override fun invoke(value: Any?) {
        when (kind) {
            0, 2, 5 -> openCategories()
            1, 7 -> editRoutePoint(0)
            6 -> editRoutePoint(1)
            4 -> fragment.requireBinding().nestedScroll.updatePadding(top = value as Int)
        }
    }

    override fun onTariffSelected(tariff: TaxiTariff) = editRoutePoint(1)

    private fun openCategories() {
        fragment.startActivity(Intent(fragment.requireContext(), CategoriesActivity::class.java))
    }

    private fun editRoutePoint(index: Int) {
        fragment.lifecycleScope.launch(block = PreparationActionTask(fragment, EditRoutePoint(index), null, 19))
    }
}
