/*
 * Concrete TypeToken subclass, so its ApiResponseBase type argument is kept in the class's generic
 * supertype.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ApiResponseBaseTypeToken : TypeToken<ApiResponseBase>()
