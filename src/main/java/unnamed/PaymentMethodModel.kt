package unnamed

/** The resolved payment method under the name its readers give it (OrderData, ItemLookup, the payment screens). */
typealias PaymentMethodModel = PaymentMethod
