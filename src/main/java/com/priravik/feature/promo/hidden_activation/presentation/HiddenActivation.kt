/*
 * The hidden promo activation screen's state and news (HiddenActivationActivity renders the one and
 * handles the other; the store in unnamed/HiddenActivationStore.kt gives both).
 */
package com.priravik.feature.promo.hidden_activation.presentation

/** The code the link carries, and while it is sent. */
data class State(
    val code: String = "",
    val isLoading: Boolean = false,
)

/** One-shot news: the screen closes once the activation has run. */
sealed interface News {
    object Close : News
}
