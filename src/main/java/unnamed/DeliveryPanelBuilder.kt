package unnamed

import android.os.Bundle
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel

/**
 * ByPlace.query(company, address, services, listener) (CreateOrderViewModel.deliveryPanel, pending): the
 * delivery options panel's builder, called on the panel's (first-commit, empty) companion under another
 * name. It hands the delivery point's company, address and the DELIVERY_SCREEN options on as the panel's
 * arguments, which ScreenViewModelFactory 9 requires; the listener (ListenerAdapter 2) exists nowhere and
 * the panel keeps none.
 */
typealias ByPlace = DeliveryOptionsPanel

fun DeliveryOptionsPanel.Companion.query(
    company: Any?,
    address: String?,
    services: List<VisibilityHolder>,
    @Suppress("UNUSED_PARAMETER") listener: Any?,
): DeliveryOptionsPanel = DeliveryOptionsPanel().apply {
    arguments = Bundle().apply {
        putString("extraCompany", company?.toString())
        putString("extraAddress", address)
        putParcelableArrayList("extraOptions", ArrayList(services.map { ParcelableOption(it) }))
    }
}
