/*
 * The hidden promo activation screen's state and news (HiddenActivationActivity renders the one and
 * handles the other; the store in unnamed/HiddenActivationStore.kt gives both).
 */
package com.priravik.feature.promo.hidden_activation.presentation

/** The code the link carries, while it is sent, and whether the server took it. */
data class State(
    val code: String = "",
    val isLoading: Boolean = false,
    val activated: Boolean = false,
)

/** One-shot news: the server's message (or the error), then the screen closes. */
sealed interface News {
    data class ShowMessage(val text: String?, val activated: Boolean) : News
    object Close : News
}
