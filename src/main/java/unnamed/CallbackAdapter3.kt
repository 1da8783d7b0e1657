package unnamed

import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/** The payment-methods list's way back to its panel (kind 0): the rows' clicks reach the panel through [target]. */
class CallbackAdapter3(@JvmField val target: PaymentMethodsPanel, val kind: Int)
