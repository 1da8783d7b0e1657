/*
 * Routes untyped results to the categories activity by mode. Mode 0 applies an app bar offset, and
 * modes 1 and 3 finish the activity. Mode 2 submits a new category list to the adapter. Any other
 * mode logs the selected item and passes it to the view model in a coroutine.
 */
package unnamed

import com.priravik.feature.order.preparation.ui.categories.CategoriesActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class CategoriesActivityCallback(
    private val activity: CategoriesActivity,
    private val mode: Int
) : (kotlin.Any?) -> kotlin.Unit {

    override fun invoke(result: kotlin.Any?) {
        when (mode) {
            0 -> {
                result as Int
                with(activity) {
                    // Binding may be null, so applyAppBarOffset receives a nullable app bar
                    // layout.
                    binding?.let { it.appbar.rootView }.applyAppBarOffset(result)
                }
            }
            1 -> {
                result as androidx.activity.OnBackPressedCallback
                activity.finish()
            }
            2 -> {
                result as List<CategoryItemModel>
                activity.categoriesLazy.submitList(result)
            }
            3 -> {
                result as Unit
                activity.finish()
            }
            else -> {
                result as ItemKey
                with(activity) {
                    analytics.logItemSelected(result)
                    lifecycleScope.launch {
                        viewModel.selectItem(result)
                    }
                }
            }
        }
    }
}

/** Mode 0's insets: the status bar's height pads the top of the app bar (null before the binding exists). */
private fun android.view.View?.applyAppBarOffset(top: Int) {
    this?.setPadding(paddingLeft, top, paddingRight, paddingBottom)
}
