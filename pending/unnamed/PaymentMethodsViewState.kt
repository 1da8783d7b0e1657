/*
 * A store typed to a list of AccountDto values, adding no members.
 */
package unnamed

class PaymentMethodsViewState : BaseStore<List<AccountDto>>()
