/*
 * Subclasses yg8 with SuccessMessageResponse fixed as its type argument, so the type stays
 * readable through reflection.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

class SuccessMessageTypeToken2 : yg8<SuccessMessageResponse>()
