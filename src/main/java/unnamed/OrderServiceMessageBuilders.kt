package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.order_service.OrderServiceFragment

/*
 * The fill-in functions OrderServiceActionHandler hands to DialogFactory.create (an AlertDialogBuilder2)
 * or to the screen's snackbar (a SnackDatasetBuilder), written from the handler's uses.
 */

/** 0: ConfirmAction's alert; 1: ShowWarningDialog's alert; 2: ShowInfoMessage's snackbar. */
class ActionDialogBuilder(
    private val kind: Int,
    private val fragment: OrderServiceFragment,
    private val event: Any?,
) : (Any?) -> Unit {
    constructor(event: Any?, fragment: OrderServiceFragment, kind: Int) : this(kind, fragment, event)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val dialog = value as AlertDialogBuilder2
                dialog.message((event as ConfirmAction).text ?: "")
                dialog.buttons.addPositiveButton(fragment.getString(R.string.Ok), null)
            }
            1 -> {
                val dialog = value as AlertDialogBuilder2
                dialog.message((event as ShowWarningDialog).text ?: "")
                dialog.buttons.addPositiveButton(fragment.getString(R.string.Ok), null)
            }
            else -> {
                val snack = value as SnackDatasetBuilder
                snack.message = (event as ShowInfoMessage).text
                snack.duration = 0
            }
        }
    }
}

/** 0: the receiver-data prompt, OrderServiceActions' case 0; 1: snackbar asking for the receiver's data; 2: for the sender's. */
class FragmentMessageBuilder(private val fragment: OrderServiceFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0) {
            OrderServiceActions(fragment, 0).invoke(value)
            return
        }
        val snack = value as SnackDatasetBuilder
        snack.message = fragment.getString(
            if (kind == 1) R.string.PleaseSelectReceiverData else R.string.PleaseSelectSenderData
        )
        snack.duration = 0
    }
}

/** A snackbar with the given text (kind 6: the service screen's plain message). */
class TextSnackBuilder(private val text: String?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val snack = value as SnackDatasetBuilder
        snack.message = text
        snack.duration = 0
    }
}

/** A snackbar with a status message's text (kind 1): the first commit's ActionHandler 15 sets it (the duration stays 0). */
class StatusSnackBuilder(private val event: ShowStatusMessage, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        ActionHandler(event, 15).invoke(value)
    }
}
