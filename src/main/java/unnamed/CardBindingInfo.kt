package unnamed

/**
 * A bound card the rider removes (the payment details screen's card row): its account, its binding and
 * its number as the row shows it. ScreenStateHandler 20 asks to confirm (0) or opens the unbind-card poll
 * (1 rationale, 2 poll) for it; the confirm dialog is DispatchingFunction 7.
 */
data class CardBindingInfo(val accountId: Int?, val bindingId: Long?, val number: String)

object CardNumberMask {
    /** The card number's last [count] characters (the delete dialog names the card by them). */
    @JvmStatic
    fun lastDigits(count: Int, number: String): String = number.takeLast(count)
}

/** The delete dialog's Yes (kind 21): the card's binding is removed; the splash's no-network dialog's call button (18): the operator is dialled. */
class BoundAction(val kind: Int, val target: Any, val extra: Any?) : () -> Any? {
    constructor(screen: com.priravik.priravik.feature.splash.SplashScreen, buttons: DialogButtons, phone: String) : this(18, screen, phone)

    override fun invoke(): Any? = when (kind) {
        18 -> DeepLinkNavigator.dial(target as android.app.Activity, extra as String)
        else -> (target as PaymentDetailsFragment).viewModel.unbindCard(extra as CardBindingInfo)
    }
}

/** The delete dialog's No (kind 21): the dialog closes, the card stays. */
class PaymentDetailsAction(val fragment: PaymentDetailsFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Unit
}
