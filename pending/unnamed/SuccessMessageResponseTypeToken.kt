/*
 * Subclasses TypeHolder with SuccessMessageResponse as its type argument, giving a concrete type
 * token.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

class SuccessMessageResponseTypeToken: TypeHolder<SuccessMessageResponse>()
