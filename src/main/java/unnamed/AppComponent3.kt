package unnamed

/**
 * The component whose payments StartupCoroutine's kind 0 starts: its payment handler and the payment account's
 * holder, each lazy (written from that kind's lines: nothing in the tree held it; nothing builds one).
 */
class AppComponent3(@JvmField val paymentHandler: Lazy<PaymentHandler>, @JvmField val scopeHolder: Lazy<ScopeHolder>)
