package unnamed

// Inferred from OrderViewModel.updatePaymentCards' call: which cards the order's payment method takes.
/** The order screen's cards (OrderViewModel.updatePaymentCards): the cards of the order's payment method, in [currency]. */
fun collectPaymentCards(order: OrderData, currency: String): List<PaymentCardSource> =
    order.paymentMethod?.cards.orEmpty().map { PaymentCardSource(it, currency) }
