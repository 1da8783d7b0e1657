package unnamed

import android.view.View
import android.widget.EditText
import com.pyaterochka.client.R
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.ticket.TicketActivity
import kotlinx.coroutines.launch

class ViewClickListener(val target: Any, val actionType: Int) : BaseClickListener() {
    override fun onViewClick(view: View) {
        // actionType decides how target is cast, so a mismatched pair throws ClassCastException.
        // Any value other than 0 to 2 expects a (View) -> Unit.
        when(actionType) {
            0 -> {
                val f = target as OrderPanelFragment
                f.launch { f.bindCost() }
            }
            1 -> {
                val f = target as OrderServiceFragment
                f.launch { f.setup() }
            }
            2 -> {
                val f = target as TicketActivity
                // Blank or whitespace-only input is never sent; the empty-message error is shown
                // on the input layout instead.
                if ((f.chatBinding.messageInput as EditText).text.isNotBlank()) {
                    val viewModel = f.viewModel()
                    val text = (f.chatBinding.messageInput as EditText).text.toString()
                    // Cancel a pending send before starting a new one
                    viewModel.isSending.postValue(true)
                    viewModel.sendJob?.cancel()
                    viewModel.sendJob = null
                    viewModel.launch { viewModel.sendMessage(text) }
                } else {
                    f.postDelayedAction { f.messageInputLayout.error = f.getString(R.string.evt_msg_edit_empty_msg) }
                }
            }
            else -> { (target as (View) -> Unit).invoke(view) }
        }
    }
}

/** The ticket chat's message field as case 2 marks it empty: the field itself (its binding has no input layout around it). */
private val TicketActivity.messageInputLayout: EditText get() = chatBinding.messageInput as EditText

/** Runs [action] once the field's pending work is done: posted to the message field (case 2's error; no delay is given). */
private fun TicketActivity.postDelayedAction(action: () -> Unit) {
    (chatBinding.messageInput as EditText).post(action)
}
