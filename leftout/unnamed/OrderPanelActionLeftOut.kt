/*
 * OrderPanelAction kinds 0, 1, 4, 6 and 7, built by no file (OrderPanelAction/OrderPanelCallback are built as 2, 3, 5, 8-11 only); PrimaryActionClickEvent, SecondaryActionClickEvent, PaymentClickEvent and OrderPanelFragment.hidePanel exist nowhere (DECISION 2). Lines unchanged.
 */
package unnamed

class OrderPanelActionLeftOut {
            0 -> {
                b.analytics.track(PrimaryActionClickEvent)
                // Tracking happens before the launch, so the click is recorded even if the
                // launched work later fails.
                b.launch(block = OrderPanelCoroutine(b, null, 1) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            1 -> {
                b.analytics.track(SecondaryActionClickEvent)
                Unit
            }
            4 -> {
                b.analytics.track(PaymentClickEvent)
                val validName = b.requireContext()
                deepLink(b, validName, "payment")
            }
            // Kinds 6 and 7 do the same thing.
            6 -> {
                b.hidePanel()
                Unit
            }
            7 -> {
                b.hidePanel()
                Unit
            }
}
