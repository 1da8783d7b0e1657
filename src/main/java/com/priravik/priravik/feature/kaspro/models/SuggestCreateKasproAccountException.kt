package com.priravik.priravik.feature.kaspro.models

/**
 * A tariff that needs a Kaspro wallet the rider has not created: OrderServiceFragment.showTariffsPanel
 * answers it with the create-wallet dialog instead of an error. Nothing in the tree throws it yet.
 */
class SuggestCreateKasproAccountException(message: String? = null) : Exception(message)
