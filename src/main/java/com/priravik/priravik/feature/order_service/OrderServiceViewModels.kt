package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.MainScreenViewModels
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.OptionsViewModel
import unnamed.OrderFlowViewModel
import unnamed.OrderViewModel
import unnamed.OrderViewModel3
import unnamed.PaymentViewModel
import unnamed.RouteViewModel
import unnamed.ScreenViewModelFactory
import unnamed.TariffsViewModel
import unnamed.TariffsPanelViewModel
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel

/**
 * the service screen's own view-model factory (its defaultViewModelProviderFactory): OrderViewModel from
 * the app graph (ScreenViewModelFactory 220), the tariffs and options view models as the main screen builds the order
 * panel's (MainScreenViewModels), the others by their own constructors through [fallback].
 * the route card and the price are the draft's: RouteViewModel's cards follow the order's draft
 * (RoutePointValues.show), and PaymentViewModel's loadingState, which the price
 * button shows (OrderServiceActionHandler 10, a PriceInfo), is the backend's price for the draft that the order panel's
 * view model computes (OrderViewModel3.calculate, kept on the main screen).
 */
@Suppress("UNCHECKED_CAST")
class OrderServiceViewModels(
    private val fragment: OrderServiceFragment,
    private val fallback: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
        OrderViewModel::class.java -> ScreenViewModelFactory(fragment, 220).create(modelClass)
        TariffsViewModel::class.java, OptionsViewModel::class.java ->
            MainScreenViewModels(fragment.requireActivity() as MainActivityV2, fallback).create(modelClass, extras)
        RouteViewModel::class.java -> RouteViewModel().also { route ->
            val flow = fragment.viewModel.orderFormInteractor as OrderFlowViewModel
            route.viewModelScope.launch { flow.draftState().collect(route.values::show) }
        } as T
        PaymentViewModel::class.java -> PaymentViewModel().also { pay ->
            val price = ViewModelProvider(fragment.requireActivity())[OrderViewModel3::class.java].priceDetails
            pay.loadingState.addSource(price) { pay.loadingState.value = it }
        } as T
        // The tariffs panel's (it takes the screen's factory): ScreenViewModelFactory 18 over the panel shown.
        TariffsPanelViewModel::class.java ->
            ScreenViewModelFactory(fragment.childFragmentManager.fragments.first { it is TariffsPanel }, 18).create(modelClass)
        else -> fallback.create(modelClass, extras)
    }
}
