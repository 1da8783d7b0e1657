package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * A fixed "add" row's tap in PaymentMethodAdapter (there named ItemClickListener), by kind: 0 the
 * Kaspro wallet (its configurator), 1 Pix, 2 a bank card, 3 SBP (the panel's view model adds the
 * method, as PaymentMethodSwitchJob variant 1).
 */
class PaymentRowClickListener(private val adapter: PaymentMethodAdapter, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val panel = adapter.listener.target
        val type = when (kind) {
            0 -> {
                panel.lifecycleScope.launch { panel.kasproFeatureConfigurator.configure(view.context) }
                return
            }
            1 -> PaymentMethodType.PIX
            3 -> PaymentMethodType.SBP
            else -> PaymentMethodType.DEFAULT
        }
        panel.lifecycleScope.launch { PaymentMethodSwitchJob(panel, type, 1).run() }
    }
}

/** A disabled row's tap: swallowed. */
class EmptyClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = Unit
}

/** An account row's long press in PaymentMethodAdapter: the account's details, as its details icon opens them (inferred). */
class LongClickListener(private val adapter: PaymentMethodAdapter, private val item: PaymentMethodDto) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        ClickDispatcher(adapter, item).onClick(view)
        return true
    }
}
