/*
 * Subclasses TypeToken with SuccessMessageResponse as its type argument, giving a concrete type
 * token.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse
import com.google.gson.reflect.TypeToken

class SuccessMessageResponseTypeToken: TypeToken<SuccessMessageResponse>()
