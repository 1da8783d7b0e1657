package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.OrderData as OrderState

/**
 * Store of OrderState; all behaviour comes from TypeToken.
 */
internal class OrderViewModelFactory : TypeToken<OrderState>()
