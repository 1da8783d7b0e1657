package unnamed

/** The payment-list row base under the name ScopeHolder and CardItem give it: the payment choice entry [Change]. */
typealias PaymentItem = Change
