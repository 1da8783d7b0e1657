package unnamed

import androidx.core.os.bundleOf
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment

/**
 * Makes the tariffs panel of a category (OrderServiceFragment.showTariffsPanel, through its tariffs view
 * model): the category's code and whether the panel lists the categories go in under the keys the panel
 * reads (categoryCode, extraShowTariffCategories). The panel reports nothing back in this version, so the
 * listener and the last flag are only carried (inferred).
 */
class TariffsPanelFactory {
    fun create(group: TariffCategory, showCategories: Boolean, listener: TariffsPanelListener, flag: Boolean): BaseBottomSheetDialogFragment? =
        TariffsPanel().apply {
            arguments = bundleOf("categoryCode" to group.code, "extraShowTariffCategories" to showCategories)
        }
}

val TariffsViewModel.tariffsPanelFactory: TariffsPanelFactory
    get() = TariffsPanelFactory()

/** The service screen's side of its tariffs panel (kind 18): the screen and the category it was opened for. */
class TariffsPanelListener(val fragment: OrderServiceFragment, val host: Any, val group: TariffCategory, val kind: Int)

/** A link that fails to open on the service screen (OrderServiceActionHandler 17) shows as its error snackbar. */
fun AndroidUtils.Companion.showError(fragment: BaseFragment, error: Throwable) = ErrorHandling.showError(fragment, error)
