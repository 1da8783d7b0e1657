package unnamed

import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.ServicesDialogFragment

class ServicesSyncCoroutine(
    val mode: Int,
    val orderFragment: OrderServiceFragment,
    val servicesFragment: ServicesDialogFragment
) {
    suspend fun run() {
        when (mode) {
            // Mode 0 dismisses the dialog without applying the selection.
            0 -> {
                servicesFragment.dismiss()
                orderFragment.viewModel.reloadServices(false, false)
            }
            else -> {
                val viewModel = orderFragment.viewModel
                val services = servicesFragment.selectedServices
                (viewModel.servicesSource as ServiceSelection).update(services)
                servicesFragment.dismiss()
                orderFragment.viewModel.reloadServices(false, false)
            }
        }
    }
}
