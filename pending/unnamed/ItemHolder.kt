/*
 * Store of ApiResponse values with no behaviour beyond TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class ItemHolder : TypeToken<ApiResponse>()
