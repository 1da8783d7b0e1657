/*
 * Declares SuccessMessageDto as TypeToken parameterised with SuccessMessageResponse, adding no members.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SuccessMessageResponse

internal class SuccessMessageDto : TypeToken<SuccessMessageResponse>()
