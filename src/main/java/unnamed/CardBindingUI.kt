package unnamed

/**
 * A bound bank card row of the payment details list (ScopeHolder: its cards, marked loading while a
 * change of the card runs). Inferred from its readers: the binding id, the row's title, whether it is
 * the chosen one and whether it is loading.
 */
data class CardBindingUI(
    val bindingId: Long?,
    val title: String,
    override val isSelected: Boolean,
    val isLoading: Boolean,
) : Change() {
    override val iconResId: Int
        get() = com.pyaterochka.client.R.drawable.ic_card
}
