/*
 * Declares SuccessMessageDto as yg8 parameterised with SuccessMessageResponse, adding no members.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

internal class SuccessMessageDto : yg8<SuccessMessageResponse>()
