/*
 * A further TypeToken subclass, also parameterized with SuccessMessageResponse as its type
 * argument.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.priravik.priravik.struct.SuccessMessageResponse

class SuccessMessageResponseListTypeToken: TypeToken<SuccessMessageResponse>()
