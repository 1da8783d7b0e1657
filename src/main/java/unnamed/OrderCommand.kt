/*
 * Defines the closed set of commands the order panel acts on, so a when over OrderCommand can
 * cover each kind with no else branch. Each class carries only the data it needs: a ready string,
 * a status code, a list of services, or a function that builds text from a Context when it is
 * shown. The objects carry no data at all. The type aliases give several classes a second name.
 */
package unnamed

import android.content.Context

/**
 * A command of the order panel (OrderPanelObserver 14 dispatches each kind; ActionLambda's dialog and
 * snackbar cases read the same objects under the message names below).
 */
sealed class OrderCommand

/**
 * The text is a function of Context, so resources are looked up only once a Context is at hand.
 */
class RunActionCommand(@JvmField val text: (Context) -> CharSequence?) : OrderCommand()
class TextCommand(@JvmField val text: String) : OrderCommand()
class AlertCommand(@JvmField val text: String?) : OrderCommand()
class PaymentMethodCommand(@JvmField val method: String?, @JvmField val totalPrice: String?, @JvmField val currencyCode: String?) : OrderCommand()
/**
 * This is the only open class here, so it alone can be subclassed; ChoiceRequest and
 * ConfirmChoiceRequest both name it.
 */
open class ConfirmCommand(@JvmField val text: (Context) -> CharSequence?) : OrderCommand()
object UnhandledCommand : OrderCommand()
object ExternalCommand : OrderCommand()
object DeferredCommand : OrderCommand()
class StatusCommand(@JvmField val status: Int?) : OrderCommand()
class GenericCommand(@JvmField val text: (Context) -> CharSequence?) : OrderCommand()
object PaymentInactiveCommand : OrderCommand()
class ScheduledCommand(@JvmField val text: (Context) -> CharSequence?) : OrderCommand()
class EditTextCommand(@JvmField val text: CharSequence?) : OrderCommand()
class ServicesCommand(@JvmField val services: List<Any?>) : OrderCommand()
class NotifyCommand(@JvmField val text: String?) : OrderCommand()
class IntentCommand(@JvmField val text: (Context) -> CharSequence?) : OrderCommand()
object ManyOrdersCommand : OrderCommand()
class CardStatusCommand(@JvmField val status: Int?, @JvmField val text: CharSequence?) : OrderCommand()

typealias OrderInfoMessage = RunActionCommand
typealias ChoiceRequest = ConfirmCommand
typealias ConfirmChoiceRequest = ConfirmCommand
typealias SpecifyRequest = CardStatusCommand
typealias OrderWarningMessage = ScheduledCommand
typealias OrderErrorMessage = GenericCommand
typealias AdditionalInfoRequest = EditTextCommand
typealias OrderNoticeMessage = IntentCommand
typealias AttentionMessage = AlertCommand
