package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Has no body. All behaviour is inherited from TypeToken with TimeoutProvider as its type argument.
 */
class ItemAdapter : TypeToken<TimeoutProvider>()
