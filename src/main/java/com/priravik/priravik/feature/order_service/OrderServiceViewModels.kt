package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.MainScreenViewModels
import unnamed.OptionsViewModel
import unnamed.OrderViewModel
import unnamed.ScreenViewModelFactory
import unnamed.TariffsViewModel

/**
 * s13-service: the service screen's own view-model factory (its defaultViewModelProviderFactory): OrderViewModel from
 * the app graph (ScreenViewModelFactory 220), the tariffs and options view models as the main screen builds the order
 * panel's (MainScreenViewModels), the others by their own constructors through [fallback].
 */
class OrderServiceViewModels(
    private val fragment: OrderServiceFragment,
    private val fallback: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
        OrderViewModel::class.java -> ScreenViewModelFactory(fragment, 220).create(modelClass)
        TariffsViewModel::class.java, OptionsViewModel::class.java ->
            MainScreenViewModels(fragment.requireActivity() as MainActivityV2, fallback).create(modelClass, extras)
        else -> fallback.create(modelClass, extras)
    }
}
