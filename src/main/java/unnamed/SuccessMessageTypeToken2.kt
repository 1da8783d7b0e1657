/*
 * Subclasses TypeToken with SuccessMessageResponse fixed as its type argument, so the type stays
 * readable through reflection.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SuccessMessageResponse

class SuccessMessageTypeToken2 : TypeToken<SuccessMessageResponse>()
