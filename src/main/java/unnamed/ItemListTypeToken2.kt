/*
 * Specialises TypeToken for a list of OrderField values and adds nothing.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemListTypeToken2 : TypeToken<List<OrderField>>()
