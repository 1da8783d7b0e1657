/*
 * A store for PaymentPageData that adds nothing to BaseStore.
 */
package unnamed

class PaymentPageState : BaseStore<PaymentPageData>()
