package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Store of OrderState; all behaviour comes from TypeToken.
 */
internal class OrderViewModelFactory : TypeToken<OrderState>()
