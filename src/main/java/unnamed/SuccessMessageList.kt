/*
 * An object list of success messages, with no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SuccessMessage

/** A Gson type token (SuccessMessageList().type: the answer's list type, as TripResultFlow reads it). */
class SuccessMessageList : TypeToken<List<SuccessMessage>>()
