/*
 * Captures the nullable ProblemDetails type so Gson can deserialize it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ErrorDtoToken: TypeToken<ProblemDetails?>()
{

}
