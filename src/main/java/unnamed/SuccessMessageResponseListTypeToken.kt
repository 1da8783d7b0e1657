/*
 * A further TypeHolder subclass, also parameterized with SuccessMessageResponse as its type
 * argument.
 */
package unnamed

import com.google.gson.reflect.TypeToken as TypeHolder

import com.priravik.priravik.struct.SuccessMessageResponse

class SuccessMessageResponseListTypeToken: TypeHolder<SuccessMessageResponse>()
