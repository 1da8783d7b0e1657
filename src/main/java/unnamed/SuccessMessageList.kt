/*
 * An object list of success messages, with no members of its own.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessage

class SuccessMessageList : AbstractObjectList<List<SuccessMessage>>()

/** A Gson type token (SuccessMessageList().type: the answer's list type, as TripResultFlow reads it). */
typealias AbstractObjectList<T> = com.google.gson.reflect.TypeToken<T>
