/*
 * Immutable value describing one payment method. It keeps a numeric balance alongside preformatted
 * balance, bonus and status strings.
 */
package unnamed

data class PaymentMethod(
    val id: Int?,
    val active: Boolean,
    val name: String,
    val shortName: String,
    val description: String,
    val balance: Double,
    val realBalanceString: String,
    val balanceString: String,
    val bonusString: String,
    val bonusPrompt: String,
    val bonusSum: String,
    val bonusDescription: String,
    val cardStatus: String,
    val sbpBindings: List<*>,
    val cards: List<*>,
    val personal: Boolean,
    val owned: Boolean,
    val replenishmentScreenSupported: Boolean,
    val debtor: String,
    val type: String,
    val checkCpfRequired: Boolean
) {
    /** PaymentAccountViewModel's name for [active]. */
    fun isActive(): Boolean = active
}
