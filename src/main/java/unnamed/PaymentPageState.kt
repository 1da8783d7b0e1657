/*
 * A store for PaymentPageData that adds nothing to TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class PaymentPageState : TypeToken<PaymentPageData>()
