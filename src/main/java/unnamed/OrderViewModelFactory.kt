package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Store of OrderData; all behaviour comes from TypeToken.
 */
internal class OrderViewModelFactory : TypeToken<OrderData>()
