package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the code-request answer, adding no members of its own.
 */
class OrderParamsTypeHolder : TypeToken<OrderParamsResponseDto>()
