/*
 * A store typed to a list of AccountDto values, adding no members.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class PaymentMethodsViewState : TypeToken<List<AccountDto>>()
