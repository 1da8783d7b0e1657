package unnamed

/*
 * How a delivery point's extra text is made from the order's options (CommonUtils2.buildOrderItems and its
 * left-out twin for a trip's status): the options shown on the delivery screen, each with text, one line each.
 */

/** The options shown on [screen] (VisibilityHolder.displayScreen). */
fun List<VisibilityHolder>.filterByScreen(screen: OptionScreen): List<VisibilityHolder> = filter { it.displayScreen == screen }

/** The text an option shows: its value as entered or chosen. */
val VisibilityHolder.displayText: String? get() = value

/**
 * One option as a line of the extra text: "name: text", and its price with [currency] when it has one
 * (inferred: the callers hand the order's currency). Kinds 11 (a trip's options) and 12 (an order's) read alike.
 */
class ServiceTextTransform(private val currency: String, private val kind: Int) : (VisibilityHolder) -> CharSequence {
    override fun invoke(option: VisibilityHolder): CharSequence {
        val line = listOfNotNull(option.name?.takeIf { it.isNotBlank() }, option.displayText).joinToString(": ")
        val price = option.price?.takeIf { it != 0.0 } ?: return line
        val amount = if (price % 1.0 == 0.0) price.toLong().toString() else price.toString()
        return if (currency.isBlank()) "$line (+$amount)" else "$line (+$amount $currency)"
    }
}
