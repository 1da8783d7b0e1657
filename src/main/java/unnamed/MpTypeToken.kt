/*
 * Supplies Gson with the StoredModel type for JSON decoding.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class MpTypeToken : TypeToken<StoredModel>()
