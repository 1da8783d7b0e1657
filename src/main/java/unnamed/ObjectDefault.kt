package unnamed

import com.google.gson.reflect.TypeToken

/**
 * This adds nothing to TypeToken; it only fixes its type argument to Any?.
 */
class ObjectDefault : TypeToken<Any?>()
