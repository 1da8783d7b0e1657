/*
 * Suspending body for the payment methods panel, where the index picks the job. Index 0 configures
 * a feature for the panel's context. Any other index collects the view model's state for as long
 * as the coroutine lives and maps each state onto the shimmer, list and error views.
 */
package unnamed

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import kotlinx.coroutines.flow.collectLatest

suspend fun PaymentMethodsPanel.paymentMethodsPanelCoroutine(i: Int) {
    when(i) {
        0 -> kasproFeatureConfigurator.configure(requireContext())
        else -> viewModel.stateFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .collectLatest {
                when (it) {
                    PaymentMethodsViewModel.State.Loading -> {
                        binding.shimmerIndicator.isVisible = true
                        // The list is made invisible rather than gone, so it keeps its layout
                        // space while loading.
                        binding.paymentMethodsContainer.isInvisible = true
                        binding.errorLayout.isVisible = false
                    }
                    is PaymentMethodsViewModel.State.Content -> {
                        buildPaymentMethods(it.paymentMethods)
                        binding.shimmerIndicator.isVisible = false
                        binding.paymentMethodsContainer.isInvisible = false
                        binding.errorLayout.isVisible = false
                    }
                    PaymentMethodsViewModel.State.LoadingFailed -> {
                        binding.shimmerIndicator.isVisible = false
                        binding.paymentMethodsContainer.isInvisible = true
                        binding.errorLayout.isVisible = true
                    }
                    else -> Unit
                }
            }
    }
}
